/*
 * Orders keyboard infos so that the highest version comes first and null entries sink to the end.
 */
package app.keyboard.finder;

import com.bralerix.plugin.keyboard.KeyboardInfoManager.KeyboardInfo;

import java.util.Comparator;

/**
 * Orders keyboards for MainKeyboardFinder: highest version first, null entries last.
 */
class KeyboardInfoComparator implements Comparator<KeyboardInfo> {
    final MainKeyboardFinder finder;

    KeyboardInfoComparator(MainKeyboardFinder finder) {
        this.finder = finder;
    }

    @Override
    public int compare(KeyboardInfo first, KeyboardInfo second) {
        if (first == null || second == null) {
            // Boolean.compare puts false before true, so a null first argument gives 1 and sorts
            // after a non-null one; two nulls compare equal.
            return Boolean.compare(first == null, second == null);
        }
        // The arguments are swapped to sort in descending order: versions 3 and 5 give a positive
        // result, so 5 comes first.
        return Integer.compare(second.getVersion(), first.getVersion());
    }
}
