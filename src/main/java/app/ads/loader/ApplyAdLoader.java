/*
 * Singleton that preloads the three native units for the theme-apply page through AdManager and
 * records in applyTypes which ones loaded. start resets the failure counter and fires three
 * requests, whose callbacks either record a key or call onLoadFailed. When all three fail, the
 * placement's own unit is requested as a last resort. consumeApplyType later hands out one loaded
 * unit id by priority and forgets it.
 */
package app.ads.loader;

import android.util.Log;

import com.ikeyboard.theme.PolygonLion.R;
import com.bralerix.plugin.manager.App;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ApplyAdLoader {

    // 优先级顺序
    HashMap<String,String> applyTypes = new HashMap<>();

    private AtomicInteger errorCounter = new AtomicInteger(3); // 刚进入应用时广告尝试网络请求次数，3个广告加起来

    // theme apply 广告id
    String themeNativeId1 = App.getInstance().getString(R.string.admob_native_id_theme_apply_1);
    String themeNativeId2 = App.getInstance().getString(R.string.admob_native_id_theme_apply_2);
    /**
     * Key "3" maps to this id whichever request filled it.
     */
    String themeNativeId = App.getInstance().getString(R.string.admob_native_id_theme_apply);


    private ApplyAdLoader() {
    }

    public static ApplyAdLoader getInstance() {
        return ApplyAdLoaderHolder.INSTANCE;
    }

    private static class ApplyAdLoaderHolder {
        private static final ApplyAdLoader INSTANCE = new ApplyAdLoader();
    }

    /**
     * 自身逻辑中调用
     */
    final void onLoadFailed() {
        // Example: three failures take the counter 3→2→1→0, and the last one starts the fallback;
        // successes do not decrement, so one success and two failures stop at 1 with no fallback.
        int eCount = errorCounter.decrementAndGet();
        Log.d("ApplyAdLoader", "errorCount = " + eCount);
        // 请求全部失败，尝试原始广告
        if (eCount == 0) {
            // The fallback's callback records key "3" on success; its failure takes the counter
            // below zero, so no further fallback starts.
            AdManager.getInstance().load(App.getInstance(), "apply",
                    com.bralerix.plugin.manager.AdManager.getInstance().getAdUnitId(AdPlacement.Native_Theme_Apply.ordinal()), new ApplyCallbackType3A(this));
        }
    }

    /**
     * A repeated start gets a fresh budget of three failures, but applyTypes is not cleared, so
     * keys from earlier rounds remain until consumed.
     */
    public void start() {
        // 启动后开始3条连续NetWorkRequest
        errorCounter.set(3);
        loadFirstNativeAd();
        loadSecondNativeAd();
        loadThemeNativeAd();
    }


    private void loadFirstNativeAd() {

        AdManager.getInstance().load(App.getInstance(), "apply", themeNativeId1, new ApplyCallbackType1(this));
    }

    private void loadSecondNativeAd() {

        AdManager.getInstance().load(App.getInstance(), "apply", themeNativeId2, new ApplyCallbackType2(this));
    }

    private void loadThemeNativeAd() {

        AdManager.getInstance().load(App.getInstance(), "apply", themeNativeId, new ApplyCallbackType3B(this));
    }


    /**
     * Fetch Apply Ad with priority rule: 1 > 2 > original
     */
    public String consumeApplyType() {
        // Each key is removed when returned, so a loaded unit is handed out once; null means
        // nothing loaded since it was last consumed.
        if (applyTypes.containsKey("1")) {
            Log.d("ApplyAdLoader", "applyAdType = " + 1);
            applyTypes.remove("1");
            return themeNativeId1;
        }
        if (applyTypes.containsKey("2")) {
            Log.d("ApplyAdLoader", "applyAdType = " + 2);
            applyTypes.remove("2");
            return themeNativeId2;
        }
        if (applyTypes.containsKey("3")) {
            Log.d("ApplyAdLoader", "applyAdType = " + 3);
            applyTypes.remove("3");
            return themeNativeId;
        }
        return null;
    }
}
