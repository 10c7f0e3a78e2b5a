/*
 * Decodes the logo and developer pictures off the main thread, then sets them on the menu's
 * main_logo and main_developer views from onPostExecute, which runs on the UI thread.
 */
package com.galvozo.koreanwar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.galvozo.koreanwar_free.R;

/**
 * Decodes the menu's two pictures in the background and sets them on main_logo and main_developer.
 */
public class ResourceLoadTask extends AsyncTask<Activity, Void, Bitmap[]> {
	private Activity menu;

	@Override
	protected Bitmap[] doInBackground(Activity... params) {
		// Kept for onPostExecute, which receives only the bitmaps.
		menu = params[0];
		// The index order (0 logo, 1 developer) must match the one onPostExecute reads.
		return new Bitmap[]{
				BitmapFactory.decodeResource(menu.getResources(), R.drawable.logo),
				BitmapFactory.decodeResource(menu.getResources(), R.drawable.developer)};
	}

	@Override
	protected void onPostExecute(Bitmap[] pictures) {
		((ImageView) menu.findViewById(R.id.main_logo)).setImageBitmap(pictures[0]);
		((ImageView) menu.findViewById(R.id.main_developer)).setImageBitmap(pictures[1]);
	}
}
