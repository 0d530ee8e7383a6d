package com.easy.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.easy.main.EasyHttpApi;
import com.easy.main.EasySDK;
import com.easy.main.entity.InitEntity;
import com.easy.main.iActionInsert;
import com.easy.main.iAdActionListener;
import com.easy.main.modes.BaseMode;
import com.easy.main.platform.BasePlatform;

/**
 * 默认广告模式：轮换展示banner/插屏，失败时重新加载或使用兜底广告
 */
public final class DefaultAdMode extends BaseMode {

	/**
	 * Minimum gap between interstitials requested through showInsertStyleAd.
	 */
	public final static long INSERT_COOLDOWN_MS = 30_000L;

	/**
	 * Static, so every instance shares one cooldown. It starts at 0, so the first request always
	 * passes.
	 */
	public static long lastInsertTime;

	/**
	 * Written by listener callbacks and read by the delayed banner retry, hence volatile.
	 */
	public static volatile boolean videoPlaying;

	/**
	 * The listener is set before the video preload so its load callbacks reach AdListener.
	 */
	public DefaultAdMode(Activity activity, BasePlatform p) {
		super(activity, p);
		// 接口监听设置
		setAdActionListener(new AdListener());
		// 预加载视频广告
		onPreLoadVideoAd(activity);
		
		// Main-looper handler, so delayed banner loads run on the UI thread.
		mHandler = new Handler(Looper.getMainLooper());
	}

	public static boolean isVideoPlaying() {
		return videoPlaying;
	}

	public static boolean setVideoPlaying(boolean s) {
		videoPlaying = s;
		return s;
	}

