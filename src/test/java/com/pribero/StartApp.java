package com.pribero;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.hteck.pribero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example: starts the service's stand-in and the app under Robolectric on a phone with
 * a few songs, prints what
 * each tab of the home screen shows and saves a screenshot of it. Run it with the README's start
 * command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Device.install();
		standin.MusicService service = standin.MusicService.start(standin.MusicService.DEFAULT_PORT);
		MainActivity activity = Device.start();
		Device.waitFor(1000);
		int[] tabs = { R.id.tab_songs, R.id.tab_folders, R.id.tab_playlists, R.id.tab_search, R.id.tab_settings };
		for (int tab : tabs) {
			activity.findViewById(tab).performClick();
			Device.idle();
			System.out.println("== Header: " + Device.title(activity));
			for (String row : Device.rows(Device.shownList(activity.findViewById(R.id.content_frame)))) {
				System.out.println("   " + row);
			}
		}
		System.out.println("== Tabs: " + Device.texts((View) activity.findViewById(R.id.tab_songs).getParent()));

		activity.findViewById(R.id.tab_songs).performClick();
		Device.idle();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream output = new FileOutputStream("target/home.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		output.close();
		System.out.println("== Screenshot: target/home.png");
		service.stop();
	}
}
