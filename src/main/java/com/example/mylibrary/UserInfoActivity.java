/*
 * Displays the activity_user_info layout, resolved by name at runtime in onCreate rather than
 * through a compiled resource id.
 */
package com.example.mylibrary;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the user agreement text.
 */
public class UserInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_user_info", "layout", getPackageName()));
    }
}
