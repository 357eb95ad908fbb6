/*
 * Robolectric tests of playing a clip, stopping it, and saving it as ringtone, notification or
 * alarm, plus the lookup rules of SoundInfo, the index over the packed file res/raw/sf. Each test
 * gets a fresh Main from setUp after the temporary clip path is registered with Robolectric's
 * media player and any earlier copy is deleted. clip reads a clip's expected bytes straight from
 * the packed file through SoundInfo, so playback and saving are compared byte for byte. index
 * builds small index streams to pin down where lookups stop.
 */
package com.dormetor.sounds.train;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/** Jobs 3 to 5: play, stop and save as ringtone, notification or alarm; the clip index's rules. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	/**
	 * The path where the app is expected to copy a clip before playing it; the tests read it back.
	 */
	static final String TEMP = "/sdcard/SclipApp/batman/t_sound_clip";

	Main main;

	@Before
	public void setUp() {
		// MediaInfo(500, 0) gives a 500 ms duration and no preparation delay, registered for TEMP
		// so that the shadow player can load that path.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TEMP), new ShadowMediaPlayer.MediaInfo(500, 0));
		// Deleted so that the byte comparison cannot pass on a file left by an earlier test.
		new File(TEMP).delete();
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	/** The clip's bytes in res/raw/sf, checked to begin with an MP3 frame. */
	static byte[] clip(String name) throws Exception {
		// The path is relative to the working directory, so the tests must run from the module
		// root.
		byte[] sf = Files.readAllBytes(Paths.get("src/main/res/raw/sf"));
		SoundInfo index = new SoundInfo();
		index.init(new ByteArrayInputStream(sf));
		SoundFile file = index.getFileInfoByIndex(name);
		// mStart and mLen are offsets into the whole packed file, head included, so
		// copyOfRange(start, start + len) is the clip itself.
		byte[] clip = Arrays.copyOfRange(sf, file.mStart, file.mStart + file.mLen);
		// A 0xFF byte followed by a byte with its top three bits set gives eleven set bits, the
		// MPEG audio frame sync, which shows that the offsets land on a clip's start.
		assertTrue((clip[0] & 0xFF) == 0xFF && (clip[1] & 0xE0) == 0xE0);
		return clip;
	}

	MediaPlayer player() {
		return ReflectionHelpers.getField(main, "mSoundMP");
	}

	@Test
	public void soundButtonPlaysItsClip() throws Exception {
		main.findViewById(R.id.btn4).performClick();
		// btn4 on card 1 is expected to play a4.mp3, and the whole clip must be copied to TEMP and
		// loaded from there.
		assertArrayEquals(clip("a4.mp3"), Files.readAllBytes(Paths.get(TEMP)));
		assertEquals(DataSource.toDataSource(TEMP), shadowOf(player()).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
	}

	@Test
	public void stopReleasesThePlayer() {
		main.findViewById(R.id.btn1).performClick();
		MediaPlayer playing = player();
		main.findViewById(R.id.btn_stop).performClick();
		// Stop must both set the field to null and release the old player, which the shadow
		// reports as END.
		assertNull(player());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
	}

	@Test
	public void ringtoneAsksForASoundPickedOnThisCard() {
		main.findViewById(R.id.btn_ringtone).performClick();
		assertEquals("Please select sound first!", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.btn1).performClick();
		main.findViewById(R.id.btn_card2).performClick();
		// reset clears the first toast, so a non-null text below proves that a second toast was
		// shown; a sound picked on card 1 no longer counts after switching to card 2.
		ShadowToast.reset();
		main.findViewById(R.id.btn_ringtone).performClick();
		assertEquals("Please select sound first!", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Picks a row of the ringtone dialog and checks the file and default that it leaves. */
	void saveAs(int row, String folder, int kind) throws Exception {
		// There is one fixed name per kind's folder, deleted first so that the read below proves
		// this save wrote it.
		File saved = new File("/sdcard/media/audio/" + folder + "/ring_a.mp3");
		saved.delete();
		main.findViewById(R.id.btn_ringtone).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Train breaks", shadowOf(dialog).getTitle().toString());
		ListView rows = (ListView) dialog.findViewById(R.id.lv);
		// Rows 0 to 2 save as ringtone, notification and alarm, as the calls below use them, and
		// row 3 saves nothing.
		assertEquals(4, rows.getAdapter().getCount());
		shadowOf(rows).performItemClick(row);
		assertFalse(dialog.isShowing());
		assertArrayEquals(clip("b3.mp3"), Files.readAllBytes(saved.toPath()));
		ShadowContentResolver resolver = shadowOf(main.getContentResolver());
		// The last insert into the content resolver must be the saved file's row, matched by its
		// _data path.
		ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1);
		assertEquals(saved.getAbsolutePath(), insert.getContentValues().getAsString("_data"));
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(main, kind);
		assertNotNull(uri);
		// startsWith lets the default be a row URI under the insert URI.
		assertTrue(uri.toString().startsWith(insert.getUri().toString()));
	}

	@Test
	public void ringtoneDialogSavesTheClipAsEachKind() throws Exception {
		// btn3 on card 2 is expected to be b3.mp3, which every save checks; saving in the order
		// alarm, ringtone, notification shows that each row sets its own kind.
		main.findViewById(R.id.btn_card2).performClick();
		main.findViewById(R.id.btn3).performClick();
		saveAs(2, "alarms", RingtoneManager.TYPE_ALARM);
		saveAs(0, "ringtones", RingtoneManager.TYPE_RINGTONE);
		saveAs(1, "notifications", RingtoneManager.TYPE_NOTIFICATION);
		int inserts = shadowOf(main.getContentResolver()).getInsertStatements().size();
		main.findViewById(R.id.btn_ringtone).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Row 3 must close the dialog without adding an insert to those counted so far.
		shadowOf((ListView) dialog.findViewById(R.id.lv)).performItemClick(3);
		assertFalse(dialog.isShowing());
		assertEquals(inserts, shadowOf(main.getContentResolver()).getInsertStatements().size());
	}

	/** An index of 20-byte entries after the 178-byte head; a name longer than 8 keeps its length. */
	static ByteArrayInputStream index(Object... entries) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[178], 0, 178);
		for(int i = 0; i < entries.length; i += 3) {
			String name = (String) entries[i];
			ByteBuffer entry = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
			entry.putInt((Integer) entries[i + 1]).putInt((Integer) entries[i + 2]).putInt(name.length());
			entry.put(name.getBytes(), 0, Math.min(8, name.length()));
			out.write(entry.array(), 0, 20);
		}
		return new ByteArrayInputStream(out.toByteArray());
	}

	@Test
	public void indexRules() {
		SoundInfo info = new SoundInfo();
		// A null stream makes init return false.
		assertFalse(info.init(null));
		// The entry with an empty name and zero offsets is expected to end lookups: a.mp3 is
		// found, b.mp3 after it is not, and an unknown name gives null.
		info.init(index("a.mp3", 400, 10, "", 0, 0, "b.mp3", 410, 10));
		assertEquals(400, info.getFileInfoByIndex("a.mp3").mStart);
		assertNull(info.getFileInfoByIndex("b.mp3"));
		assertNull(info.getFileInfoByIndex("zz.mp3"));

		info = new SoundInfo();
		// "long_name.mp3" stores length 13 but only 8 bytes, which is expected to stop lookups at
		// that entry, while init still returns true and the entries before it stay found.
		assertTrue(info.init(index("a.mp3", 400, 10, "long_name.mp3", 410, 10, "b.mp3", 420, 10)));
		assertEquals(10, info.getFileInfoByIndex("a.mp3").mLen);
		assertNull(info.getFileInfoByIndex("b.mp3"));
	}
}
