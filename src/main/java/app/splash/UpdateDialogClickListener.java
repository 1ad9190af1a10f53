package app.splash;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.analytics.UpdateAnalytics;
import common.util.StoreUtils;

import com.ikeyboard.theme.PolygonLion.R;

/**
 * Handles the two buttons of the outdated keyboard dialog.
 */
class UpdateDialogClickListener implements View.OnClickListener {
    final UpdateButtonClickListener outerFragment;
    final String adId;
    final Dialog dialog;
    final Activity activity;

    UpdateDialogClickListener(UpdateButtonClickListener outerFragment, String adId, Dialog dialog, Activity activity) {
        this.outerFragment = outerFragment;
        this.adId = adId;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.applyAnywayBtn:
                // The dialog is dismissed before continuing so it does not stay on screen over the
                // applied theme or the store.
                UpdateAnalytics.logApplyAnyway("update", adId);
                dialog.dismiss();
                outerFragment.fragment.applyTheme();
                break;
            case R.id.updateBtn:
                UpdateAnalytics.logUpdateClick("update", "popup", adId);
                dialog.dismiss();
                // adId here holds the current keyboard's package name, so the store page opens for
                // that keyboard.
                StoreUtils.openMarket(adId, activity);
                break;
            default:
        }
    }
}
