/*
 * Example game screen that builds a vertical column of buttons, each calling one EasySDK ad entry
 * point with this activity, and passes the resume, permission-result and destroy lifecycle calls
 * on to EasySDK. In onCreate it registers a reflection proxy as the SDK's ad listener, so every
 * listener callback is printed, and then asks EasySDK to show the privacy prompt.
 */
package com.easy.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.easy.main.EasySDK;
import com.easy.main.iAdActionListener;

import java.lang.reflect.Proxy;

/** The example game's screen: one button per ad call of EasySDK. */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        // The label text is also the tap name Launcher matches, ignoring case, so renaming a
        // button changes what must be passed on the command line.
        button(screen, "banner", () -> EasySDK.showBannerAd(this));
        button(screen, "interstitial", () -> EasySDK.showInsertAd(this, () -> System.out.println("insert refused")));
        button(screen, "insert video", () -> EasySDK.showInsertVideoAd(this));
        button(screen, "native ground", () -> EasySDK.showNativeGround(this, () -> System.out.println("native ground refused")));
        button(screen, "splash", () -> EasySDK.showSplashAd(this));
        button(screen, "rewarded video", () -> EasySDK.showVideoAd(this));
        button(screen, "exit", () -> EasySDK.onExitGame(this));
        setContentView(screen);

        // Prints each event: "event: <name> <arguments other than the activity>".
        EasySDK.setAdActionListener((iAdActionListener) Proxy.newProxyInstance(getClassLoader(),
                new Class<?>[]{iAdActionListener.class}, (proxy, method, args) -> {
                    // The proxy answers every interface method, so any callback prints; the loop
                    // starts at index 1, e.g. onVideoError(activity, -1, "reward video not
                    // loaded") prints "event: onVideoError -1 reward video not loaded".
                    StringBuilder line = new StringBuilder("event: " + method.getName());
                    for (int i = 1; args != null && i < args.length; i++) line.append(' ').append(args[i]);
                    System.out.println(line);
                    return null;
                }));
        EasySDK.showPrivacy(this, () -> System.out.println("privacy agreed"));
    }

    private void button(LinearLayout screen, String text, Runnable onClick) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> onClick.run());
        screen.addView(button);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EasySDK.onResume(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasySDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        EasySDK.onDestory(this);
        super.onDestroy();
    }
}
