// Stand-in for the Xiaomi game center SDK (not available here): result of MiCommplatform.Init.
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> missions, int code);

    void onMiSplashEnd();
}
