package com.galvozo.koreanwar;

import android.content.Context;

public class SaveFileChecker {
	/**
	 * True when the app-private file exists.
	 */
	public boolean fileExists(Context context, String filename){
		return context.getFileStreamPath(filename).exists();
	}
}
