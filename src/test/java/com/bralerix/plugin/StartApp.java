/*
 * Launches the app as a phone would and prints what each screen shows; it asserts nothing. It
 * starts SplashActivity from a launcher intent, then advances the main looper in 100 ms steps
 * until the splash starts another activity. It builds TabThemeActivity from that intent, idles one
 * more second and prints that screen. Each screen is printed by walking its visible view tree.
 */
package com.bralerix.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralerix.plugin.activity.SplashActivity;
import com.bralerix.plugin.themestore.activity.TabThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start: runs the app as a phone would, from the launcher intent, and prints what each screen
 * shows. Named without "Test" so that only the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ikeyboard.theme.PolygonLion", SplashActivity.class.getName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        print("Splash screen", splash.get());
        Intent next = null;
        // At most 100 steps of 100 ms, so about 10 s of looper time. If nothing starts in that
        // time, next stays null and getComponent throws.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        print("Splash screen, handing over", splash.get());
        System.out.println("Opened: " + next.getComponent().getShortClassName() + " " + next.getExtras());
        // The intent started by the splash, with its extras, is the one the theme screen is built
        // from.
        Activity theme = Robolectric.buildActivity(TabThemeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print("Theme screen", theme);
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title);
        dump(activity.getWindow().getDecorView());
    }

    private static void dump(View view) {
        // Returning here also skips the view's whole subtree, so children of a hidden group are
        // not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass with text is printed, such as a Button, by class name and text.
        // Images and progress bars are printed only when they have an id, by resource entry name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getId() != View.NO_ID && (view instanceof ImageView || view instanceof ProgressBar)) {
            System.out.println("  " + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()));
        }
        // Children are walked in order, depth first, so the output follows the layout's order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
