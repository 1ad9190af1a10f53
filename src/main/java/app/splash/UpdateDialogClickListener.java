/*
 * Serves both buttons of the outdated-keyboard dialog and tells them apart by view id. "Apply
 * anyway" logs the choice, closes the dialog and applies the theme through the fragment reached
 * via the button listener. "Update" logs a popup click, closes the dialog and opens the store page
 * for the keyboard package.
 */
package app.splash;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.analytics.UpdateAnalytics;
import common.util.StoreUtils;

import com.ikeyboard.theme.PolygonLion.R;

class UpdateDialogClickListener implements View.OnClickListener {
    final UpdateButtonClickListener buttonListener;
    final String imePackage;
    final Dialog dialog;
    final Activity activity;

    UpdateDialogClickListener(UpdateButtonClickListener buttonListener, String imePackage, Dialog dialog, Activity activity) {
        this.buttonListener = buttonListener;
        this.imePackage = imePackage;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.applyAnywayBtn:
                UpdateAnalytics.logApplyAnyway("update", imePackage);
                dialog.dismiss();
                buttonListener.fragment.applyTheme();
                break;
            case R.id.updateBtn:
                UpdateAnalytics.logUpdateClick("update", "popup", imePackage);
                dialog.dismiss();
                StoreUtils.openMarket(imePackage, activity);
                break;
            // Any other view id does nothing and leaves the dialog open.
            default:
        }
    }
}
