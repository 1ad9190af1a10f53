/*
 * Records key "2" in ApplyAdLoader.applyTypes when the second theme-apply unit loads, and counts a
 * failure otherwise; loading and close events are ignored.
 */
package app.ads.loader;

/**
 * apply广告获取第二个Native广告
 */
class ApplyCallbackType2 implements AdManager.LoadCallback {

    final ApplyAdLoader loader;

    ApplyCallbackType2(ApplyAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoaded(Object ad) {
        loader.applyTypes.put("2", loader.themeNativeId2);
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
