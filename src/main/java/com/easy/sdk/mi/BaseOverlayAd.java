/*
 * Base for ads drawn over the game: it sizes a strip from the screen size that MiSDK.onInit
 * records and gives the ad a RelativeLayout container. attachContentView puts a full-screen,
 * invisible container into the activity's content, while attachWindowView puts a strip-sized
 * container in its own overlay window at the top or bottom. windowMode remembers which of the two
 * was used, so close removes the container the matching way. container is public, so code outside
 * this class can fill it after an attach call; close empties it, detaches it and sets it to null.
 */
package com.easy.sdk.mi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.easy.main.entity.GameEntity;
import com.easy.main.entity.InitEntity;
import com.easy.main.modes.BaseMode;

public abstract class BaseOverlayAd extends BaseAd {

    //是否使用WindowManager机制显示广告
    public boolean windowMode = false;
    //广告容器
    public ViewGroup container = null;
    /**
     * Strip size in pixels, fixed in the constructor; rotating the screen or running onInit again
     * later does not change an existing instance.
     */
    public int adWidth = 0;
    public int adHeight = 0;
    /**
     * attachWindowView reads this to choose top or bottom gravity; content mode does not use it.
     */
    public boolean isTopAligned = true;

    public BaseOverlayAd(String unitId, boolean isTopAligned) {
        super(unitId);
        this.isTopAligned = isTopAligned;
        windowMode = false;
        // The strip always spans the screen's short side. Example, 1920 x 1080 landscape: adWidth
        // 1080, adHeight round(1080 / 6.2) = 174. In portrait the width is divided by 6.2 under
        // BaseMode.Mode_Arraign, else by GameEntity.bannerHeight parsed as a float: width 1080
        // with "8" gives 135. A non-numeric bannerHeight throws NumberFormatException, and "0"
        // gives Integer.MAX_VALUE. Before MiSDK.onInit both screen sizes are 0, so the portrait
        // branch runs and the strip is 0 x 0.
        if (MiSDK.screenWidth > MiSDK.screenHeight) {
            this.adWidth = MiSDK.screenHeight;
            adHeight = Math.round(MiSDK.screenHeight / 6.2f);
        } else {
            this.adWidth = MiSDK.screenWidth;
            if (InitEntity.adMode == BaseMode.Mode_Arraign) {
                adHeight = Math.round(MiSDK.screenWidth / 6.2f);
            } else {
                adHeight = Math.round(MiSDK.screenWidth / Float.parseFloat(GameEntity.bannerHeight));
            }
        }
    }

    // 关闭广告窗口.
    @Override
    public void close(Activity activity) {
        // Emptying the container first drops its ad views even if the detach below fails; with a
        // null container all view work is skipped.
        if (container != null) {
            container.removeAllViews();
            container.destroyDrawingCache();
        }
        // Content mode detaches the container from whatever ViewGroup holds it and only logs a
        // failure; window mode removes it through the WindowManager it was added to.
        if (!windowMode) {
            try {
                if (container != null && container.getParent() instanceof ViewGroup) {
                    ViewGroup rootView = (ViewGroup) container.getParent();
                    if (rootView != null) {
                        rootView.removeView(container);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (container != null) {
                wm.removeView(container);
                container.setVisibility(View.GONE);
            }
        }

        // With the field cleared, a second close does no view work, and the next attach call
        // starts from a new container.
        container = null;
    }


    // 添加广告view到游戏view上.
    public void attachContentView(Activity activity) {
        // Any previous container is emptied and its reference dropped before the new one replaces
        // it.
        if (container != null) {
            container.removeAllViews();
            container.destroyDrawingCache();
            container = null;
        }
        windowMode = false;
        container = new RelativeLayout(activity);
        container.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The full-screen container is added invisible, so it shows nothing until its visibility
        // is changed; addContentView layers it above the activity's existing content.
        container.setVisibility(View.INVISIBLE);
        activity.addContentView(container, params);
    }

    public void attachWindowView(Activity activity) {
        try {
            final WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams wl = new WindowManager.LayoutParams();

            // API 26 and up use TYPE_APPLICATION_OVERLAY; 25 and below use TYPE_SYSTEM_ALERT. Both
            // window types need the overlay permission.
            if (Build.VERSION.SDK_INT >= 26) {
                wl.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                wl.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            wl.format = PixelFormat.TRANSLUCENT;
            wl.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | //不抢夺焦点
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

            // Zero offsets keep the strip flush against the top or bottom edge chosen by gravity,
            // centred horizontally.
            wl.x = 0;
            wl.y = 0;
            wl.width = this.adWidth;
            wl.height = adHeight;
            if (isTopAligned) {
                wl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            } else {
                wl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;//底部居中
            }
            // windowMode is set before addView so that close takes the WindowManager path once the
            // window exists.
            windowMode = true;
            // The container is built on the application context, so it holds no reference to this
            // activity.
            container = new RelativeLayout(activity.getApplicationContext());
            container.setBackgroundColor(Color.TRANSPARENT);
            wm.addView(container, wl);

        } catch (Throwable e) {
            e.printStackTrace();
            // The container was never added to the window manager, so close must not remove it
            // there; it stays as a detached holder for the ad view.
            windowMode = false;
        }
    }

}
