/*
 * Shows a loading splash with a spinning image, cycling frames and a percentage counter while a
 * splash ad loads, then opens the theme store screen. onViewCreated picks timings from the network
 * state. It then either leaves at once, when the ad manager already holds an ad, or starts the ad
 * load and the apply preload. Three Handler tasks then drive the frame cycling, the progress and a
 * timeout. The ad loader listener, a local "ad_loaded" broadcast or the timeout all reach
 * openMain, whose skipped flag lets the hand-off run only once.
 */
package app.splash;

import common.util.BackgroundUtils;
import common.util.NetworkUtils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ikeyboard.theme.PolygonLion.R;
import com.bralerix.plugin.themestore.activity.TabThemeActivity;

import java.util.Random;

public class SplashFragment extends Fragment {
    /**
     * The percentage at which the status text switches to its second message. nextInt(35)+20 gives
     * 20..54, picked once per process because the field is static.
     */
    private static final int progressStageA = new Random().nextInt(35) + 20;
    /**
     * The third-message percentage is 55..79, so it always comes after the second-message stage
     * and both messages appear in order.
     */
    private static final int progressStageB = new Random().nextInt(25) + 55;
    private app.ads.loader.MultiAdLoader loader;
    /**
     * Listens for system-dialog-close broadcasts while the splash is up. It is set to null after a
     * successful unregister so it is not unregistered twice.
     */
    private BroadcastReceiver closeDialogReceiver = new CloseDialogReceiver(this);
    private int logoIndex = 0;
    /**
     * The frames cycled by rotateLogo; logoIndex wraps modulo this length.
     */
    private int[] loadingImages = {R.drawable.loading1, R.drawable.loading2, R.drawable.loading3, R.drawable.loading4, R.drawable.loading5};
    private int progress = 0;
    private Handler handler = new Handler();

    private Runnable rotateTask = new RotateLogoTask(this);
    private Runnable progressTask = new ProgressTask(this);
    protected Runnable skipTask = new SkipTask(this);
    private ImageView logoView;
    private ImageView loadingImageView;
    private TextView statusText;
    private ProgressBar progressBar;
    private TextView progressText;
    private ValueAnimator rotateAnimator;
    private AdResultReceiver adReceiver;
    private LocalBroadcastManager broadcastManager;
    /**
     * The delay between progress steps. It is 70 ms online, so reaching 100% takes about 100 × 70
     * = 7000 ms, the same as the online timeout; offline it is 30 ms, so 100 × 30 = 3000 ms.
     */
    private int progressRetryDelay;
    /**
     * How long before SkipTask forces the exit: 7000 ms online, 3000 ms offline.
     */
    private int timeoutDelay;
    /**
     * Set by PluginLoadListener; when it is non-empty, openMain forwards it as the "ad_id" extra.
     */
    String adId;
    /**
     * Set by openMain once it starts the next screen, so later timeout or ad callbacks do nothing.
     */
    boolean skipped;

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    private void startRotation() {
        // Spins the loading image around its vertical axis once every 1.2 s; a repeat count of -1
        // repeats it until it is cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(loadingImageView, "rotationY", 0.0f, 360.0f).setDuration(1200L);
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.start();
    }

    private void startPreload() {
        app.ads.loader.ApplyAdLoader.getInstance().start();
    }

    private void scheduleRotate() {
        // Removing before posting keeps at most one pending copy of each task, even if a schedule
        // method runs twice.
        handler.removeCallbacks(rotateTask);
        handler.postDelayed(rotateTask, 600L);
    }

    private void scheduleSkip() {
        handler.removeCallbacks(skipTask);
        handler.postDelayed(skipTask, timeoutDelay);
    }

