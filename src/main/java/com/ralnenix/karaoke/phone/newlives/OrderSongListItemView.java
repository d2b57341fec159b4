package com.ralnenix.karaoke.phone.newlives;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.impls.ui.widget.UIProgressButton;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.phone.util.SongDownloadUi;
import me.lxw.dtl.scale.ScreenAdapter;

public class OrderSongListItemView extends BaseListItem<IMvLibSongModel> {

    CircleImageView songIcon;

    TextView songNameText;

    TextView singerText;

    TextView sizeText;

    UIProgressButton progressButton;

    TextView statusText;
    RelativeLayout progressContainer; // 歌曲状态布局

    /**
     * 歌曲信息布局
     */
    View songLayout;
    TextView cleanText;
    private Context context;
    private int mode;//0排麦,1排歌

    public OrderSongListItemView(Context context, int mode) {
        super(context);
        this.context = context;
        this.mode = mode;
        initViews(context);
    }

    public OrderSongListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public OrderSongListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews(context);


    }

    private void initViews(Context context) {
        View view = ScreenAdapter.inflateView(R.layout.order_song_list_item, null);
        addView(view);

        songIcon = (CircleImageView) view.findViewById(R.id.song_icon_iv);
        songLayout = view.findViewById(R.id.ll_song);
        cleanText = (TextView) view.findViewById(R.id.qc_tv);
        songNameText = (TextView) view.findViewById(R.id.song_name_tv);
        singerText = (TextView) view.findViewById(R.id.song_author_tv);
        sizeText = (TextView) view.findViewById(R.id.size_tv);
        progressButton = (UIProgressButton) view.findViewById(R.id.progress_btn);
        statusText = (TextView) view.findViewById(R.id.text_tv);
        progressContainer = (RelativeLayout) view.findViewById(R.id.progress_container);
    }


    public TextView getText() {
        if (null != statusText) {
            return statusText;
        }
        return null;
    }

    @Override
    public void setData(IMvLibSongModel data) {
        super.setData(data);
        if (mode == 0) {
            //排麦
            songLayout.setVisibility(GONE);
            cleanText.setVisibility(VISIBLE);
            songIcon.setImageResource(R.drawable.k40_kg_qc_wdj);
            cleanText.setText(ResourceUtil.getString(R.string.order_song_qingchang));
            statusText.setText(ResourceUtil.getString(R.string.order_song_sort_mic));
            if (LiveRoomManager.getInstance(getContext()).isOwnMic()) {
                progressContainer.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(30, 0xffDDDDDD, 2, 0xffDDDDDD));
            } else {
                progressContainer.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(30, 0xff2fb8fc, 2, 0xff2fb8fc));
            }
        } else {
            //排歌
            songLayout.setVisibility(VISIBLE);
            if (data.getId() == -1) {
                //不限制唱
                songLayout.setVisibility(GONE);
                cleanText.setText(ResourceUtil.getString(R.string.unlimited_sing));
                cleanText.setVisibility(VISIBLE);
                songIcon.setImageResource(R.drawable.k40_kg_bxstb);
                singerText.setText("");
                statusText.setText(ResourceUtil.getString(R.string.order_song_sort_mic));
                if (LiveRoomManager.getInstance(getContext()).isOwnMic()) {
                    progressContainer.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(30, 0xffDDDDDD, 2, 0xffDDDDDD));
                } else {
                    progressContainer.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(30, 0xff2fb8fc, 2, 0xff2fb8fc));
                }
            } else if (data.getId() == -2) {
                //歌曲停播
                cleanText.setVisibility(GONE);
                songIcon.setImageResource(R.drawable.k40_kg_gqtb_wdj);
                songNameText.setText(ResourceUtil.getString(R.string.order_song_qingchang));
                singerText.setText("");
                statusText.setText(ResourceUtil.getString(R.string.ugc_yc));
                return;
            } else {
                //自己先下载歌
                cleanText.setVisibility(GONE);
                progressButton.setLayout(2, 2, 156, 62);
                progressButton.setProgressColor(0xffc0eafe);
                SongDownloadUi.updateSongItemViews(context, data, statusText, progressButton, progressContainer,
                        sizeText, LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isOrdered());

                songNameText.setText(data.getName());
                singerText.setText(data.getSinger());
                if (TextUtils.isEmpty(data.getUserImage()) || data.getUpType()==0) {
                    songIcon.setImageUrl(data.getSingerImage(), R.drawable.k40_tongyong_yhmrtx);
                } else {
                    songIcon.setImageUrl(data.getUserImage(), R.drawable.k40_tongyong_yhmrtx);
                }
                return;
            }
        }
        statusText.setTextColor(context.getResources().getColor(R.color.font04_color));
    }

    public void setDownloadClickListener(OnClickListener l) {
        if (progressContainer != null) {
            progressContainer.setOnClickListener(l);
        }
    }

    public void setHeadClickListener(OnClickListener l) {
        if (songIcon != null) {
            songIcon.setOnClickListener(l);
        }
    }


}
