/*
 * Keeps the delegate after onDestroy, unlike BasePlatform, and after creating it in onInit also
 * forwards onInit to it.
 */
package com.easy.main.platform;

import android.app.Activity;
import android.app.Application;

/**
 * Mi平台
 */
public final class MiPlatform extends BasePlatform {

	//销毁
	@Override
	public void onDestroy(Activity context) {
		if (mPlatform != null) {
			mPlatform.onDestroy(context);
		}
	}

	@Override
	public void onInit(Application app) {
		super.onInit(app);

		if (mPlatform != null) {
			mPlatform.onInit(app);
		}
	}
}
