package com.bralerix.plugin.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import app.splash.SplashFragment;

/**
 * The launcher screen; the splash fragment decides when to open the theme screen.
 */
public class SplashActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment; adding it again would stack a
        // second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, SplashFragment.newInstance())
                    .commit();
        }
    }
}
