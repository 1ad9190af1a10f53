/*
 * Loads three banner units in parallel for one placement and reports the chosen result to a
 * BannerLoadListener. load resets round state, starts a 3-second AdTimeoutTask and asks each
 * BannerSlot to load through AdManager. The Primary, Secondary and Tertiary callbacks then update
 * slot status, cache loaded unit ids in loadedAds and count finished slots. A primary success is
 * delivered at once and cancels the timeout; otherwise the timeout or a later callback picks the
 * next loaded slot, and onSlotFinished reports failure once three completions are counted with
 * loadedAds empty. The callbacks and AdTimeoutTask read and write this object's package-private
 * fields directly.
 */
package app.ads.loader;

import android.os.Handler;
import android.text.TextUtils;

import com.ikeyboard.theme.PolygonLion.R;
import com.bralerix.plugin.manager.App;

import app.ads.analytics.Analytics;
import app.analytics.AnalyticsReporter;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 多Ad广告加载器
 * 
 * 实现了自制的刷超时的跳过
 * 
 * 加载Banner广告优先级
 * 第一条 > 第二条 > 原始条
 */
public class MultiAdLoader {

    /**
     * Marker subclasses that give each slot its own type; they add no behavior to BannerSlot.
     */
    private static class PrimaryBanner extends BannerSlot{
        public PrimaryBanner(String unitId, MultiAdLoader owner) {
            super(unitId, owner);
        }
    }

    private static class SecondaryBanner extends BannerSlot{
        public SecondaryBanner(String unitId, MultiAdLoader owner) {
            super(unitId, owner);
        }
    }

    private static class TertiaryBanner extends BannerSlot{

        public TertiaryBanner(String unitId, MultiAdLoader owner) {
            super(unitId, owner);
        }
    }

    /**
     * Holds one unit id and its status for the current round; callbacks set the status and load
     * resets it to 0.
     */
    abstract static class BannerSlot {
        private String unitId;
        protected int loadStatus = 0; // 0:未加载 1:成功 2:失败
        protected MultiAdLoader owner;

        public BannerSlot(String unitId, MultiAdLoader owner) {
            this.unitId = unitId;
            this.owner = owner;
        }

        public String getUnitId() {
            return unitId;
        }

        public int getLoadStatus() {
            return loadStatus;
        }

        public void setLoadStatus(int status) {
            this.loadStatus = status;
        }

        /**
         * Goes through the shared AdManager: a unit still loading from an earlier call gets no
         * callback, and a unit already loaded is reported through onLoaded before this returns.
         */
        public void load(AdManager.LoadCallback callback, String adId) {
            // 使用AdManager加载
            AdManager.getInstance().load(
                App.getInstance(),
                adId,
                unitId,
                callback
            );
        }
    }


    BannerSlot primaryBanner = null;    // 第一Banner
    BannerSlot secondaryBanner = null;   // 第二Banner
    BannerSlot tertiaryBanner = null;    // 第三条原始Banner
    /**
     * Kept so that a later callback for another slot can deliver this slot's ad.
     */
    Object primaryAd = null;     // 第一广告
    Object secondaryAd = null;    // 第二广告
    Object tertiaryAd = null;     // 第三广告

    private AtomicInteger pendingCount;  // 已结束加载的广告位数
    private String placementId;   // 广告位标记ID
    // 广告展现成功计时，如果成功的广告显示了，就停止计时
    Handler timeoutHandler;  // 刷新超时监听器
    /**
     * Keys "1", "2" and "3" for slots that loaded this round; AdTimeoutTask reads "2" before "3",
     * and destroy sets it to null.
     */
    HashMap<String,String> loadedAds; // 已加载的广告单元ID

    BannerLoadListener listener; // 加载进度回调监听

    // 上一次广告加载的时间
    long startTime;
    /**
     * Once destroy sets it, reportLoad sends nothing for this instance.
     */
    private boolean destroyed = false;
    
    /**
     * adId becomes the placement id passed with each slot's AdManager request, and through it the
     * analytics tag.
     */
    public MultiAdLoader(String adId) {
        this.placementId = adId;
        loadedAds = new HashMap<>();
        pendingCount = new AtomicInteger(0);
    }


    /**
     * The primary slot is on unit 1, the secondary on unit 2 and the tertiary on the base unit.
     * Existing slots are reused across repeated loads.
     */
    private BannerSlot createPrimaryBanner() {
        if (primaryBanner == null) {
            return new PrimaryBanner(App.getInstance().getString(R.string.banner_ad_unit_id_1), this);
        }
        return primaryBanner;
    }

