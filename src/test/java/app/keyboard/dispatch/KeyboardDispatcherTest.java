/*
 * Checks the broadcasts that KeyboardDispatcher sends. showToast sends the given apply-theme
 * action, names this app as the theme package and sets the toast flag. dispatch sends and starts
 * nothing for status types it does not handle.
 */
package app.keyboard.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import app.keyboard.CheckStatus;
import app.keyboard.packages.PackageNames;
import app.keyboard.type.KeyboardHandler;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardDispatcherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showToastSendsTheThemeWithTheToastFlag() {
        String action = PackageNames.ENCODED_2 + ".action.APPLY_THEME";
        KeyboardDispatcher.showToast(app, action);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Robolectric keeps every broadcast in the order sent, so the last one is the intent that
        // showToast just sent.
        Intent theme = sent.get(sent.size() - 1);
        assertEquals(action, theme.getAction());
        assertEquals(app.getPackageName(), theme.getStringExtra("themepackname"));
        assertTrue(theme.getBooleanExtra("show_toast", false));
    }

    @Test
    public void unknownTypeSendsAndStartsNothing() {
        int before = shadowOf(app).getBroadcastIntents().size();
        // Type 7 with full data and type 1 with null fields both leave the broadcast count and
        // started activities unchanged.
        KeyboardDispatcher.dispatch(app, new CheckStatus(7, KeyboardHandler.MAIN_KEYBOARD, "x.action.APPLY_THEME", "x"));
        KeyboardDispatcher.dispatch(app, new CheckStatus(1, null, null, null));
        assertEquals(before, shadowOf(app).getBroadcastIntents().size());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The qualified name selects the dispatch package's KeyboardHandler rather than the
        // imported enum of the same name; for that class, type 2 has no handler.
        assertNull(HandlerFactory.createHandler(2, app.keyboard.dispatch.KeyboardHandler.class));
    }
}
