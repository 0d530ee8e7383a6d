// Stand-in for the Xiaomi game center SDK (not available here): result of MiCommplatform.miAppExit (10001 quit, 10002 stay).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
