/*
 * Hosts the install view in the splash flow and picks the presenter that drives it. A launching
 * intent with a parsable "data" payload gets a smart-cross presenter; anything else gets a local
 * install presenter, which also shows the keyboard screenshot. The presenter is created in
 * onCreateView and then follows the fragment's onCreate, onResume, onPause and onDestroy. The
 * view's own animation is paused and resumed alongside it.
 */
package app.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ikeyboard.theme.PolygonLion.R;
import com.bralerix.plugin.view.SplashInstallView;
import com.smartcross.app.model.PushMsgContentSmartCrossList;

public class SplashInstallFragment extends Fragment {
    private SplashInstallView installView;
    private common.mvp.Presenter installer;

    /**
     * Example: a null or empty payload gives the local presenter. A payload that parses to a
     * non-null object gives the smart-cross presenter, and the extra is first blanked on the
     * activity's intent, so a later read of getIntent sees an empty payload and falls back to
     * local. A payload that parses to null also falls back to local.
     */
    private common.mvp.Presenter createInstaller() {
        Activity activity = getActivity();
        if (activity == null) {
            return new app.install.local.LocalInstallPresenter(installView, getActivity());
        }
        Intent intent = activity.getIntent();
        String payload = intent.getStringExtra("data");
        if (TextUtils.isEmpty(payload)) {
            return new app.install.local.LocalInstallPresenter(installView, activity.getApplicationContext());
        }
        PushMsgContentSmartCrossList content = com.bralerix.plugin.manager.GsonHolder.getInstance().getGson().fromJson(payload, PushMsgContentSmartCrossList.class);
        if (content != null) {
            // Clearing the extra and storing the intent back stops the same content from being
            // picked up again.
            intent.putExtra("data", "");
            activity.setIntent(intent);
            return new app.install.smartcross.SmartCrossInstallPresenter(activity.getApplicationContext(), installView, content, true);
        }
        return new app.install.local.LocalInstallPresenter(installView, activity.getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        installView = (SplashInstallView) inflater.inflate(R.layout.splash_install_view, container, false);
        installer = createInstaller();
        // Only the local flow shows the keyboard preview; the smart-cross presenter fills the view
        // itself.
        if (installer instanceof app.install.local.LocalInstallPresenter) {
            installView.showKeyboardScreenshot();
        }
        return installView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (installer != null) {
            installer.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (installer != null) {
            installer.onPause();
        }
        // installView is used without a null check, so the view must have been created before the
        // fragment pauses or resumes.
        installView.pauseAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (installer != null) {
            installer.onResume();
        }
        installView.resumeAnimation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (installer != null) {
            installer.onCreate();
        }
    }
}
