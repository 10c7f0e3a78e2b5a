/*
 * Shows the guide menu, whose FAQ button has this activity as its click listener; a click asks the
 * system to open the FAQ web page in whatever app views it.
 */
package com.galvozo.koreanwar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.galvozo.koreanwar_free.R;

/**
 * The guide menu. FAQ opens the FAQ page in a browser.
 */
public class Guidemenu extends Activity implements OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidemenu);
		Button faq = (Button) findViewById(R.id.guide_faq);
		faq.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With no app to view the page, the exception is swallowed, so the click does nothing
		// instead of crashing.
		try {
			Intent faqWeb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wargames.example/FAQ/"));
			startActivity(faqWeb);
		} catch (ActivityNotFoundException e) {
		}
	}
}