    private void scheduleProgress() {
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, progressRetryDelay);
    }

    private void registerAdReceiver() {
        if (adReceiver == null) {
            adReceiver = new AdResultReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("ad_loaded");
        filter.addAction("ad_failed_to_load");
        // Uses the app-local broadcast manager obtained in onCreateView, so this must run after
        // the view is created.
        broadcastManager.registerReceiver(adReceiver, filter);
    }

    private void registerCloseReceiver() {
        if (closeDialogReceiver != null) {
            IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            getActivity().registerReceiver(closeDialogReceiver, filter);
        }
    }

    private void showLogo() {
        logoView.setImageResource(R.drawable.ic_icon);
    }

    private void unregisterCloseReceiver() {
        if (closeDialogReceiver != null) {
            // unregisterReceiver throws for a receiver that is not registered. The exception is
            // swallowed, and the field then stays set.
            try {
                getActivity().unregisterReceiver(closeDialogReceiver);
                closeDialogReceiver = null;
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        BackgroundUtils.apply(this, R.drawable.splash_bg, view);
        logoView = view.findViewById(R.id.iv_keyboard_logo);
        loadingImageView = view.findViewById(R.id.iv_loading);
        statusText = view.findViewById(R.id.tv_status);
        progressBar = view.findViewById(R.id.pb_loading);
        progressText = view.findViewById(R.id.tv_progress);
        showLogo();
        startRotation();
        // Kept for registering and unregistering the ad result receiver; onViewCreated relies on
        // it being set here.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tears down the receivers and the timers when the view goes away, so no task or broadcast
        // touches the released views.
        unregisterAdReceiver();
        unregisterCloseReceiver();
        cancelPending();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the splash ad loader on pause and drops the reference, so a second pause does
        // nothing.
        if (loader != null) {
            loader.destroy();
            loader = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerCloseReceiver();
        if (NetworkUtils.isConnected(getActivity())) {
            // Online path: longer timings, listening for ad broadcasts, and loading the ad unless
            // the manager already has one.
            progressRetryDelay = 70;
            timeoutDelay = 7000;
            registerAdReceiver();
            if (isManagerReady()) {
                cancelPending();
                unregisterAdReceiver();
                // An ad is already available, so the splash exits immediately; the return skips
                // scheduling the timers.
                skipToMain();
                return;
            } else {
                loadAd();
                startPreload();
            }
        } else {
            // Offline path: no ad is loaded and no ad receiver is registered, so the timeout exit
            // after 3 s is the only way out.
            progressRetryDelay = 30;
            timeoutDelay = 3000;
            Toast.makeText(getActivity(), R.string.out_of_network, Toast.LENGTH_SHORT).show();
        }
        // Starts the frame cycling, the progress counter and the timeout together; both online and
        // offline paths end up here unless the early exit was taken.
        scheduleRotate();
        scheduleProgress();
        scheduleSkip();
    }

    protected boolean isManagerReady() {
        return com.bralerix.plugin.manager.AdManager.getInstance().isLoaded();
    }

    protected void loadAd() {
        // Loads the "splash" placement; the listener reports back to this fragment.
        loader = new app.ads.loader.MultiAdLoader("splash");
        loader.setListener(new PluginLoadListener(this));
        loader.load();
    }

    /**
     * Stops all three Handler tasks and the spin animation and drops the task references. It needs
     * rotateAnimator, so onCreateView must have run first.
     */
    protected void cancelPending() {
        handler.removeCallbacks(rotateTask);
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(skipTask);
        rotateTask = null;
        progressTask = null;
        skipTask = null;
        rotateAnimator.cancel();
        loadingImageView.clearAnimation();
    }

    protected void unregisterAdReceiver() {
        if (adReceiver != null) {
            try {
                broadcastManager.unregisterReceiver(adReceiver);
                adReceiver = null;
            } catch (Exception e) {
            }
        }
    }

    protected void skipToMain() {
        openMain(false);
    }

    /**
     * Opens TabThemeActivity once and finishes the splash activity. The close receiver is
     * unregistered even when the activity is gone. In that case skipped stays false, so a later
     * call can still try.
     */
    final void openMain(boolean timeout) {
        if (skipped) {
            return;
        }
        unregisterCloseReceiver();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        skipped = true;
        Intent intent = new Intent(activity, TabThemeActivity.class);
        Intent fromIntent = activity.getIntent();
        // The smart-cross extras are forwarded only when all three are present, and openType is
        // always rewritten to "SmartCross"; showAlert defaults to true.
        if (fromIntent.hasExtra("data") && fromIntent.hasExtra("openType") && fromIntent.hasExtra("showAlert")) {
            intent.putExtra("data", fromIntent.getStringExtra("data"));
            intent.putExtra("openType", "SmartCross");
            intent.putExtra("showAlert", fromIntent.getBooleanExtra("showAlert", true));
        }
        if (timeout) {
            // Only a timeout exit (SkipTask) adds skip_splash; ad-driven exits go through
            // skipToMain with false.
            intent.putExtra("skip_splash", true);
        }
        if (!TextUtils.isEmpty(adId)) {
            intent.putExtra("ad_id", adId);
        }
        // NEW_TASK with CLEAR_TOP starts the store screen on top of a cleared stack before this
        // activity finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        activity.finish();
    }

    final void rotateLogo() {
        // Example: with five frames and an index of 4, (4 + 1) % 5 = 0 wraps back to the first
        // frame.
        logoIndex = (logoIndex + 1) % loadingImages.length;
        loadingImageView.setImageResource(loadingImages[logoIndex]);
        scheduleRotate();
    }

    final void advanceProgress() {
        // At 100 the task is not rescheduled, so the progress loop stops there and only the
        // timeout or an ad result leaves the screen.
        if (progress >= 100) {
            return;
        }
        progress++;
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
        // The two stage values always differ, so each status message is set exactly when its stage
        // is reached.
        if (progress == progressStageA) {
            statusText.setText(R.string.check_progress_2);
        } else if (progress == progressStageB) {
            statusText.setText(R.string.check_progress_3);
        }
        scheduleProgress();
    }

    /**
     * Reacts only to "ad_loaded" by stopping the timers and leaving. "ad_failed_to_load" and any
     * other action are ignored, so the timeout still runs; unregistering is left to onDestroyView.
     */
    private class AdResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ad_loaded":
                    cancelPending();
                    skipToMain();
                    return;
                case "ad_failed_to_load":
                default:
            }
        }
    }
}
