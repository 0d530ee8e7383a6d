/*
 * Displays the activity_privacy_policy layout, resolved by name through getIdentifier in onCreate
 * rather than a compiled resource id.
 */
package com.example.mylibrary;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the privacy policy text.
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_privacy_policy", "layout", getPackageName()));
    }
}
