package com.bralerix.plugin.themestore.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import app.keyboard.CheckManager;
import app.model.LaunchInfo;
import app.splash.SplashInstallFragment;
import app.splash.ThemeSplashFragment;
import com.bralerix.plugin.manager.GsonHolder;

/**
 * The theme screen; while no supported keyboard is installed it shows the install screen instead.
 */
public class TabThemeActivity extends FragmentActivity {
    /**
     * Key of the JSON launch details; its presence marks a plugin launch.
     */
    public static final String EXTRA_LAUNCH_INFO = "launch_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the restored fragment stays even if the
        // keyboard state has changed.
        if (savedInstanceState == null) {
            // Type 1 means no supported keyboard is installed.
            boolean noKeyboard = CheckManager.getInstance().getStatus(this).getType() == 1;
            Fragment fragment = noKeyboard ? new SplashInstallFragment() : new ThemeSplashFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    /**
     * The launch details a plugin passed as JSON; null when none were given.
     */
    public LaunchInfo getLaunchInfo() {
        String json = getIntent().getStringExtra(EXTRA_LAUNCH_INFO);
        return json == null ? null : GsonHolder.getInstance().getGson().fromJson(json, LaunchInfo.class);
    }

    /**
     * True whenever the extra is present, even when getLaunchInfo cannot read it.
     */
    public boolean isFromPlugin() {
        return getIntent().hasExtra(EXTRA_LAUNCH_INFO);
    }
}
