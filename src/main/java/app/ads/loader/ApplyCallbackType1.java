/*
 * Records key "1" in ApplyAdLoader.applyTypes when the first theme-apply unit loads, and counts a
 * failure otherwise; loading and close events are ignored.
 */
package app.ads.loader;

/**
 * apply广告获取第一个Native广告
 */
class ApplyCallbackType1 implements AdManager.LoadCallback {
    final ApplyAdLoader loader;

    ApplyCallbackType1(ApplyAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoaded(Object ad) {
        loader.applyTypes.put("1", loader.themeNativeId1);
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
