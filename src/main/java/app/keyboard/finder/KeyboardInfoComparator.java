package app.keyboard.finder;

import com.bralerix.plugin.keyboard.KeyboardInfoManager.KeyboardInfo;

import java.util.Comparator;

/**
 * Orders keyboards for MainKeyboardFinder: highest version first.
 */
class KeyboardInfoComparator implements Comparator<KeyboardInfo> {
    final MainKeyboardFinder finder;

    KeyboardInfoComparator(MainKeyboardFinder finder) {
        this.finder = finder;
    }

    @Override
    public int compare(KeyboardInfo first, KeyboardInfo second) {
        return Integer.compare(second.getVersion(), first.getVersion());
    }
}
