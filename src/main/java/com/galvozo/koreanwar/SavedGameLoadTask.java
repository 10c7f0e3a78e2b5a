package com.galvozo.koreanwar;

import android.content.Context;
import android.os.AsyncTask;

public class SavedGameLoadTask extends AsyncTask<Context, Void, Void> {
	@Override
	protected Void doInBackground(Context... params) {
		return null;
	}
}
