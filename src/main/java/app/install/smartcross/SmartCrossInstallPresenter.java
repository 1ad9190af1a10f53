package app.install.smartcross;

import android.content.Context;
import android.view.View;

import com.bralerix.plugin.view.SplashInstallView;
import com.ikeyboard.theme.PolygonLion.R;
import com.smartcross.app.model.PushMsgContentSmartCrossList;
import common.mvp.Presenter;
import common.util.StoreUtils;

/**
 * Shows the first app a SmartCross payload promotes; the button opens its store page. Without a
 * promoted app nothing is shown.
 */
public class SmartCrossInstallPresenter implements Presenter, View.OnClickListener {
    private final Context context;
    private final SplashInstallView view;
    private final PushMsgContentSmartCrossList.Item app;

    /**
     * @param installScreen whether it stands in for the install screen (no keyboard installed) or
     *                      for the theme screen's content
     */
    public SmartCrossInstallPresenter(Context context, SplashInstallView view, PushMsgContentSmartCrossList content, boolean installScreen) {
        this.context = context;
        this.view = view;
        // Only the first item is used; a null payload, a null list or an empty list leaves app
        // null.
        this.app = content == null || content.list == null || content.list.isEmpty() ? null : content.list.get(0);
    }

    @Override
    public void onCreate() {
        // With no app, the view keeps its layout defaults and no click listener is set here, so
        // onClick is not reached through this view.
        if (app == null) {
            return;
        }
        view.setInstallDescription(app.title);
        view.setCta(R.string.install);
        view.showInstallButton();
        view.setOnInstallListener(this);
    }

    @Override
    public void onClick(View v) {
        StoreUtils.openMarket(app.packageName, context);
    }

    /**
     * No animation is started, unlike the local presenter.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
