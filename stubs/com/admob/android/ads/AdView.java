/*
 * Stand-in for the AdMob SDK's banner view, which no registry serves here: a plain view that Main
 * shows when the Mobclix banner fails to load. It shows no ad.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
