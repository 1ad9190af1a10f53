/*
 * Drives the install screen shown when the theme's keyboard is missing. onCreate fills the view
 * with the install text and button and registers this presenter as the click listener. The click
 * opens the store page of the channel package, and resume and pause start and stop the view's
 * screenshot animation.
 */
package app.install.local;

import android.content.Context;
import android.view.View;

import com.bralerix.plugin.manager.ChannelHelper;
import com.bralerix.plugin.view.SplashInstallView;
import com.ikeyboard.theme.PolygonLion.R;
import common.mvp.Presenter;
import common.util.StoreUtils;

/**
 * Asks for the keyboard this theme needs; the button opens its store page.
 */
public class LocalInstallPresenter implements Presenter, View.OnClickListener {
    private final SplashInstallView view;
    private final Context context;

    public LocalInstallPresenter(SplashInstallView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onCreate() {
        view.setInstallDescription(context.getString(R.string.install_description));
        view.setCta(R.string.install);
        view.showInstallButton();
        view.setOnInstallListener(this);
    }

    @Override
    public void onClick(View v) {
        StoreUtils.openMarket(ChannelHelper.getChannel(context), context);
    }

    @Override
    public void onResume() {
        // onLocalResume cancels any earlier screenshot animation first, so repeated resumes do not
        // stack animators.
        view.onLocalResume();
    }

    @Override
    public void onPause() {
        view.onLocalPause();
    }

    @Override
    public void onDestroy() {
    }
}
