/*
 * Robolectric tests of the more-apps link, the back-key exit dialog with its five category rows,
 * the account list that MoreApp builds from a server reply, and the ad fallback timer. Clicks flow
 * through three helpers. One sends a back key and takes the latest dialog, one clicks a row of
 * that dialog's list, and one pops the next launched intent and returns its data URI. One test
 * serves an account list on loopback and routes the app's HTTP there through proxy system
 * properties, restoring them afterwards.
 */
package com.dormetor.sounds.train;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobclix.android.sdk.MobclixAdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.TimeUnit;

import moreapps.AccountServer;

/** Jobs 6 to 9: more apps, the exit dialog, the account list and the ads. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {

	static String openedUrl(Main main) {
		// getNextStartedActivity consumes the intent, so each call sees the launch made by the
		// click just before it; with no launch it gives null and getAction throws.
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		return it.getDataString();
	}

	static AlertDialog pressBack(Main main) {
		// Only a key-down is sent; the test expects the dialog to appear on it without a key-up.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String rowUrl(Main main, AlertDialog dialog, int row) {
		shadowOf((ListView) dialog.findViewById(R.id.lv)).performItemClick(row);
		return openedUrl(main);
	}

	@Test
	public void moreOpensThePublisherPage() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// The same publisher URL is expected from card 1, from card 2 and from the exit dialog's
		// own more button.
		String url = "market://search?q=pub:\"Demo Studio\"";
		main.findViewById(R.id.btn_more).performClick();
		assertEquals(url, openedUrl(main));
		main.findViewById(R.id.btn_card2).performClick();
		main.findViewById(R.id.btn_more).performClick();
		assertEquals(url, openedUrl(main));
		pressBack(main).findViewById(R.id.btn_more).performClick();
		assertEquals(url, openedUrl(main));
	}

	@Test
	public void backOpensTheExitDialog() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		AlertDialog dialog = pressBack(main);
		assertTrue(dialog.isShowing());
		assertEquals("Hot Games", shadowOf(dialog).getTitle().toString());
		ListView rows = (ListView) dialog.findViewById(R.id.lv);
		String[] names = {"Game", "Movie", "Cartoon", "Personal", "Ringtone"};
		assertEquals(5, rows.getAdapter().getCount());
		for(int i = 0; i < 5; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		}
		// Row 1 is the second category, and its URL carries its tag plus the default publisher.
		assertEquals("market://search?q=Tag:DY pub:\"Demo Studio\"", rowUrl(main, dialog, 1));
		// A clip is started before exit so that the test can check that exit also sets the player
		// field to null.
		main.findViewById(R.id.btn1).performClick();
		dialog.findViewById(R.id.btn_exit).performClick();
		assertTrue(main.isFinishing());
		assertNull(ReflectionHelpers.getField(main, "mSoundMP"));
	}

	@Test
	public void accountListComesFromTheServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from getAddress.
		HttpServer server = AccountServer.start(0, "stubs/moreapps/accounts.txt");
		// With these properties set, HttpURLConnection sends plain HTTP requests to this local
		// server, whatever host the URL names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			// Polls up to 100 times with 100 ms sleeps, about 10 s, until the more URL names the
			// served publisher; a timeout is not asserted here and shows up as the assertion below
			// failing.
			for(int i = 0; i < 100 && !main.moreApp.getMoreUrl().contains("Rail"); i++) {
				Thread.sleep(100);
			}
			main.findViewById(R.id.btn_more).performClick();
			assertEquals("market://search?q=pub:\"Rail Studio\"", openedUrl(main));
			AlertDialog dialog = pressBack(main);
			// Each row's URL is expected to take its publisher from the served list, not from the
			// defaults.
			assertEquals("market://search?q=Tag:YX pub:\"Rail Games\"", rowUrl(main, dialog, 0));
			assertEquals("market://search?q=Tag:LS pub:\"Rail Tones\"", rowUrl(main, dialog, 4));
		} finally {
			// Cleared in finally so that a failure does not leave later tests in the same JVM
			// routed to a stopped server.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
		}
	}

	/**
	 * Calls MoreApp's private parser by reflection, then builds five app entries and returns six
	 * URLs: index 0 is the more URL and 1 to 5 are the rows' URLs.
	 */
	static String[] parse(String reply) {
		MoreApp moreApp = new MoreApp();
		ReflectionHelpers.callInstanceMethod(moreApp, "getAccountListByString", ClassParameter.from(String.class, reply));
		moreApp.initAppList(5);
		String[] urls = new String[6];
		urls[0] = moreApp.getMoreUrl();
		for(int i = 0; i < 5; i++) {
			urls[i + 1] = moreApp.getAppInfo(i).getUrl();
		}
		return urls;
	}

	@Test
	public void accountListParseRules() {
		String[] defaults = parse("");
		assertEquals("market://search?q=pub:\"Demo Studio\"", defaults[0]);
		// A reply without the "|" separator is expected to change nothing, so all six URLs match
		// the defaults.
		assertArrayEquals(defaults, parse("Publisher,a,b,"));
		// With "P|a,b,c", the more URL takes P and the second row takes b with its own tag, while
		// the third and fifth rows keep their default URLs.
		String[] partial = parse("P|a,b,c");
		assertEquals("market://search?q=pub:\"P\"", partial[0]);
		assertEquals("market://search?q=Tag:DY pub:\"b\"", partial[2]);
		assertEquals(defaults[3], partial[3]);
		assertEquals(defaults[5], partial[5]);
	}

	@Test
	public void failedAdShowsAdMobEveryThirtySeconds() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		View banner = main.findViewById(R.id.ad_banner_view);
		View admob = main.findViewById(R.id.ad_bottom);
		// At setup the banner is expected hidden and the fallback view shown.
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(View.VISIBLE, admob.getVisibility());
		// A successful load is simulated by calling the listener method on Main directly, which
		// must show the banner and hide the fallback.
		main.onSuccessfulLoad((MobclixAdView) banner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(View.GONE, admob.getVisibility());
		// Advancing the main looper by 29 s changes nothing; one more second hides the banner and
		// shows the fallback, so the switch falls between 29 and 30 s.
		ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, banner.getVisibility());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(View.VISIBLE, admob.getVisibility());
	}
}
