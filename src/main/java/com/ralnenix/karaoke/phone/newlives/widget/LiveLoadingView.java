package com.ralnenix.karaoke.phone.newlives.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;

public class LiveLoadingView extends LinearLayout {

    OnLoadClickListener loadClickListener;
    Context context;
    ImageView loadingIcon;
    TextView loadingText;
    Button reloadButton;
    AnimationDrawable animation;

    public LiveLoadingView(Context context) {
        super(context);
        initView(context);
    }

    public LiveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View contentView = View.inflate(this.context, R.layout.view_liveloading, LiveLoadingView.this);
        loadingIcon = (ImageView) contentView.findViewById(R.id.vll_iv);
        loadingText = (TextView) contentView.findViewById(R.id.vll_tv);
        reloadButton = (Button) contentView.findViewById(R.id.vll_btn);

        loadingIcon.setBackgroundResource(R.anim.anim_loading);
        animation = (AnimationDrawable) loadingIcon.getBackground();

        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingIcon.setBackgroundResource(R.anim.anim_loading);
                loadingText.setText(LiveLoadingView.this.context.getString(R.string.activity_loading_data_tip));
                animation = (AnimationDrawable) loadingIcon.getBackground();
                animation.start();
                reloadButton.setVisibility(View.GONE);
                if (loadClickListener != null) {
                    loadClickListener.onLoadClicked();
                }
            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            if (visibility == View.VISIBLE && animation != null) {
                reloadButton.setVisibility(View.GONE);
                loadingText.setText(context.getString(R.string.activity_loading_data_tip));
                loadingIcon.setBackgroundResource(R.anim.anim_loading);
                animation.start();
            }
        } else if (animation != null) {
            animation.stop();
        }
    }

    public interface OnLoadClickListener {
        void onLoadClicked();
    }

    public void setOnLoadClickListener(OnLoadClickListener loadClickListener) {
        this.loadClickListener = loadClickListener;
    }

    public void setReloadButtonVisible(boolean b) {
        if (b) {
            reloadButton.setVisibility(View.VISIBLE);
            loadingText.setText(context.getString(R.string.live_load_error));
            if (animation != null) animation.stop();
            loadingIcon.setBackgroundResource(R.drawable.k40_zb_cxjz_xk);
        } else {
            reloadButton.setVisibility(View.GONE);
            loadingText.setText(context.getString(R.string.activity_loading_data_tip));
            loadingIcon.setBackgroundResource(R.anim.anim_loading);
            if (animation != null) animation.start();
        }
    }

    public void setTitle(String title){
        if(null != title && !title.trim().equals("")){
            loadingText.setText(title);
        }
    }
}
