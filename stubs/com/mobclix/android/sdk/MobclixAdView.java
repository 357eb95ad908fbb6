/*
 * Stand-in for the Mobclix SDK's banner view, which no registry serves here. No ad network can be
 * reached, so every request tells the listeners that the load failed; with a refresh time set, the
 * view asks again after that many milliseconds while it is on screen.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class MobclixAdView extends View {

	private final ArrayList<MobclixAdViewListener> mListeners = new ArrayList<MobclixAdViewListener>();
	private long mRefreshTime;

	private final Runnable mRequest = new Runnable() {
		public void run() {
			for(MobclixAdViewListener listener : mListeners) {
				listener.onFailedLoad(MobclixAdView.this, -1);
			}
			if(mRefreshTime > 0 && isAttachedToWindow()) {
				postDelayed(mRequest, mRefreshTime);
			}
		}
	};

	public MobclixAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRefreshTime(long refreshTime) {
		mRefreshTime = refreshTime;
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
		mListeners.add(listener);
	}

	public void getAd() {
		removeCallbacks(mRequest);
		post(mRequest);
	}
}
