// Stand-in for the Xiaomi ad SDK (not available here): a loaded reward video, shown as a plain full-screen dialog;
// closing it counts as a completed video.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.FullScreenAdDialog;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    private final String title;
    private RewardVideoAdInteractionListener listener;
    private Dialog dialog;

    MMRewardVideoAd(String title) {
        this.title = title;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        dialog = FullScreenAdDialog.show(activity, title, () -> {
            if (listener != null) {
                listener.onAdClicked(MMRewardVideoAd.this);
            }
        }, () -> {
            if (listener != null) {
                listener.onAdVideoComplete(MMRewardVideoAd.this);
                listener.onAdClosed(MMRewardVideoAd.this);
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShown(MMRewardVideoAd.this);
                }
            }
        });
    }

    public void destroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);
    }
}
