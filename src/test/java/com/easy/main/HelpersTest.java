/*
 * Tests small pieces the SDK builds on, none of which needs the back end: the guards in the Umeng
 * init helper, typed storage in EasyPreferences and SPUtil, and GameConfigLoader reading a JSON
 * asset into static fields of GameEntity, AdUnitIds and InitEntity. The tests share only the
 * Robolectric application context and the static fields they touch, and each test seeds the
 * statics it then asserts.
 */
package com.easy.main;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.easy.ad.AdUnitIds;
import com.easy.ad.UmengInitHelper;
import com.easy.main.entity.GameEntity;
import com.easy.main.entity.InitEntity;
import com.example.mylibrary.SPUtil;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Umeng helper calls and the SDK's stored settings, and the stores and config parsing the SDK rests on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * The Robolectric application, used as the context for every store and loader call below.
     */
    final Context c = RuntimeEnvironment.getApplication();

    @Test
    public void umengHelperSkipsAMissingContextOrKeyAndOtherwiseInitialises() {
        UmengInitHelper.prepare(c);
        UmengInitHelper.init(null, "k", "mi", UMConfigure.DEVICE_TYPE_PHONE, "");
        UmengInitHelper.init(c, null, "mi", UMConfigure.DEVICE_TYPE_PHONE, "");
        UmengInitHelper.initDefault(null, UMConfigure.DEVICE_TYPE_PHONE, "");
        // None of the three calls above initialises Umeng, because each has either a null context
        // or a null key.
        assertFalse(UMConfigure.isInit);
        // Only after preInit has stored the key and channel does initDefault, given a real
        // context, initialise Umeng.
        UmengInitHelper.preInit(c, "k", "mi");
        assertEquals("k", UMConfigure.sAppkey);
        assertEquals("mi", UMConfigure.sChannel);
        UmengInitHelper.initDefault(c, UMConfigure.DEVICE_TYPE_PHONE, "");
        assertTrue(UMConfigure.isInit);
    }

    @Test
    public void easyPreferencesKeepTypedValuesAndSkipEmptyStrings() {
        // Clearing the static preferences field forces a fresh lookup through the context;
        // clearing it again before the reads shows that the values were persisted and not only
        // held in the field.
        EasyPreferences.preferences = null;
        assertEquals("", EasyPreferences.getString(c, "s"));
        assertEquals(7, EasyPreferences.getInt(c, "i", 7));
        EasyPreferences.putString(c, "s", "v");
        // An empty value and an empty key are both ignored, so "s" keeps "v" and the empty key
        // reads back as the default.
        EasyPreferences.putString(c, "s", "");
        EasyPreferences.putString(c, "", "w");
        EasyPreferences.putInt(c, "i", 3);
        EasyPreferences.putBoolean(c, "b", true);
        EasyPreferences.preferences = null;
        assertEquals("v", EasyPreferences.getString(c, "s"));
        assertEquals("", EasyPreferences.getString(c, ""));
        assertEquals(3, EasyPreferences.getInt(c, "i", 7));
        assertTrue(EasyPreferences.getBoolean(c, "b", false));
    }

    @Test
    public void spUtilKeepsEachTypeAndOtherwiseGivesTheDefault() {
        // Each value is paired with a default of the same type; each key must read its default
        // before the put and the stored value after it.
        Object[] values = {true, 5, "s", 6L, 1.5f};
        Object[] defaults = {false, 0, "", 0L, 0f};
        for (int i = 0; i < values.length; i++) {
            assertEquals(defaults[i], SPUtil.get(c, "k" + i, defaults[i]));
            SPUtil.put(c, "k" + i, values[i]);
            assertEquals(values[i], SPUtil.get(c, "k" + i, defaults[i]));
        }
        // A double is not among the types SPUtil keeps, so reading "d" still yields the 1.0
        // default.
        SPUtil.put(c, "d", 2.5);
        assertEquals(1.0, SPUtil.get(c, "d", 1.0));
    }

    @Test
    public void configLoaderFillsDefaultsAndRejectsBadOrMissingFiles() throws Exception {
        // Builds a temporary zip laid out like an APK, holding a minimal config and a truncated
        // JSON document under assets/, so the loader reads files whose contents the test controls.
        File apk = File.createTempFile("config", ".apk");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(apk))) {
            z.putNextEntry(new ZipEntry("assets/min.json"));
            z.write("{\"classPath\":\"x\"}".getBytes());
            z.putNextEntry(new ZipEntry("assets/bad.json"));
            z.write("{".getBytes());
        }
        // addAssetPath is not public API, so it is invoked by reflection, and the resulting
        // AssetManager is served through a ContextWrapper that overrides getAssets.
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        Context config = new ContextWrapper(c) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        // Non-default values are seeded first, so the assertions below show that the loader
        // overwrote every field that min.json leaves out.
        GameEntity.gameOrientation = 1;
        GameEntity.bannerHeight = "8";
        GameEntity.currentChannel = "mi";
        AdUnitIds.bannerFallbackId = "b";
        AdUnitIds.defaultPosition = 1;
        AdUnitIds.showBannerOnInit = 0;
        assertTrue(GameConfigLoader.load(config, "min.json"));
        assertEquals("x", InitEntity.classPath);
        // With only classPath in the file, orientation becomes 0, the banner height becomes
        // "4.0f", and the channel and the fallback banner id become empty, which is why the
        // expected text ends in two spaces.
        assertEquals("0 4.0f  ", GameEntity.gameOrientation + " " + GameEntity.bannerHeight + " " + GameEntity.currentChannel + " " + AdUnitIds.bannerFallbackId);
        assertEquals(0, AdUnitIds.defaultPosition);
        assertEquals(1, AdUnitIds.showBannerOnInit);
        // Malformed JSON makes load return false, while a missing asset is not caught and surfaces
        // as a RuntimeException.
        assertFalse(GameConfigLoader.load(config, "bad.json"));
        try {
            GameConfigLoader.load(config, "none.json");
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
