/*
 * Callback for the third initial theme-apply request: success records key "3", and failure counts
 * toward the three failures that start the fallback request.
 */
package app.ads.loader;

    /**
     * apply广告获取最后一个Native广告
     */
class ApplyCallbackType3B implements AdManager.LoadCallback {
    final ApplyAdLoader loader;

    ApplyCallbackType3B(ApplyAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoaded(Object ad) {
        loader.applyTypes.put("3", loader.themeNativeId);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onFailed(String message) {
        loader.onLoadFailed();
    }
}
