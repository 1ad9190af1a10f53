/*
 * Callback for the fallback request started after all three theme-apply requests fail: success
 * records key "3" with the theme unit id, and failure decrements the counter once more.
 */
package app.ads.loader;

    /**
     * apply广告获取最后一个Native广告
     */
class ApplyCallbackType3A implements AdManager.LoadCallback {

    final ApplyAdLoader loader;

    ApplyCallbackType3A(ApplyAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded(Object ad) {
        loader.applyTypes.put("3", loader.themeNativeId);
    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onFailed(String message) {
        loader.onLoadFailed();
    }
}
