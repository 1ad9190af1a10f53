// Stand-in for the support library's MultiDexApplication (no registry here serves multidex): a plain
// Application, since the JVM host needs no secondary dex loading.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
