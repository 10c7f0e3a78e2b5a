package com.galvozo.koreanwar;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.galvozo.koreanwar_free.R;

/**
 * A plain stand-in for the game engine, which these sources do not hold. It shows the last battle from BattleData
 * and the first line of the saved game that SavedGameLoadTask loaded; it plays no turns and writes no file.
 */
public class Game extends Activity {
	/** The ongoing saved game, as SavedGameLoadTask read it; null when none is loaded. */
	public static String savedGame;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		StringBuilder sb=new StringBuilder();
		if (BattleData.battleName!=null)
			sb.append("Last battle: ").append(BattleData.battleName)
			.append(" (").append(BattleData.battleX).append(", ").append(BattleData.battleY).append(")\n");
		if (savedGame!=null) sb.append("Saved game: ").append(savedGame.split("\n")[0]);
		else sb.append("No saved game is loaded.");
		((TextView) findViewById(R.id.game_text)).setText(sb.toString());
	}
}
