package com.galvozo.koreanwar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.galvozo.koreanwar_free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The launcher's part: Robolectric creates MyACRA from the manifest and starts Main. Prints the menu's texts and
 * each screen that Main opened, and writes the menu to target/main.png. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class Start {
	@Test
	public void start() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		MainTest.finishTasks();
		for (int id : new int[]{R.id.main_headline, R.id.main_version, R.id.main_conflict_series})
			System.out.println(((TextView) main.findViewById(id)).getText() + "\n");
		Intent opened;
		while ((opened = shadowOf(main).getNextStartedActivity()) != null)
			System.out.println("Opened " + opened.getComponent().getShortClassName() + ":\n" + opened.getStringExtra("iiString"));
		View screen = main.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		FileOutputStream out = new FileOutputStream("target/main.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
