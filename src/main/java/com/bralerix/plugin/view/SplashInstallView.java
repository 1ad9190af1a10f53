/*
 * A frame layout holding the logo, screenshot, description text and install button, which
 * presenters fill through its setters. The child views are looked up in onFinishInflate, so the
 * setters work only after inflation. It also runs two endless back-and-forth animations, a button
 * pulse and a screenshot drift; each is started by a resume method and cancelled by the matching
 * pause method.
 */
package com.bralerix.plugin.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikeyboard.theme.PolygonLion.R;

/**
 * The install and apply screen: keyboard logo, theme screenshot, a description and the button.
 */
public class SplashInstallView extends FrameLayout {
    private ImageView logoView;
    private ImageView screenshotView;
    private TextView descriptionView;
    private Button installButton;
    private ValueAnimator buttonAnimator;
    private ValueAnimator screenshotAnimator;

    public SplashInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById returns null when the inflated layout lacks the id, and the matching setter
        // would then throw.
        logoView = findViewById(R.id.iv_logo);
        screenshotView = findViewById(R.id.iv_screenshot);
        descriptionView = findViewById(R.id.tv_description);
        installButton = findViewById(R.id.btn_install);
    }

    public void setLogo(int drawableRes) {
        logoView.setImageResource(drawableRes);
    }

    public void setKeyboardScreenshotRes(int drawableRes) {
        screenshotView.setImageResource(drawableRes);
    }

    public void showKeyboardScreenshot() {
        screenshotView.setVisibility(View.VISIBLE);
    }

    public void setInstallDescription(String description) {
        descriptionView.setText(description);
    }

    public void showInstallButton() {
        installButton.setVisibility(View.VISIBLE);
    }

    public void setCta(int textRes) {
        installButton.setText(textRes);
    }

    public void setOnInstallListener(View.OnClickListener listener) {
        installButton.setOnClickListener(listener);
    }

    /**
     * Pulses the install button until paused.
     */
    public void resumeAnimation() {
        // Cancels a running pulse first, so repeated calls leave a single animator running.
        pauseAnimation();
        // Scales the button from its normal size to 8 percent larger on both axes.
        buttonAnimator = ObjectAnimator.ofPropertyValuesHolder(installButton,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.08f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.08f));
        // With reverse repeat, a 600 ms run gives a 1.2 s grow-and-shrink cycle.
        start(buttonAnimator, 600L);
    }

    public void pauseAnimation() {
        if (buttonAnimator != null) {
            buttonAnimator.cancel();
        }
    }

    /**
     * Lets the local screenshot drift up and down until paused.
     */
    public void onLocalResume() {
        // Cancels a running drift first, so repeated resumes leave a single animator.
        onLocalPause();
        // Moves the screenshot up to 12 pixels above its resting place and back, once every 3 s in
        // total.
        screenshotAnimator = ObjectAnimator.ofFloat(screenshotView, View.TRANSLATION_Y, 0f, -12f);
        start(screenshotAnimator, 1500L);
    }

    public void onLocalPause() {
        if (screenshotAnimator != null) {
            screenshotAnimator.cancel();
        }
    }

    /**
     * INFINITE repeat with REVERSE mode plays the animation forward, then backward, endlessly,
     * until cancel() is called.
     */
    private static void start(ValueAnimator animator, long duration) {
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }
}
