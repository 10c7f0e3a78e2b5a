/*
 * Lets the player edit the name: the field starts with the iUN extra, and SAVE overwrites
 * username.txt with the text plus a newline, then closes the screen.
 */
package com.galvozo.koreanwar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.galvozo.koreanwar_free.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The name editor. SAVE writes the typed name to username.txt, which Main reads when it regains focus; Main.play()
 * checks the length.
 */
public class Username extends Activity implements OnClickListener {
	private EditText name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.username);
		name = (EditText) findViewById(R.id.username_name);
		name.setText(getIntent().getStringExtra("iUN"));
		Button save = (Button) findViewById(R.id.username_save);
		save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		FileOutputStream fOut = null;
		try {
			fOut = openFileOutput("username.txt", MODE_PRIVATE);
			// The trailing newline suits a line-based read; for "Kim" four bytes are written.
			fOut.write((name.getText().toString()+"\n").getBytes());
		} catch (IOException e) {
		} finally {
			if (fOut!=null){
				try {
					fOut.close();
				} catch (IOException e) {
				}
			}
		}
		// Runs even when the write failed, in which case the old file stays for the reader.
		finish();
	}
}
