/*
 * One test method drives the steps in order: the server and proxy properties come first so that
 * Main's account fetch can reach them, then the activity setup, then a draw of the decor view at
 * its laid-out size.
 */
package com.dormetor.sounds.train;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import moreapps.AccountServer;

/**
 * The start (not a test): does the host's part, as the launcher would. It brings up the account
 * list stand-in, points the app at it, runs Main and saves what its window shows as
 * target/main.png. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		HttpServer server = AccountServer.start(0, "stubs/moreapps/accounts.txt");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		View window = main.getWindow().getDecorView();
		// NATIVE graphics mode lets draw render real pixels into this ARGB bitmap sized from the
		// decor view's layout.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			// PNG is lossless and ignores the quality argument, and the target folder must already
			// exist for the stream to open.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		server.stop(0);
	}
}
