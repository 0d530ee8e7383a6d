package com.easy.mi;

import static com.easy.ad.AdKit.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;

import com.easy.ad.AdKit;
import com.easy.ad.AdUnitIds;
import com.easy.main.EasySDK;
import com.easy.main.SdkTestSupport;
import com.easy.sdk.mi.MiSDK;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatAdTest {

    /** showFloatAd shows FloatFeedAd's floating view (pattern type 2) 15 s later; the next round, 15 s after,
     *  replaces it; its close control closes it. */
    @Test
    public void floatAdShowsIsReplacedAndClosesOnItsCloseControl() throws Exception {
        AdKit.a = SdkTestSupport.startGame();
        MiSDK sdk = (MiSDK) EasySDK.mBasePlatform.mPlatform;
        MMFeedAd.patternType = 2;
        EasySDK.mBasePlatform.showFloatAd(a, AdUnitIds.floatNativeId, null);
        until(() -> find("Ad float-small") != null);
        FloatFeedAd first = sdk.mFloatAd;
        until(() -> sdk.mFloatAd != first && sdk.mFloatAd.renderer != null);
        ViewGroup content = a.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertSame(sdk.mFloatAd.renderer.getRootViewItem(), content.getChildAt(0));
        click("关闭");
        assertEquals(0, content.getChildCount());
    }

    /** Another showFloatAd ends the float loop before it, so loops do not pile up; the platform's destroy ends the last
     *  one. */
    @Test
    public void anotherShowOrDestroyEndsTheFloatLoop() throws Exception {
        AdKit.a = SdkTestSupport.startGame();
        MiSDK sdk = (MiSDK) EasySDK.mBasePlatform.mPlatform;
        EasySDK.mBasePlatform.showFloatAd(a, AdUnitIds.floatNativeId, null);
        Thread first = sdk.mFloatThread;
        EasySDK.mBasePlatform.showFloatAd(a, AdUnitIds.floatNativeId, null);
        first.join(1_000);
        assertFalse(first.isAlive());
        Thread second = sdk.mFloatThread;
        sdk.onDestroy(a);
        second.join(1_000);
        assertFalse(second.isAlive());
    }
}
