package com.galvozo.koreanwar;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Loads the ongoing saved game into Game.savedGame. loadgameinprogress.txt stands while savedgame.txt is read and
 * is deleted only after a full read, so a load that did not finish leaves it for Main's warning. The username
 * "forcenewgame" deletes the saved game instead.
 */
public class SavedGameLoadTask extends AsyncTask<Context, Void, Void> {
	@Override
	protected Void doInBackground(Context... params) {
		Context context = params[0];
		String un = null;
		try {
			BufferedReader unreader = new BufferedReader(new InputStreamReader(context.openFileInput("username.txt")));
			un = unreader.readLine();
			unreader.close();
		} catch (IOException e) {
		}
		if ("forcenewgame".equals(un)) {
			context.deleteFile("savedgame.txt");
			Game.savedGame = null;
			return null;
		}
		if (!new SaveFileChecker().fileExists(context, "savedgame.txt")) return null;
		BufferedReader buffreader = null;
		try {
			context.openFileOutput("loadgameinprogress.txt", Context.MODE_PRIVATE).close();
			buffreader = new BufferedReader(new InputStreamReader(context.openFileInput("savedgame.txt")));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = buffreader.readLine()) != null) {
				if (isCancelled()) return null;
				sb.append(line).append("\n");
			}
			Game.savedGame = sb.toString();
			context.deleteFile("loadgameinprogress.txt");
		} catch (IOException e) {
		} finally {
			if (buffreader != null) {
				try {
					buffreader.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}
}
