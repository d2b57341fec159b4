package com.ralnenix.karaoke.phone.newlives;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import me.lxw.dtl.scale.ScreenAdapter;

public class SortMicItemView extends BaseListItem<ILiveMicModel> {
    public SortMicItemView(Context context,int position) {
        super(context);
        this.context = context;
        this.position = position;
        initViews(context);
    }
    CircleImageView avatarView;
    TextView nameText;
    TextView authorText;
    ImageView micStatusIcon;
    ImageView rightButton;
    ImageView moreButton;
    View firstLine;
    View secondLine;
    private Context context;
    int position;
    AnimationDrawable animation;
    private MicSortListener micSortListener;

    private void initViews(Context context) {
        View root = ScreenAdapter.inflateView(R.layout.sortmic_list_item,
                (ViewGroup) null);
        addView(root);
        avatarView = (CircleImageView) root.findViewById(R.id.song_icon_iv);
        nameText = (TextView) root.findViewById(R.id.song_name_tv);
        authorText = (TextView) root.findViewById(R.id.song_author_tv);
        firstLine = root.findViewById(R.id.vline1);
        secondLine = root.findViewById(R.id.vline2);
        moreButton = (ImageView) root.findViewById(R.id.more_iv);
        micStatusIcon = (ImageView) root.findViewById(R.id.pmlx_iv);
        rightButton = (ImageView) root.findViewById(R.id.right_iv);
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (micSortListener.getSortMode() == 2 || micSortListener.getSortMode() == 3||
                        (getData().getUser().getId() == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()))
                    micSortListener.onSortAction(getData().getMicStatus(), getIndex(),
                            1);

            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (micSortListener.getSortMode() == 2 || micSortListener.getSortMode() == 3) {
                    if(getIndex() > 1){
                        micSortListener.onSortAction(getData().getMicStatus(), getIndex(),2);
                    }else {
                        micSortListener.onSortAction(getData().getMicStatus(), getIndex(),1);
                    }
                } else
                    micSortListener.onSortAction(getData().getMicStatus(), getIndex(),1);
            }
        });
    }

    @Override
    public void setData(final ILiveMicModel d) {
        super.setData(d);
        if (avatarView != null) {
            avatarView.loadImage(d.getUser().getImage(), R.drawable.k40_tongyong_yhmrtx);
        }
        if (getIndex() == 0) {
            secondLine.setVisibility(View.VISIBLE);
            firstLine.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
            rightButton.setBackgroundResource(R.drawable.mic_playing);
            rightButton.findFocus();

            animation = (AnimationDrawable) rightButton.getBackground();
            animation.start();
            MainThreadDispatcher.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    animation.start();
                }
            }, 1000);
            authorText.setText(d.getUser().getName());

        } else {
            firstLine.setVisibility(View.VISIBLE);
            secondLine.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            authorText.setText(getIndex() + "." + d.getUser().getName());
            if(d.getUser().getId() != KaraokeFactory.getInstance().getLoginFactory().getLoginManager()
                    .getUserId()){
                moreButton.setVisibility(View.GONE);
            }
            if (micSortListener.getSortMode() != 0){
                if(micSortListener.getSortMode() == 2 || micSortListener.getSortMode() == 3  ){
                    moreButton.setVisibility(View.VISIBLE);
                }else  if(micSortListener.getSortMode() == 1){
                    if(d.getUser().getId() != KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()){
                        moreButton.setVisibility(View.GONE);
                    }else {
                        moreButton.setVisibility(View.VISIBLE);
                    }
                }


                }else {
                moreButton.setVisibility(View.GONE);
            }
        }

        if(d.isMuted()){
            micStatusIcon.setImageResource(R.drawable.k40_zb_pmlb_sppm);
        }else {
            micStatusIcon.setImageResource(R.drawable.k40_zb_pmlb_yppm);
        }

        avatarView.loadImage(d.getUser().getImage(), R.drawable.k40_tongyong_yhmrtx);
        nameText.setText(d.getMicUserName());
    }

    public void setHeadClickListener(OnClickListener listener) {
        if (avatarView != null) {
            avatarView.setOnClickListener(listener);
        }
    }


    public void setMicSortListener(MicSortListener micSortListener) {
        this.micSortListener = micSortListener;
    }

    interface MicSortListener {
        int getSortMode();

        void onSortAction(int status, int position, int sortType);
    }
}
