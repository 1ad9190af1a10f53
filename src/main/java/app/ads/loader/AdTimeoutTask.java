/*
 * Runs three seconds after a MultiAdLoader round starts and, if the primary banner has not loaded,
 * delivers the best cached fallback unit id to the listener. It reads the loader's fields
 * directly, so it checks for the null loadedAds that destroy leaves behind.
 */
package app.ads.loader;

class AdTimeoutTask implements Runnable {
    final MultiAdLoader loader;

    AdTimeoutTask(MultiAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // 主Banner加载状态判断
        if (null == loader.primaryBanner || loader.primaryBanner.getLoadStatus() == 1) {
            // 主Banner加载成功，不需要超时处理
            return;
        }
        
        // 检查loadedAds是否为null（防止destroy()已经被调用）
        if (loader.loadedAds == null) {
            return;
        }
        
        // 从已加载的广告中获取第一个缓存的广告单元ID
        // 优先级：2 > 3（1未加载成功）
        if (loader.loadedAds.containsKey("2")) {
            // Secondary wins over tertiary; with neither cached, nothing is delivered here, and
            // later callbacks report success or failure.
            if (loader.listener != null) {
                String adUnitId = loader.loadedAds.get("2");
                loader.reportLoad(adUnitId, "2");
                // Only the unit id is delivered; the ad argument is null.
                loader.listener.onLoaded(null, adUnitId);
            }
        } else if (loader.loadedAds.containsKey("3")) {
            if (loader.listener != null) {
                String adUnitId = loader.loadedAds.get("3");
                loader.reportLoad(adUnitId, "3");
                loader.listener.onLoaded(null, adUnitId);
            }
        }
    }
}
