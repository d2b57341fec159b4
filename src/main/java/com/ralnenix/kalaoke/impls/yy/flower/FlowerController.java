package com.ralnenix.kalaoke.impls.yy.flower;

import android.os.Handler;
import android.os.Looper;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYFlowerConfigModel;

/**
 * Keeps the flowers the user may send in a YY room. Each config set here is told to the listener
 * as (flowers held, seconds until the next one); while fewer than the limit are held, one more
 * comes back after each duration.
 */
public class FlowerController {

    public interface FlowerListener {
        void onFlowerCount(int first, int left);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IYYFlowerConfigModel config;
    private FlowerListener listener;

    private final Runnable regain = new Runnable() {
        @Override
        public void run() {
            if (config != null) {
                config.increment();
                setConfig(config);
            }
        }
    };

    public void setListener(FlowerListener listener) {
        this.listener = listener;
    }

    public IYYFlowerConfigModel getConfig() {
        return config;
    }

    public void setConfig(IYYFlowerConfigModel model) {
        handler.removeCallbacks(regain);
        config = model;
        if (model == null) {
            return;
        }
        if (listener != null) {
            listener.onFlowerCount(model.getCurrentCount(), model.getDuration());
        }
        if (model.getCurrentCount() < model.getLimit() && model.getDuration() > 0) {
            handler.postDelayed(regain, model.getDuration() * 1000L);
        }
    }

    public void release() {
        handler.removeCallbacks(regain);
        listener = null;
    }
}
