/*
 * Drives the theme's home screen on the install view. It hands the view to a smart-cross presenter
 * when opened with openType "SmartCross", and otherwise sets it up as a local apply-theme screen.
 * Each resume first checks whether the current keyboard reports state 1; if so, it relaunches
 * SplashActivity with source "applied" and finishes. Otherwise it ends a pending apply check,
 * shows a preloaded ad, or schedules an update-banner check, and reports a homepage show. The
 * apply button and the banner both use isUpdateNeeded, and applyTheme stores the check state that
 * the next resume inspects.
 */
package app.splash;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.checkout.BaseCheckHandler;
import app.ads.loader.ApplyAdLoader;
import app.analytics.UpdateAnalytics;
import app.install.smartcross.SmartCrossInstallPresenter;
import app.model.LaunchInfo;
import com.ikeyboard.theme.PolygonLion.R;
import com.bralerix.plugin.activity.SplashActivity;
import com.bralerix.plugin.keyboard.KeyboardInfoManager;
import com.bralerix.plugin.manager.AdManager;
import com.bralerix.plugin.manager.App;
import com.bralerix.plugin.manager.GsonHolder;
import com.bralerix.plugin.manager.LoaderFactory;
import com.bralerix.plugin.service.ActiveNotificationService;
import com.bralerix.plugin.themestore.activity.TabThemeActivity;
import com.bralerix.plugin.view.SplashInstallView;
import com.smartcross.app.model.PushMsgContentSmartCrossList;
import app.analytics.AnalyticsReporter;
import common.util.PackageUtils;
import common.util.VersionUtils;
import ime.sdk.ImeManager;
import app.keyboard.packages.PackageNames;
import app.ads.analytics.Analytics;

public class ThemeSplashFragment extends Fragment {
    /**
     * Package-visible so BannerSlideInTask can animate it. It is null whenever no update banner is
     * attached.
     */
    View bannerView;
    private SplashInstallView installView;
    /**
     * True once an ad was shown on resume, or taken from the showAlert extra in smart-cross mode;
     * trackShow skips the first report while it is set.
     */
    private boolean adShown = false;
    private Animator animator;
    private boolean firstShow = true;
    /**
     * The analytics source sent with the homepage show. It defaults to "icon" and is set to
     * "applied" by applying the theme.
     */
    private String source = null;
    private BaseCheckHandler checkHandler;
    /**
     * The value returned by checkHandler.check; onResume compares it with STATE_WAITING.
     */
    private int launchState;
    private SmartCrossInstallPresenter smartCrossPresenter;