	/*
	 * banner关闭后定时重新加载，正在播放视频时继续等待
	 */
	private void scheduleBannerRetry(Activity activity) {
		// Fires after 30 s. While a video plays it re-posts itself, so the banner returns within
		// 30 s after playback ends.
		if (mHandler != null) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 如果没有播放视频呢
					if (!isVideoPlaying()) {
						loadBannerNow(DefaultAdMode.this ,activity);
					} else {
						retryBannerNow(DefaultAdMode.this, activity);
					}
				}
			}, 30_000L);
		}
	}
	
	public static void loadBannerNow(DefaultAdMode d, Activity activity) {
		d.loadBannerAd(activity);
	}

	public static void retryBannerNow(DefaultAdMode d, Activity activity) {
		d.scheduleBannerRetry(activity);
	}

	/**
	 * The first banner comes 15 s after showBannerStyleAd, with no video check.
	 */
	private void scheduleBannerReload(Activity activity) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadBannerNow(DefaultAdMode.this ,activity);
			}
		}, 15_000L);
	}

	public static void showInsertNow(DefaultAdMode d, Activity activity) {
		d.displayInsertAd(activity);
	}

	/**
	 * A null entry from a drained queue or empty map shows nothing and fires no callback. adType 1
	 * uses showInsertAd; anything else uses the native insert with InitEntity.adMode.
	 */
	private void displayInsertAd(Activity activity) {
		AdEntry entry = mPlatform == null ? null : mGunChamber.nextInsert();
		if (mPlatform != null && entry != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (entry.adType == 1) {
						mPlatform.showInsertAd(activity, entry.unitId, miAdActionListener);
					} else {
						mPlatform.showNativeInsertAd(activity, entry.unitId, InitEntity.adMode, miAdActionListener);
					}
				}
			});
		}
	}

	private void loadBannerAd(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The entry is drawn on the UI thread, inside the runnable.
				AdEntry entry = mPlatform == null ? null : mGunChamber.nextBanner();
				if (mPlatform != null && entry != null) {
					if (entry.adType == 0) {
						mPlatform.showBannerAd(activity, entry.unitId, AdUnitIds.defaultPosition, miAdActionListener);
					} else {
						mPlatform.showNativeAd(activity, entry.unitId, AdUnitIds.defaultPosition, miAdActionListener);
					}
				}
			}
		});
	}

	@Override
	public void onDestory(Activity activity) {
		super.onDestory(activity);
	}

	@Override
	public void showSplashAd(Activity activity) {
	}

	@Override
	public void showVideoAd(Activity activity) {
		super.showVideoAd(activity);
	}

	/**
	 * Always uses showInsertAd whatever adType the fallback entry has, and is not posted to the UI
	 * thread.
	 */
	@Override
	public void showBackupInsertAd(Activity activity) {
		AdEntry e = mPlatform == null ? null : mGunChamber.insertFallback();
		if (mPlatform != null && e != null) {
			mPlatform.showInsertAd(activity, e.unitId, miAdActionListener);
		}
	}

	public void showFallbackBanner(Activity activity) {
		AdEntry e = mPlatform == null ? null : mGunChamber.bannerFallback();
		if (mPlatform != null && e != null) {
			mPlatform.showBannerAd(activity, e.unitId, AdUnitIds.defaultPosition, miAdActionListener);
		}
	}

	/**
	 * Only schedules; the banner appears after 15 s.
	 */
	@Override
	public void showBannerStyleAd(Activity activity) {
		scheduleBannerReload(activity);
	}

	@Override
	public void showInsertStyleAd(Activity activity, iActionInsert callAction) {
		// 如果用户尝试立即展示insert，限制30秒展示一次
		long now = System.currentTimeMillis();
		// Example: last at 10,000 ms and now 35,000 gives a gap of 25,000, below 30,000, so
		// onInvalid fires.
		if (now - lastInsertTime >= INSERT_COOLDOWN_MS) {
			// Stamped before display, so a draw that shows nothing still starts the cooldown.
			lastInsertTime = now;
			
			displayInsertAd(activity);
		} else {
			if (callAction != null) {
				callAction.onInvalid();
			}
		}
	}
	
	/**
	 * This mode never shows ground ads, so callers always get onInvalid.
	 */
	@Override
	public void showNativeGroundAd(Activity activity, iActionInsert callAction) {
		if (callAction != null) {
			callAction.onInvalid();
		}
	}

	@Override
	public void showNoPauseNativeInsertAd(Activity activity) {
	}

	/**
	 * Each callback does this mode's own handling, then forwards to EasySDK.adActionListeners when
	 * it is set.
	 */
	private class AdListener implements iAdActionListener {

		/**
		 * A failed interstitial is replaced by the chamber's fallback before the outside listener
		 * hears of the error.
		 */
		@Override
		public void onInsertError(Activity activity, int code, String desc) {
			// 插屏加载失败
			showBackupInsertAd(activity);
			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onInsertError(activity, code, desc);
			}
		}

		@Override
		public void onInsertShow(Activity activity) {
			mInsertStyleAdTimeStamp = System.currentTimeMillis();
			// 插屏展示
			EasyHttpApi.postReport(activity, 1, 1, "", mInsertStyleAdTimeStamp,"","");
			
			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onInsertShow(activity);
			}
		}

		/**
		 * Clicks report the timestamp of the last show, tying the click to that show.
		 */
		@Override
		public void onInsertClicked(Activity activity) {
			// 插屏点击
			EasyHttpApi.postReport(activity, 1, 2, "", mInsertStyleAdTimeStamp,"","");

			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onInsertClicked(activity);
			}
		}

		@Override
		public void onInsertCloseed(Activity activity) {
			// 插屏销毁

			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onInsertCloseed(activity);
			}
		}

		/**
		 * Draws a new banner 30 s later, and later still while a video plays, so failing loads
		 * are not requested again at once.
		 */
		@Override
		public void onBannerError(Activity activity, int code, String desc) {
			// banner加载失败
			retryBannerNow(DefaultAdMode.this, activity);
			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onBannerError(activity, code, desc);
			}
		}

		@Override
		public void onBannerShow(Activity activity) {
			// The stamp is set first; the show report and later click reports reuse it.
			mBannerStyleAdTimeStamp = System.currentTimeMillis();

			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onBannerShow(activity);
			}

			// banner展示
			EasyHttpApi.postReport(activity, 0, 1, "", mBannerStyleAdTimeStamp,"","");
		}

		@Override
		public void onBannerClicked(Activity activity) {
			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onBannerClicked(activity);
			}

			// banner点击
			EasyHttpApi.postReport(activity, 0, 2, "", mBannerStyleAdTimeStamp,"","");
		}

		@Override
		public void onBannerCloseed(Activity activity) {
			// banner销毁

			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onBannerCloseed(activity);
			}
			System.out.println("EasySDK onBannerCloseed");
			// The reload waits 30 s, and longer while a video plays.
			retryBannerNow(DefaultAdMode.this, activity);
		}

		/**
		 * Draws another interstitial directly, bypassing the cooldown in showInsertStyleAd.
		 */
		@Override
		public void onNativeInsertError(Activity activity, int adType, int code, String desc) {
			// native插屏加载失败
			showInsertNow(DefaultAdMode.this, activity);

			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onNativeInsertError(activity, adType, code, desc);
			}
		}

		@Override
		public void onNativeInsertShow(Activity activity, int adType, String groupId, String userId) {
			mInsertStyleAdTimeStamp = System.currentTimeMillis();
			// native插屏广告展示
			EasyHttpApi.postReport(activity, adType, 1, "", mInsertStyleAdTimeStamp,groupId,userId);

			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				// groupId and userId go only to the report; the outside listener gets empty
				// strings.
				l.onNativeInsertShow(activity, adType, "", "");
			}
		}

		@Override
		public void onNativeInsertClicked(Activity activity, int adType, String groupId, String userId) {
			// native插屏广告点击
			EasyHttpApi.postReport(activity, adType, 2, "", mInsertStyleAdTimeStamp,groupId,userId);

			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onNativeInsertClicked(activity, adType, "", "");
			}
		}

		@Override
		public void onNativeInsertCloseed(Activity activity) {
			// native插屏广告销毁
			iAdActionListener l = EasySDK.adActionListeners;
			if(l != null){
				l.onNativeInsertCloseed(activity);
			}
		}

		@Override
		public void onNativeError(Activity activity, int adType, int code, String desc) {
			// native广告加载失败, 使用兜底banner
			showFallbackBanner(activity);
			
			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onNativeError(activity, adType, code, desc);
			}
		}

		@Override
		public void onNativeShow(Activity activity, int adType, String groupId, String userId) {
			mBannerStyleAdTimeStamp = System.currentTimeMillis();

			// banner广告展示
			EasyHttpApi.postReport(activity, adType, 1, "", mBannerStyleAdTimeStamp,groupId,userId);

			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onNativeShow(activity, adType, "", "");
			}
		}

		@Override
		public void onNativeClicked(Activity activity, int adType, String groupId, String userId) {
			// banner广告点击
			EasyHttpApi.postReport(activity, adType, 2, "", mBannerStyleAdTimeStamp,groupId,userId);

			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onNativeClicked(activity, adType, "", "");
			}
		}

		@Override
		public void onNativeCloseed(Activity activity) {
			// native广告销毁
			System.out.println("EasySDK onNativeCloseed");
			retryBannerNow(DefaultAdMode.this, activity);

			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onNativeCloseed(activity);
			}
		}

		@Override
		public void onVideoLoadSucess(Activity activity) {
			isLoadSuccessVideoAd = true;
			// 视频加载成功
		}

		@Override
		public void onVideoLoadFail(Activity activity) {
			// 视频加载失败
			isLoadSuccessVideoAd = false;

			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onVideoError(activity, -1, "");
			}
		}

		@Override
		public void onVideoShow(Activity activity) {
			// Cleared on error, close and destroy but not on completion, so banner retries keep
			// waiting until the video closes.
			setVideoPlaying(true);
			mVideoAdTimeStamp = System.currentTimeMillis();
			// 视频展示
			EasyHttpApi.postReport(activity, 4, 1, "", mVideoAdTimeStamp,"","");

			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onVideoShow(activity);
			}
		}

		@Override
		public void onVideoClicked(Activity activity) {
			// 视频点击
			EasyHttpApi.postReport(activity, 4, 2, "", mVideoAdTimeStamp,"","");

			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onVideoClicked(activity);
			}
		}

		@Override
		public void onVideoComplate(Activity activity) {
			// 视频播放完毕
			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onVideoComplate(activity);
			}
		}

		@Override
		public void onVideoError(Activity activity, int code, String desc) {
			// 视频出错
			setVideoPlaying(false);
			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onVideoError(activity, code, desc);
			}
		}

		@Override
		public void onVideoCloseed(Activity activity) {
			// 视频销毁
			setVideoPlaying(false);
			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onVideoCloseed(activity);
			}

			// Loads the next video after a close so one is ready for the following request.
			if (mPlatform != null) {
				mPlatform.loadVideoAd(activity, AdUnitIds.videoAdId, miAdActionListener);
			}
		}

		@Override
		public void onSplashShow(Activity activity) {
		}

		@Override
		public void onSplashClicked(Activity activity) {
		}

		@Override
		public void onSplashCloseed(Activity activity) {
		}

		@Override
		public void onSplashError(Activity activity, int code, String message) {
		}

		@Override
		public void onVideoDestroy(Activity activity) {
			setVideoPlaying(false);
		}

		@Override
		public void onNativeGroundShow(Activity activity, int adType, String groupId, String userId) {
		}

		@Override
		public void onNativeGroundClicked(Activity activity, int adType, String groupId, String userId) {
		}

		@Override
		public void onNativeGroundCloseed(Activity activity) {

			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onNativeGroundCloseed(activity);
			}

		}

		@Override
		public void onNativeGroundError(Activity activity, int code, String desc) {

			iAdActionListener l = EasySDK.adActionListeners;
			if (l != null) {
				l.onNativeGroundError(activity, code, desc);
			}

		}

		@Override
		public void onInsertVideoLoadSuccess(Activity activity) {
			// 插屏视频预加载成功
		}

		@Override
		public void onInsertVideoLoadFail(Activity activity) {
		}

		@Override
		public void onInsertVideoShow(Activity activity) {
			// 插屏视频展示
		}

		@Override
		public void onInsertVideoClicked(Activity activity) {
			// 插屏视频点击
		}

		@Override
		public void onInsertVideoLoadClose(Activity activity) {
			// 插屏视频关闭
		}

		@Override
		public void onInsertVideoError(Activity activity, int code, String desc) {
			// 插屏视频加载失败
		}
		
	}


}
