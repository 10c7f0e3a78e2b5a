/*
 * Shows a checkbox bound to GameConfig.loadSavedGame, the setting that decides whether Main loads
 * the ongoing saved game; each change writes the static field at once.
 */
package com.galvozo.koreanwar;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.galvozo.koreanwar_free.R;

/**
 * The settings screen: whether Main loads the ongoing saved game (GameConfig.loadSavedGame).
 */
public class SettingsView2 extends Activity implements OnCheckedChangeListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		CheckBox loadSavedGame = (CheckBox) findViewById(R.id.settings_load_saved_game);
		// Any positive value counts as on.
		loadSavedGame.setChecked(GameConfig.loadSavedGame>0);
		// Registered after setChecked, so setting the initial state does not fire
		// onCheckedChanged.
		loadSavedGame.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		GameConfig.loadSavedGame = isChecked ? 1 : 0;
	}
}