    private void postBannerCheck() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The 200 ms delay runs on installView; BannerCheckTask checks again that the fragment
            // is still added.
            installView.postDelayed(new BannerCheckTask(this, activity), 200L);
        }
    }

    /**
     * Adds the update banner once when the current keyboard is older than required, and removes it
     * when it no longer is. Smart-cross mode, pre-Lollipop devices and a detached fragment return
     * without changes. The null check on bannerView keeps repeated refreshes from stacking
     * banners.
     */
    final void refreshBanner() {
        if (smartCrossPresenter != null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Context context = getActivity();
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        String imePackage = ImeManager.getInstance().getCurrentIme(appContext).getPackageName();
        KeyboardInfoManager.KeyboardInfo keyboardInfo = KeyboardInfoManager.getInstance(appContext).getInfo(imePackage);
        int versionCode = PackageUtils.getVersionCode(appContext, imePackage);
        if (isUpdateNeeded(keyboardInfo, versionCode)) {
            if (bannerView == null) {
                // Inflated against installView for its layout params but not attached; addView
                // below attaches it explicitly.
                bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.banner_update_ime_guide, installView, false);
                TextView tvContent = bannerView.findViewById(R.id.contentTV);
                // A keyboard type of 1 selects the gravity keyboard name; any other type selects
                // the LED name.
                String keyboardName = keyboardInfo.getType() == 1 ? getString(R.string.gravity_keyboard) : getString(R.string.led_keyboard);
                String version = VersionUtils.format(PackageUtils.getVersionName(context, imePackage));
                tvContent.setText(getString(R.string.update_content, version, keyboardName));
                bannerView.setOnClickListener(new BannerClickListener(this, imePackage));
                installView.addView(bannerView);
                // The banner stays invisible until BannerSlideInTask runs after layout, so the
                // slide starts from its measured height.
                bannerView.setVisibility(View.INVISIBLE);
                bannerView.post(new BannerSlideInTask(this));
                UpdateAnalytics.logShow("update", "banner", imePackage);
            }
        } else if (bannerView != null) {
            installView.removeView(bannerView);
            bannerView = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.splash_install_view, container, false);
        installView = (SplashInstallView) view;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        animator = null;
        if (smartCrossPresenter != null) {
            smartCrossPresenter.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the animator if one is set, then pauses whichever side owns the view: the
        // smart-cross presenter or the local install view.
        if (animator != null) {
            animator.cancel();
        }
        if (smartCrossPresenter != null) {
            smartCrossPresenter.onPause();
        } else {
            installView.onLocalPause();
        }
        installView.pauseAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // A current keyboard state of 1 restarts the flow in SplashActivity marked as "applied"
        // and finishes this screen before anything else runs.
        if (ImeManager.getInstance().getCurrentIme(activity.getApplicationContext()).getState() == 1) {
            source = "applied";
            Intent intent = new Intent(activity, SplashActivity.class);
            intent.putExtra("source", "applied");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            activity.finish();
            return;
        }
        boolean fromPlugin = false;
        if (activity instanceof TabThemeActivity) {
            LaunchInfo launchInfo = ((TabThemeActivity) activity).getLaunchInfo();
            // Launch info from TabThemeActivity overrides source only when it is non-empty;
            // fromPlugin suppresses the homepage show report.
            if (launchInfo != null && !TextUtils.isEmpty(launchInfo.getSource())) {
                source = launchInfo.getSource();
            }
            fromPlugin = ((TabThemeActivity) activity).isFromPlugin();
        }
        // STATE_WAITING is what check() returns while applying is in progress; on return it is
        // cancelled and marked 146 so this runs once.
        if (checkHandler != null && launchState == BaseCheckHandler.STATE_WAITING) {
            checkHandler.cancel();
            launchState = 146;
            source = "applied";
        } else {
            // Shows the preloaded ad only when none was shown yet, the manager holds one and the
            // launch intent carries an "ad_id". It then requests another load for the "apply"
            // placement with the same id. On this path no banner check is posted during this
            // resume.
            if (!adShown && AdManager.getInstance().isLoaded() && activity.getIntent() != null && activity.getIntent().hasExtra("ad_id")) {
                String adUnitId = activity.getIntent().getStringExtra("ad_id");
                if (!TextUtils.isEmpty(adUnitId)) {
                    AdManager.state = AdManager.LoadState.SHOWED;
                    adShown = app.ads.loader.AdManager.getInstance().showIfLoaded(adUnitId);
                    app.ads.loader.AdManager.getInstance().load(App.getInstance(), "apply", adUnitId, null);
                }
            } else {
                // No ad shown on this resume, so the flag is reset and the delayed banner check is
                // scheduled.
                adShown = false;
                postBannerCheck();
            }
            if (!fromPlugin) {
                trackShow();
            }
        }
        if (smartCrossPresenter != null) {
            smartCrossPresenter.onResume();
        } else {
            installView.onLocalResume();
            String imePackage = ImeManager.getInstance().getCurrentIme(activity).getPackageName();
            int logoRes;
            // Picks the logo from the current keyboard's package, with a default logo for any
            // other package.
            if (PackageNames.ENCODED_1.equals(imePackage) || PackageNames.ENCODED_2.equals(imePackage)) {
                logoRes = R.drawable.ic_logo_kika_without_word;
            } else if (PackageNames.ENCODED_3.equals(imePackage)) {
                logoRes = R.drawable.ic_logo_ikey;
            } else {
                logoRes = R.drawable.ic_logo_pro;
            }
            installView.setLogo(logoRes);
        }
        installView.resumeAnimation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = getActivity().getIntent();
        boolean isSmartCross = "SmartCross".equals(intent.getStringExtra("openType"));
        if (isSmartCross) {
            // In smart-cross mode showAlert defaults to true, which makes trackShow skip the first
            // show report.
            adShown = intent.getBooleanExtra("showAlert", true);
            String payload = intent.getStringExtra("data");
            PushMsgContentSmartCrossList content = GsonHolder.getInstance().getGson().fromJson(payload, PushMsgContentSmartCrossList.class);
            smartCrossPresenter = new SmartCrossInstallPresenter(getActivity(), installView, content, false);
            smartCrossPresenter.onCreate();
        } else {
            setupInstallView();
        }

        // The intent's source, defaulting to "icon", seeds the analytics source before the first
        // resume.
        source = intent.getStringExtra("source");
        if (TextUtils.isEmpty(source)) {
            source = "icon";
        }

        try {
            ActiveNotificationService.cancelNotification();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the theme apply check. The returned state is kept so the next onResume can cancel a
     * waiting check and mark the source as "applied". It then marks the notification service
     * active, restarts the apply ad preload and reports the "active_click" event.
     */
    final void applyTheme() {
        source = "applied";
        checkHandler = LoaderFactory.createLoader();
        launchState = checkHandler.check(getActivity(), ApplyAdLoader.getInstance().consumeApplyType());
        ActiveNotificationService.setActivated(true);
        ApplyAdLoader.getInstance().start();
        AnalyticsReporter.report(App.getInstance(), "active_click", "item_button", null);
    }

    /**
     * Example: on the first show with adShown true, nothing is reported and firstShow stays true.
     * Otherwise the first show re-reads source from the intent, defaults it to "icon" and reports
     * "themeapk_homepage"/"show" unless in smart-cross mode. firstShow is cleared in either case.
     */
    private void trackShow() {
        if (firstShow && adShown) {
            return;
        }
        if (firstShow && getActivity() != null) {
            source = getActivity().getIntent().getStringExtra("source");
        }
        if (TextUtils.isEmpty(source)) {
            source = "icon";
        }
        Analytics.Params params = new Analytics.Params();
        params.put("source", source);
        if (this.smartCrossPresenter == null) {
            AnalyticsReporter.report(App.getInstance(), "themeapk_homepage", "show", params);
        }
        this.firstShow = false;
    }

    /**
     * Local mode: shows the keyboard preview with an empty description and an activate button that
     * goes through the version check in UpdateButtonClickListener.
     */
    private void setupInstallView() {
        installView.setKeyboardScreenshotRes(R.drawable.keyboard_preview_screenshot);
        installView.showKeyboardScreenshot();
        installView.setInstallDescription("");
        installView.showInstallButton();
        installView.setCta(R.string.activate_theme);
        installView.setOnInstallListener(new UpdateButtonClickListener(this));
    }

    /**
     * Public setter; it affects whether the next resume shows an ad and whether the first show is
     * reported.
     */
    public void setAdShown(boolean adShown) {
        this.adShown = adShown;
    }

    // Compares the keyboard's required version with the installed version code divided by 100.
    final boolean isUpdateNeeded(KeyboardInfoManager.KeyboardInfo keyboardInfo, int currentVersion) {
        // Example: a version code of 1234 / 100 gives 12 in integer division, so a required
        // version of 13 needs an update and 12 does not.
        return keyboardInfo.getVersion() > (currentVersion / 100);
    }
}
