package com.galvozo.koreanwar;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.galvozo.koreanwar_free.R;

/**
 * Shows the text of the "iiString" extra in a scrolling view.
 */
public class Anyview extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anyview);
		TextView text = (TextView) findViewById(R.id.anyview_text);
		text.setText(getIntent().getStringExtra("iiString"));
	}
}
