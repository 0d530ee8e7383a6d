/*
 * Shows a privacy-consent dialog and stores the answer through SPUtil under privacyKey, using one
 * shared instance. checkPrivacy records the activity and reads the stored flag. At app launch it
 * either calls the EnterCallback at once or opens the dialog. Otherwise it adds a floating button
 * that reopens the dialog for reading only. setupPrivacyDialog builds, wires and sizes the dialog:
 * agreeing stores true and calls back, and refusing stores false and finishes the activity. The
 * activity and dialog fields are shared between these steps, so checkPrivacy must run first.
 */
package com.easy.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.mylibrary.DragFloatActionButton;
import com.example.mylibrary.EnterCallback;
import com.example.mylibrary.PrivacyDialog;
import com.example.mylibrary.PrivacyPolicyActivity;
import com.example.mylibrary.SPUtil;
import com.example.mylibrary.UserInfoActivity;

public class PrivacyManager {
    /**
     * The dialog last built by setupPrivacyDialog; showExitDialog dismisses it, so one must
     * already have been set up.
     */
    public PrivacyDialog dialog;
    public Activity activity;
    public String privacyKey = "sp_privacy";
    /**
     * Refreshed from storage on each checkPrivacy call; agreeing writes storage but does not
     * update this field.
     */
    public boolean agreed = false;
    public static PrivacyManager instance;
    public String contactEmail;

    public static PrivacyManager getInstance() {
        if (instance == null) {
            instance = new PrivacyManager();
        }
        return instance;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    /**
     * callback must be non-null when isAppLaunch is true, because both the already-agreed path and
     * the agree button call it.
     */
    public void checkPrivacy(final Activity activity, final boolean isAppLaunch, EnterCallback callback) {
        this.activity = activity;
        agreed = (boolean) SPUtil.get(this.activity, privacyKey, false);
        if (isAppLaunch){
            if (!agreed){
                setupPrivacyDialog(activity, isAppLaunch, callback);
            } else {
                callback.enter();
            }
        } else {
            DragFloatActionButton.showFloatingButton(activity, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setupPrivacyDialog(activity, isAppLaunch, null);
                }
            });
        }
    }


    /**
     * Null or empty input stores an empty string; otherwise a fixed prompt is placed before the
     * address, so getContactEmail returns display text rather than the bare address.
     */
    public void setContactEmail(String contactEmail) {
        this.contactEmail =
                contactEmail!=null && contactEmail.length()>0 ? "如有建议或意见，邮箱联系我们："+contactEmail : "";
    }

    //默认直接退出游戏
    public void showExitDialog() {
        // Cancel only closes this alert and leaves the privacy dialog open; confirm does the same
        // as the dialog's exit button.
        new AlertDialog.Builder(activity).setTitle("是否退出游戏").setMessage("因不同意隐私协议，游戏将会退出").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrivacyManager.this.dialog.dismiss();
                SPUtil.put(PrivacyManager.this.activity, privacyKey, false);
                PrivacyManager.this.activity.finish();
            }
        }).setNegativeButton("取消", null).show();
    }

    private void setupPrivacyDialog(final Activity activity, final boolean isAppLaunch, final EnterCallback callback){
        dialog = new PrivacyDialog(this.activity);
        // Views are looked up by name in the activity's package, so the dialog layout must contain
        // each of these ids.
        TextView tips = dialog.findViewById(activity.getResources().getIdentifier("tv_privacy_tips", "id", activity.getPackageName()));
        TextView exit = dialog.findViewById(activity.getResources().getIdentifier("btn_exit", "id", activity.getPackageName()));
        TextView enter = dialog.findViewById(activity.getResources().getIdentifier("btn_enter", "id", activity.getPackageName()));
        TextView userinfo = dialog.findViewById(activity.getResources().getIdentifier("tv_user_info", "id", activity.getPackageName()));
        TextView privateinfo = dialog.findViewById(activity.getResources().getIdentifier("tv_privacy_info", "id", activity.getPackageName()));
        dialog.show();

        // Read-only mode hides the exit button and relabels the agree button from the privacy_read
        // string, so that button just closes the dialog.
        if (!isAppLaunch)
        {
            exit.setVisibility(View.GONE);
            enter.setText(activity.getResources().getIdentifier("privacy_read","string",activity.getPackageName()));
        }

        userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(PrivacyManager.this.activity,UserInfoActivity.class);
                PrivacyManager.this.activity.startActivity(it);
            }
        });

        privateinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(PrivacyManager.this.activity,PrivacyPolicyActivity.class);
                PrivacyManager.this.activity.startActivity(it);
            }
        });

        Display d = this.activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        int orientation = this.activity.getResources().getConfiguration().orientation; //获取屏幕方向
        int widthValue = d.getWidth();
        // The width is half the screen width in landscape and 80% otherwise; a 1920-pixel
        // landscape width gives 960 and a 1080-pixel portrait width gives 864, with any fraction
        // truncated.
        p.width = (int) (orientation == Configuration.ORIENTATION_LANDSCAPE ? widthValue *0.5 : widthValue*0.8 );
        p.gravity= Gravity.CENTER_VERTICAL;
        dialog.getWindow().setAttributes(p);     //设置生效

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Storing false makes the dialog appear again on the next launch.
                SPUtil.put(PrivacyManager.this.activity, privacyKey, false);
                PrivacyManager.this.activity.finish();
            }
        });

        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (isAppLaunch){
                    SPUtil.put(PrivacyManager.this.activity,privacyKey,true);
                    callback.enter();
                }
            }
        });
    }

}
