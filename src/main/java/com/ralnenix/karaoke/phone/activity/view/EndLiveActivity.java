package com.ralnenix.karaoke.phone.activity.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.phone.UIBaseActivity;
import com.ralnenix.karaoke.phone.activity.presenter.EndLivePresenter;
import com.ralnenix.karaoke.phone.notification.tongzhilan.ChatNotifier;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import me.lxw.dtl.scale.ScreenAdapter;

public class EndLiveActivity extends UIBaseActivity implements View.OnClickListener {

    private TextView liveTitleText;
    private TextView audienceNumText;
    private TextView musicNumText;
    private TextView timeOrMusicText;
    private TextView diamondNumText;
    private TextView coinNumText;
    private TextView diamondLabel;
    private TextView coinLabel;

    private TextView closeButton;

    public int audienceCount;
    public int roomId;

    private EndLivePresenter presenter;

    private CircleImageView headImage;
    private NetworkImageView headPendantImage;

    private TextView nameText;

    private NetworkImageView nameIcon;

    private ImageView dimImage;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.end_close_rl:
                presenter.onCloseClick();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_live);
        Intent intent = getIntent();
        //获取观众数
        audienceCount = intent.getIntExtra("mAudiences", 0);
        roomId = intent.getIntExtra("roomId", 0);
        presenter = new EndLivePresenter(this);
        dimImage = (ImageView) findViewById(R.id.end_dim_iv);
        headImage = (CircleImageView) findViewById(R.id.end_headiamge_circle);
        headPendantImage = (NetworkImageView) findViewById(R.id.end_headiamge_circle_guajian);
        headImage.setBorderWidth(ScreenAdapter.scale(4));
        headImage.setBorderColor(getResources().getColor(R.color.head_border_strock));
        nameText = (TextView) findViewById(R.id.end_name_tv);
        nameIcon = (NetworkImageView) findViewById(R.id.end_name_tv_icon);
        liveTitleText = (TextView) findViewById(R.id.end_live_tv);

        audienceNumText = (TextView) findViewById(R.id.end_audiencenum_tv);
        musicNumText = (TextView) findViewById(R.id.end_musicnum_tv);
        timeOrMusicText = (TextView) findViewById(R.id.musicortime_tv);
        diamondNumText = (TextView) findViewById(R.id.end_diamondnum_tv);
        coinNumText = (TextView) findViewById(R.id.end_coinnum_tv);
        diamondLabel = (TextView) findViewById(R.id.end_diamond_tv);
        coinLabel = (TextView) findViewById(R.id.end_coin_tv);
        closeButton = (TextView) findViewById(R.id.end_close_rl);
        closeButton.setBackgroundDrawable(ShapeDrawables.createBackground(200, 0, 2, -1));
        presenter.loadData();

        closeButton.setOnClickListener(this);
    }

    public void setNameAndPendant(String healIcon, String nameColor, String headPendantUrl) {

        if (!TextUtils.isEmpty(headPendantUrl)) {
            headPendantImage.setVisibility(View.VISIBLE);
            headPendantImage.setImageUrl(headPendantUrl, 0);
        } else {
            headPendantImage.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(healIcon)) {
            nameText.setTextColor(Color.WHITE);
            nameIcon.setVisibility(View.GONE);
        } else {
            nameIcon.setVisibility(View.VISIBLE);
            nameIcon.setImageUrl(healIcon, 0);
            if (!TextUtils.isEmpty(nameColor)) {
                nameText.setTextColor(Color.parseColor(nameColor));
            } else {
                nameText.setTextColor(Color.WHITE);
            }
        }
    }

    public void exitPage() {
        this.finish();
    }

    public void loadBlurredBackground(String url) {
        headImage.loadImage(url, R.drawable.k40_tongyong_yhmrtx);
        Log.i("blur", "url=" + url);
        if (url == null || TextUtils.isEmpty(url)) {
            url = "drawable://" + AppHelper.smallIconIds[0];
        }
        AppHelper.setBlurBackground(this, url, dimImage, 150);
    }

    public void showEndLiveTitle() {
        this.liveTitleText.setText(getResources().getString(R.string.end_live));
    }

    public void showViewTitle() {
        this.liveTitleText.setText(getResources().getString(R.string.end_view));
    }

    public void setNameText(String url) {
        nameText.setText(url);

    }

    public void setAudienceNum(int audience) {
        String string = formatCount(audience);
        audienceNumText.setText(string);
    }

    public void setCoinNum(int coin) {
        String string = formatCount(coin);
        coinNumText.setText(string);
    }

    public void setDiamondNum(int diamond) {
        String string = formatCount(diamond);
        diamondNumText.setText(string);
    }

    public void setMusicNum(String musicNum) {
        musicNumText.setText(musicNum);
    }

    public void setLiveTimeLabel() {
        timeOrMusicText.setText(getResources().getString(R.string.end_live_time));
    }

    public void setMusicLabel() {
        timeOrMusicText.setText(getResources().getString(R.string.end_live_music));
    }

    public void setGetDiamondLabel() {
        diamondLabel.setText(getResources().getString(R.string.end_get_diamond));
    }

    public void setSendDiamondLabel() {
        diamondLabel.setText(getResources().getString(R.string.end_send_diamond));
    }

    public void setGetCoinLabel() {
        coinLabel.setText(getResources().getString(R.string.end_get_coin));
    }

    public void setSendCoinLabel() {
        coinLabel.setText(getResources().getString(R.string.end_send_coin));
    }

    public String formatCount(int count) {
        String string = "";
        if (count > 100000) {
            string = count / 10000 + "." + count % 10000 / 1000 + getResources().getString(R.string.infos_wan);
        } else {
            string = count + "";
        }
        return string;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChatNotifier.getInstance().clearNotifications();
        ChatNotifier.getInstance().setEnabled(false);
    }

}
