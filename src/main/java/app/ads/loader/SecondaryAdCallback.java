/*
 * Handles the secondary banner slot: a success is cached under key "2" for AdTimeoutTask, and
 * after the 3000 ms window it is delivered directly if the primary has not loaded. A failure
 * within the window only counts toward onSlotFinished. A later failure acts only once the primary
 * has failed, then delivers a loaded tertiary or reports failure if the tertiary failed too.
 */
package app.ads.loader;

import com.ikeyboard.theme.PolygonLion.R;
import com.bralerix.plugin.manager.App;

import java.util.HashMap;

class SecondaryAdCallback implements AdManager.LoadCallback {
    final MultiAdLoader owner;

    SecondaryAdCallback(MultiAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded(Object ad) {
        // Kept so that a late primary or tertiary failure can deliver this ad.
        owner.secondaryAd = ad;
        if (null != owner.secondaryBanner) owner.secondaryBanner.setLoadStatus(1);
        String adUnitId = owner.secondaryBanner != null ? owner.secondaryBanner.getUnitId() : "";
        // 缓存广告单元ID
        if (owner.loadedAds == null) owner.loadedAds = new HashMap<>();
        // Cached even with no listener, unlike the primary's key.
        owner.loadedAds.put("2", adUnitId);
        // Example: a success at 2 s is only cached and left to the timeout; at 3.5 s, with the
        // primary pending or failed, it is delivered here.
        long timeoutInterval = System.currentTimeMillis() - owner.startTime;
        // Past 3 s the timeout task has already run, so this success would otherwise never reach
        // the listener; a primary that has loaded was delivered already and wins.
        if (timeoutInterval > 3000L && (owner.primaryBanner == null || owner.primaryBanner.getLoadStatus() != 1)) {
            // 超时后直接回调
            owner.reportLoad(adUnitId, "2");
            if (owner.listener != null) owner.listener.onLoaded(ad, adUnitId);
        }
        owner.onSlotFinished();
    }

    @Override
    public void onFailed(String message) {
        if (null != owner.secondaryBanner) owner.secondaryBanner.setLoadStatus(2);
        long timeoutInterval = System.currentTimeMillis() - owner.startTime;
        // Example: a failure at 1 s just counts; at 5 s, with primary status 2 and tertiary 1, the
        // tertiary's cached ad is delivered.
        if (timeoutInterval <= 3000L) {
            owner.onSlotFinished();
        } else {
            // 检查第一广告加载状态
            if (owner.primaryBanner != null && owner.primaryBanner.getLoadStatus() != 1) {
                if (owner.primaryBanner.getLoadStatus() == 2) {
                    // 检查第三广告加载状态
                    if (owner.tertiaryBanner != null) {
                        if (owner.tertiaryBanner.getLoadStatus() == 1) {
                            String adUnitId = owner.tertiaryBanner.getUnitId();
                            owner.reportLoad(adUnitId, "3");
                            if (owner.listener != null) owner.listener.onLoaded(owner.tertiaryAd, adUnitId);
                        } else if (owner.tertiaryBanner.getLoadStatus() == 2) {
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
