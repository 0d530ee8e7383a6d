package com.easy.ad;

import static com.easy.ad.AdKit.*;
import static com.easy.main.SdkTestSupport.idle;
import static org.junit.Assert.*;

import android.view.ViewGroup;

import com.easy.main.EasySDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AdMode's banner loop with nTime 2 s. */
@RunWith(RobolectricTestRunner.class)
public class AdModeBannerLoopTest {

    /** AdMode: a banner every InitEntity.nTime, each replacing the last; another showBannerAd ends the loop
     *  before it; after onDestory the loop ends and shows nothing more. */
    @Test
    public void bannerIsRefreshedEveryNTimeUntilDestroy() throws Exception {
        game("{\"adEnable\":1,\"mode\":1,\"nTime\":2000,\"bra\":{\"b_nl\":0,\"b_ns\":0,\"b_nm\":0}}");
        until(() -> count("onBannerShow") == 1);
        long first = System.currentTimeMillis();
        until(() -> count("onBannerShow") == 2);
        assertTrue(System.currentTimeMillis() - first >= 1_000);
        assertEquals(1, count("onBannerCloseed"));
        assertEquals(1, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
        assertNotNull(find("Ad banner-fallback"));
        AdMode mode = (AdMode) EasySDK.mBaseMode;
        Thread loop = mode.bannerThread;
        EasySDK.showBannerAd(a);
        loop.join(1_000);
        assertFalse(loop.isAlive());
        loop = mode.bannerThread;
        EasySDK.onDestory(a);
        loop.join(1_000);
        assertFalse(loop.isAlive());
        idle();
        assertNull(find("Ad "));
        Thread.sleep(3_000);
        idle();
        assertNull(find("Ad "));
    }
}
