/*
 * Base for ad units that keeps the unit id and records, in the shared MiSDK.mNativeMap, which
 * native keys have been shown, so a key is marked once and reported as shown after that.
 */
package com.easy.sdk.mi;

import android.text.TextUtils;

public abstract class BaseAd implements AdUnit {

    public String nativeKey = "";
    public String adTag = "";
    public String extraKey = "";
    public int adType = 20;
    public String unitId = null;

    public BaseAd(String unitId) {
        this.unitId = unitId;
    }

    public void markShown() {
        if (TextUtils.isEmpty(nativeKey)) {
            return;
        }
        if (MiSDK.mNativeMap.containsKey(nativeKey)) {
            return;
        }
        MiSDK.mNativeMap.put(nativeKey, true);
    }

    /**
     * An empty nativeKey counts as already shown, so such an ad always reports true.
     */
    public boolean wasShown() {
        if (TextUtils.isEmpty(nativeKey)) {
            return true;
        }
        if (MiSDK.mNativeMap.containsKey(nativeKey)) {
            return true;
        }
        return false;
    }
}
