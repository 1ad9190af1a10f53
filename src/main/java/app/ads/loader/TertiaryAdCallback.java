/*
 * Handles the tertiary banner slot, which uses the base unit id. Its success is cached under key
 * "3", where AdTimeoutTask takes it only when key "2" is absent. Its failure counts toward
 * onSlotFinished within the 3000 ms window; after the window it acts only once the primary has
 * failed, delivering a loaded secondary or reporting overall failure if the secondary failed too.
 */
package app.ads.loader;

import com.ikeyboard.theme.PolygonLion.R;
import com.bralerix.plugin.manager.App;

import java.util.HashMap;

/**
 * Mirrors SecondaryAdCallback for the tertiary slot, caching key "3" and delivering directly only
 * after 3000 ms, and only when neither higher slot has loaded.
 */
class TertiaryAdCallback implements AdManager.LoadCallback {
    final MultiAdLoader owner;

    TertiaryAdCallback(MultiAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded(Object ad) {
        // Stored so that a late primary or secondary failure can hand this ad to the listener.
        owner.tertiaryAd = ad;
        if (null != owner.tertiaryBanner) owner.tertiaryBanner.setLoadStatus(1);
        String adUnitId = owner.tertiaryBanner != null ? owner.tertiaryBanner.getUnitId() : "";
        // 缓存广告单元ID
        if (owner.loadedAds == null) owner.loadedAds = new HashMap<>();
        owner.loadedAds.put("3", adUnitId);
        // Example: a success at 4 s with the primary failed and the secondary still at 0 is
        // delivered here; a success at 2.5 s is only cached.
        long timeoutInterval = System.currentTimeMillis() - owner.startTime;
        // Past 3 s the timeout task has already run, so this success is delivered directly unless
        // the primary or secondary has loaded and was delivered instead.
        if (timeoutInterval > 3000L && (owner.primaryBanner == null || owner.primaryBanner.getLoadStatus() != 1)
                && (owner.secondaryBanner == null || owner.secondaryBanner.getLoadStatus() != 1)) {
            // 超时后直接回调
            owner.reportLoad(adUnitId, "3");
            if (owner.listener != null) owner.listener.onLoaded(ad, adUnitId);
        }
        // Counted whether or not this success was delivered.
        owner.onSlotFinished();
    }

    @Override
    public void onFailed(String message) {
        if (null != owner.tertiaryBanner) owner.tertiaryBanner.setLoadStatus(2);
        long timeoutInterval = System.currentTimeMillis() - owner.startTime;
        // Example: a failure at 2 s only counts; at 6 s, with primary and secondary both at status
        // 2, it reports failure under the base unit id.
        if (timeoutInterval <= 3000L) {
            owner.onSlotFinished();
        } else {
            // 检查第一广告加载状态
            if (owner.primaryBanner != null && owner.primaryBanner.getLoadStatus() != 1) {
                if (owner.primaryBanner.getLoadStatus() == 2) {
                    // 检查第二广告加载状态
                    if (owner.secondaryBanner != null) {
                        // A secondary still at status 0 leads to no action here; its own callback
                        // handles it.
                        if (owner.secondaryBanner.getLoadStatus() == 1) {
                            String adUnitId = owner.secondaryBanner.getUnitId();
                            owner.reportLoad(adUnitId, "2");
                            if (owner.listener != null) owner.listener.onLoaded(owner.secondaryAd, adUnitId);
                        } else if (owner.secondaryBanner.getLoadStatus() == 2) {
                            // 全部加载失败，进行默认广告
                            owner.reportLoad(App.getInstance().getString(R.string.banner_ad_unit_id), "3");
                            if (owner.listener != null) owner.listener.onFailed(message);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClosed() {
        // 广告关闭时的处理
    }
}
