/*
 * Handles the apply button on the theme screen. On devices below Lollipop, or when the current
 * keyboard meets the required version, it applies the theme directly. When isUpdateNeeded reports
 * an older keyboard, it shows a warning dialog naming the keyboard and its installed version
 * instead. Both dialog buttons share one UpdateDialogClickListener, and the popup show is logged.
 */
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

class UpdateButtonClickListener implements View.OnClickListener {
    final ThemeSplashFragment fragment;

    UpdateButtonClickListener(ThemeSplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            fragment.applyTheme();
            return;
        }
        Activity activity = fragment.getActivity();
        if (activity == null) {
            // A detached fragment has no activity, so the click is ignored without applying.
            return;
        }
        String imePackage = ImeManager.getInstance().getCurrentIme(activity).getPackageName();
        KeyboardInfoManager.KeyboardInfo keyboardInfo = KeyboardInfoManager.getInstance(activity.getApplicationContext()).getInfo(imePackage);
        int versionCode = PackageUtils.getVersionCode(activity.getApplicationContext(), imePackage);
        if (fragment.isUpdateNeeded(keyboardInfo, versionCode)) {
            Dialog dialog = new Dialog(activity, R.style.MyDialog);
            View view = View.inflate(activity, R.layout.dialog_guide_update_ime, null);
            TextView tvContent = view.findViewById(R.id.contentTV);
            String keyboardName;
            // Type 1 selects the gravity keyboard name, any other type the LED name, as in the
            // banner.
            if (keyboardInfo.getType() == 1) {
                keyboardName = fragment.getString(R.string.gravity_keyboard);
            } else {
                keyboardName = fragment.getString(R.string.led_keyboard);
            }
            String version = VersionUtils.format(PackageUtils.getVersionName(activity, imePackage));
            // The warning string takes the keyboard name, the formatted installed version, then
            // the name again, in that order.
            tvContent.setText(fragment.getString(R.string.keyboard_low_version_warning, keyboardName, version, keyboardName));

            // One listener serves both buttons; it tells them apart by view id and dismisses the
            // dialog itself.
            UpdateDialogClickListener clickListener = new UpdateDialogClickListener(this, imePackage, dialog, activity);
            view.findViewById(R.id.updateBtn).setOnClickListener(clickListener);
            view.findViewById(R.id.applyAnywayBtn).setOnClickListener(clickListener);

            dialog.setContentView(view);
            dialog.show();
            UpdateAnalytics.logShow("update", "popup", imePackage);
        } else {
            fragment.applyTheme();
        }
    }
}
