package app.splash;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import app.analytics.UpdateAnalytics;
import com.bralerix.plugin.keyboard.KeyboardInfoManager;
import common.util.PackageUtils;
import common.util.VersionUtils;
import ime.sdk.ImeManager;

import com.ikeyboard.theme.PolygonLion.R;

/**
 * Before applying the theme, warns when the current keyboard is older than it requires.
 */
class UpdateButtonClickListener implements View.OnClickListener {
    final ThemeSplashFragment fragment;

    UpdateButtonClickListener(ThemeSplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Below API 21 the check is skipped and the theme is applied directly.
        if (Build.VERSION.SDK_INT < 21) {
            fragment.applyTheme();
            return;
        }
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // adId is the package name of the current input method; it is used as a package for both
        // the version and store lookups.
        String adId = ImeManager.getInstance().getCurrentIme(activity).getPackageName();
        KeyboardInfoManager.KeyboardInfo keyboardInfo = KeyboardInfoManager.getInstance(activity.getApplicationContext()).getInfo(adId);
        int versionCode = PackageUtils.getVersionCode(activity.getApplicationContext(), adId);
        // true means the installed keyboard is older than required, so the dialog is shown instead
        // of applying.
        if (fragment.isVersionSupported(keyboardInfo, versionCode)) {
            Dialog dialog = new Dialog(activity, R.style.MyDialog);
            View view = View.inflate(activity, R.layout.dialog_guide_update_ime, null);
            TextView tvContent = (TextView) view.findViewById(R.id.contentTV);
            String rname;
            String type;
            // Type 1 is the gravity keyboard; any other type is labelled the LED keyboard. The
            // same label fills both format slots.
            if (keyboardInfo.getType() == 1) {
                rname = fragment.getString(R.string.gravity_keyboard);
                type = fragment.getString(R.string.gravity_keyboard);
            } else {
                rname = fragment.getString(R.string.led_keyboard);
                type = fragment.getString(R.string.led_keyboard);
            }
            String version = VersionUtils.format(PackageUtils.getVersionName(activity, adId));
            tvContent.setText(fragment.getString(R.string.keyboard_low_version_warning, rname, version, type));

            UpdateDialogClickListener clickListener = new UpdateDialogClickListener(this, adId, dialog, activity);
            view.findViewById(R.id.updateBtn).setOnClickListener(clickListener);
            view.findViewById(R.id.applyAnywayBtn).setOnClickListener(clickListener);

            dialog.setContentView(view);
            dialog.show();
            // Logged only after show(), so the event counts dialogs actually displayed.
            UpdateAnalytics.logShow("update", "popup", adId);
        } else {
            fragment.applyTheme();
        }
    }
}
