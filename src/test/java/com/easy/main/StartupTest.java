/*
 * Checks what EasySDK.onInit alone does on the Robolectric application, with no activity started:
 * it must fill InitEntity, AdUnitIds and GameEntity from its configuration, and build a MiPlatform
 * around a MiSDK whose class name matches InitEntity.classPath, with the screen size measured and
 * the native ad map created.
 */
package com.easy.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.easy.ad.AdUnitIds;
import com.easy.main.entity.GameEntity;
import com.easy.main.entity.InitEntity;
import com.easy.main.platform.MiPlatform;
import com.easy.sdk.mi.MiSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void onInitReadsConfigAndStartsTheMiSdk() {
        EasySDK.onInit(RuntimeEnvironment.getApplication());

        assertEquals("com.easy.sdk.mi.MiSDK", InitEntity.classPath);
        assertEquals("banner-fallback", AdUnitIds.bannerFallbackId);
        assertTrue(EasySDK.mBasePlatform instanceof MiPlatform);
        assertTrue(EasySDK.mBasePlatform.mPlatform instanceof MiSDK);
        // The width must be above zero and no greater than the height, so the size was actually
        // measured, in portrait or square proportions, and was not left at zero.
        assertTrue(MiSDK.screenWidth > 0 && MiSDK.screenWidth <= MiSDK.screenHeight);
        assertTrue(MiSDK.mNativeMap != null);
        assertEquals("mi", GameEntity.currentChannel);
    }
}
