/*
 * Base for channel ad loaders. It holds the context, target container, listener and IDs, measures
 * the screen in the context-taking constructors, and sizes ads to the screen width.
 * initAdContainer builds a wrapper with a close button that notifies the listener, then clears
 * views through destroy.
 */
package com.brabevel.adloader;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevel.adloader.adinterface.AdListener;
import com.brabevel.adloader.adinterface.ILoader;

/**
 * <b>类说明</b>：</br>
 *     基础广告处理封装，必须继承；
 */
public abstract class BaseAdLoader implements ILoader {

    protected String TAG = "BaseAdLoader";
    /**
     * Static, so initLoader on any loader overwrites the app ID that every loader sees.
     */
    public static String appId;
    protected String placeId;

    protected AdListener adListener;

    protected Context mContext;
    protected RelativeLayout container;

    /**
     * Fallback size, replaced by the real display size when a context constructor runs.
     */
    protected int windowW = 1080;
    protected int windowH = 1920;

    /**
     * 一一一一一一一一录制页广告参数↓一一一一一一一一
     */
    protected float recyRateWH = 1.52F;
    protected int slideIntervalTime = 10;

    protected RelativeLayout adLayout;
    protected View adRootView;

    /**
     * 构造函数，使用之前必须先设置 TIANLAI/BAIDU/TOUTIAO 的id信息
     */
    public BaseAdLoader(Context context, RelativeLayout rl, AdListener adListener) {
        this.adListener = adListener;
        this.mContext = context;
        this.container = rl;
        initBaseAdLoader();

    }

    /**
     * 适用于获取当前对象模型
     */
    public BaseAdLoader(Context context, AdListener adListener) {
        this.adListener = adListener;
        this.mContext = context;
        initBaseAdLoader();
    }

    /**
     * Sets no context and skips display measurement, so the 1080x1920 defaults stay.
     */
    public BaseAdLoader() {
        TAG = getClass().getSimpleName();
    }

    /**
     * Uses mContext, which is why both constructors assign it before calling this method.
     */
    private void initBaseAdLoader() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        windowW = dm.widthPixels;
        windowH = dm.heightPixels;
    }

    /**
     * 计算高度
     *
     * @param rateWH 宽高比
     */
    protected int calculatedH(float rateWH) {
        // The cast truncates: with windowW 1080 and rateWH 1.52 the result is 710, from about
        // 710.5.
        return (int) (windowW / rateWH);
    }

    /**
     * 计算高度
     *
     * @param wrapW 宽度
     * @param wrapH 高度
     */
    protected int calculatedH(int wrapW, int wrapH) {
        return calculatedH(windowW, wrapW, wrapH);
    }

    /**
     * 计算高度
     *
     * @param w     屏幕的宽度
     * @param wrapW 广告宽度
     * @param wrapH 广告高度
     */
    protected int calculatedH(int w, int wrapW, int wrapH) {
        // Multiplies before dividing to keep integer precision, so w 1080 with a 600x250 ad gives
        // 1080*250/600 = 450; a wrapW of 0 throws ArithmeticException.
        return w * wrapH / wrapW;
    }

    /**
     * 资源占用-释放内存
     */
    @Override
    public void destroy() {
        if (adLayout != null) {
            adLayout.removeAllViews();
        }

        if (container != null) {
            container.removeAllViews();
        }
    }


    /**
     * 初始化广告容器
     */
    protected void initAdContainer() {
        // 初始化自己,容器
        adRootView = LayoutInflater.from(mContext).inflate(R.layout.adloader_ad_container_layout, null, false);
        adLayout = (RelativeLayout) adRootView.findViewById(R.id.adloader_ad_container);
        TextView tvClose = (TextView) adRootView.findViewById(R.id.ad_loader_close);
        if (DeviceUtils.isTV(mContext)) {
            tvClose.setTextSize(40);
        }
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before destroy, so it gets the container and root view while
                // their children are still attached.
                if (adListener != null) {
                    adListener.onAdClose(container, adRootView);
                }
                destroy();
            }
        });
    }

    @Override
    public void initLoader(String appId, String posId) {
        this.appId = appId;
        this.placeId = posId;
    }

}
