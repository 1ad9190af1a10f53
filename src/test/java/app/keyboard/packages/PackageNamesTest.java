/*
 * Checks that getVersion returns the listed version of a known package and returns 0 otherwise.
 */
package app.keyboard.packages;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageNamesTest {
    @Test
    public void versionIsTheListedOneElseZero() {
        assertEquals(212401, PackageNames.getVersion(PackageNames.ENCODED_1));
        assertEquals(0, PackageNames.getVersion(PackageNames.ENCODED_6));
        assertEquals(0, PackageNames.getVersion(PackageNames.ENCODED_4));
        // A null package name also gives 0 rather than throwing.
        assertEquals(0, PackageNames.getVersion(null));
    }
}
