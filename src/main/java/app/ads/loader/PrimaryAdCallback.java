/*
 * Handles the primary banner slot of a MultiAdLoader: a success is delivered to the listener at
 * once and cancels the timeout. A failure within 3000 ms of the round start only counts toward
 * onSlotFinished. A later failure picks a loaded secondary, then a loaded tertiary, or reports
 * failure if the tertiary failed too.
 */
package app.ads.loader;

import com.ikeyboard.theme.PolygonLion.R;
import com.bralerix.plugin.manager.App;

import java.util.HashMap;

class PrimaryAdCallback implements AdManager.LoadCallback {
    final MultiAdLoader owner;

    PrimaryAdCallback(MultiAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded(Object ad) {
        // Status is set before delivery, so AdTimeoutTask and the other callbacks see the primary
        // as loaded and do not deliver.
        owner.primaryAd = ad;
        if (null != owner.primaryBanner)
            owner.primaryBanner.setLoadStatus(1);
        String adUnitId = owner.primaryBanner != null ? owner.primaryBanner.getUnitId() : "";
        owner.reportLoad(adUnitId, "1"); // 报告分析数据
        if (owner.listener != null) {
            if (owner.loadedAds == null) owner.loadedAds = new HashMap<>();
            owner.loadedAds.put("1", adUnitId); // 缓存广告单元ID
            // 关闭超时任务
            if (owner.timeoutHandler != null) owner.timeoutHandler.removeCallbacksAndMessages(null);
            owner.listener.onLoaded(ad, adUnitId);
        }
        // Counted whether or not a listener was present.
        owner.onSlotFinished();
    }

    @Override
    public void onFailed(String message) {
        if (null != owner.primaryBanner) owner.primaryBanner.setLoadStatus(2);
        // Example: a failure 1.2 s after start only counts toward onSlotFinished; one at 4 s
        // checks the other slots right away.
        long timeoutInterval = System.currentTimeMillis() - owner.startTime;
        if (timeoutInterval <= 3000L) {
            owner.onSlotFinished();
        } else {
            // 检查第二广告加载状态
            if (owner.secondaryBanner != null) {
                // The secondary is preferred; when it has not loaded, whether pending or failed,
                // the tertiary decides, and a tertiary still at status 0 leaves the outcome to its
                // own callback.
                if (owner.secondaryBanner.getLoadStatus() == 1) {
                    String adUnitId = owner.secondaryBanner.getUnitId();
                    owner.reportLoad(adUnitId, "2");
                    if (owner.listener != null) owner.listener.onLoaded(owner.secondaryAd, adUnitId);
                } else if (owner.tertiaryBanner != null) {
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

    @Override
    public void onClosed() {
        // 广告关闭时的处理
    }
}
