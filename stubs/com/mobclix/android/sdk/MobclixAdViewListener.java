/*
 * Stand-in for the Mobclix SDK's listener, which no registry serves here: the calls that the
 * stand-in banner makes after each ad request.
 */
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {

	void onSuccessfulLoad(MobclixAdView view);

	void onFailedLoad(MobclixAdView view, int errorCode);
}