    private BannerSlot createTertiaryBanner() {
        if (tertiaryBanner == null) {
            return new TertiaryBanner(App.getInstance().getString(R.string.banner_ad_unit_id), this);
        }
        return tertiaryBanner;
    }

    private BannerSlot createSecondaryBanner() {
        if (secondaryBanner == null) {
            return new SecondaryBanner(App.getInstance().getString(R.string.banner_ad_unit_id_2), this);
        }
        return secondaryBanner;
    }


    /**
     * new Handler() binds to the calling thread's Looper, so load must run on a thread that has
     * one, and the task runs there; startTime is the origin for every 3000 ms check in the
     * callbacks.
     */
    private void startTimeout() {
        timeoutHandler = new Handler();
        // 刷新超时定为3秒
        timeoutHandler.postDelayed(new AdTimeoutTask(this), 3 * 1000L);
        startTime = System.currentTimeMillis();
    }


    /**
     * Every success reaches this counter, but failures only do within 3000 ms, so after a late
     * failure it can stay below 3 and no onFailed comes from here; the null guards let a callback
     * that arrives after destroy run without throwing.
     */
    final void onSlotFinished() {
        // 空值检查，防止访问已释放的对象
        if (pendingCount == null) {
            pendingCount = new AtomicInteger(0);
        }
        if (loadedAds == null) {
            loadedAds = new HashMap<>();
        }
        
        int finished = pendingCount.incrementAndGet();
        // Example: primary, secondary and tertiary fail at 1 s, 2 s and 2.5 s, so the count
        // reaches 3 with loadedAds empty and onFailed(null) fires.
        if (finished == 3 && loadedAds.isEmpty() && listener != null) {
            listener.onFailed(null);
        }

    }

    /**
     * Cancels the pending timeout and drops round state and the listener, so later callbacks find
     * no listener and deliver nothing; AdManager's requests are not touched.
     */
    public void destroy() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        
        // 清理加载的广告数据
        loadedAds = null;
        
        // 清理监听器
        listener = null;
        
        // 清理Banner引用
        primaryBanner = null;
        secondaryBanner = null;
        tertiaryBanner = null;
        
        // 清理计数器
        pendingCount = null;
        
        destroyed = true;
    }

    /**
     * Needs to be set before results arrive; a primary success caches key "1" only while a
     * listener is present.
     */
    public void setListener(BannerLoadListener listener) {
        this.listener = listener;
    }

    /**
     * 开始加载广告
     */
    public void load() {
        // A repeated load starts a fresh round: nothing finished, cached or loaded yet.
        pendingCount = new AtomicInteger(0);
        loadedAds = new HashMap<>();
        // 初始化BannerSlot
        primaryBanner = createPrimaryBanner();
        secondaryBanner = createSecondaryBanner();
        tertiaryBanner = createTertiaryBanner();
        primaryBanner.setLoadStatus(0);
        secondaryBanner.setLoadStatus(0);
        tertiaryBanner.setLoadStatus(0);
        
        // 开始超时计时
        startTimeout();
        
        // 并行加载3个广告单元
        primaryBanner.load(primaryCallback, placementId);
        secondaryBanner.load(secondaryCallback, placementId);
        tertiaryBanner.load(tertiaryCallback, placementId);
    }

    /**
     * Field initializers run before the constructor body, so these callbacks exist before any
     * load.
     */
    private AdManager.LoadCallback primaryCallback = new PrimaryAdCallback(this);
    private AdManager.LoadCallback secondaryCallback = new SecondaryAdCallback(this);
    private AdManager.LoadCallback tertiaryCallback = new TertiaryAdCallback(this);
    
    /**
     * 报告广告加载完成（用于分析）
     */
    final void reportLoad(String unitId, String bannerId) {
        try {
            if (destroyed) return;
            if (TextUtils.isEmpty(unitId)) return;
            
            Analytics.Params params = new Analytics.Params();
            if (!TextUtils.isEmpty(unitId) && unitId.length() > 4) {
                params.put("id", unitId.substring(unitId.length() - 4));
            } else {
                params.put("id", unitId);
            }
            params.put("duration", String.valueOf(System.currentTimeMillis() - startTime));
            params.put("type", bannerId);
            AnalyticsReporter.report(App.getInstance(), "open_ad_loaded", "duration", params);
        } catch (Exception e) {
            // 统计失败不影响广告加载
            e.printStackTrace();
        }
    }


    /**
     * 加载状态监听
     */
    public interface BannerLoadListener {
        void onLoaded(Object obj, String unitId);
        void onFailed(String message);
    }
    
}
