/*
 * Robolectric tests that build Main through setup() and check its first screen and card switching
 * by reading views back from the activity. assertCard is the shared check: it compares the
 * background resource id of R.id.linear, the visibility of all ten sound buttons, and the labels
 * of the first and last visible ones.
 */
package com.dormetor.sounds.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: the start on card 1, and switching cards. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * The order matters: assertCard treats the first count entries as visible, so BUTTONS[count -
	 * 1] is the last labelled button.
	 */
	static final int[] BUTTONS = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5,
			R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn10};

	/** Checks that the first count sound buttons show the card's names, the rest are hidden. */
	static void assertCard(Main main, int background, String first, String last, int count) {
		// Compares the resource id that Robolectric's shadow recorded for the background drawable
		// with the one expected.
		assertEquals(background, shadowOf(main.findViewById(R.id.linear).getBackground()).getCreatedFromResId());
		for(int i = 0; i < BUTTONS.length; i++) {
			Button btn = (Button) main.findViewById(BUTTONS[i]);
			assertEquals(i < count ? View.VISIBLE : View.GONE, btn.getVisibility());
		}
		assertEquals(first, ((Button) main.findViewById(R.id.btn1)).getText().toString());
		// count must be at least 1, or BUTTONS[-1] throws.
		assertEquals(last, ((Button) main.findViewById(BUTTONS[count - 1])).getText().toString());
	}

	@Test
	public void startsFullScreenOnCardOne() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertTrue(main.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertCard(main, R.drawable.bg1, "Train whistle sound 1", "Train bells and steam sound", 10);
		// Reads the private field mSoundInfo by reflection, so renaming that field breaks this
		// test at run time rather than at compile time.
		SoundInfo index = org.robolectric.util.ReflectionHelpers.getField(main, "mSoundInfo");
		assertNotNull(index.getFileInfoByIndex("b9.mp3"));
	}

	@Test
	public void switchesCards() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.btn_card2).performClick();
		assertCard(main, R.drawable.bg2, "Train blow horn", "Train-steam whistle", 8);
		View card2First = main.findViewById(R.id.btn1);
		// Clicking the card that is already shown must leave the same button view in place.
		main.findViewById(R.id.btn_card2).performClick();
		assertSame(card2First, main.findViewById(R.id.btn1));
		main.findViewById(R.id.btn_card1).performClick();
		assertCard(main, R.drawable.bg1, "Train whistle sound 1", "Train bells and steam sound", 10);
	}
}
