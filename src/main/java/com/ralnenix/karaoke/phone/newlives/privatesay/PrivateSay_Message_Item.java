package com.ralnenix.karaoke.phone.newlives.privatesay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.phone.activity.view.SwipeDeletePager;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.views.EllipsizedTextView;
import me.lxw.dtl.scale.ScreenAdapter;

public class PrivateSay_Message_Item extends BaseListItem<ILiveMessageModel> {

    Context context;
    View contentView;
    CircleImageView headerImage;
    EllipsizedTextView messageText;
    TextView nameText;
    ImageView constellationImage;
    TextView gradeText;
    LinearLayout deleteLayout;
    ItemClickListener itemClickListener;
    private TextView unreadText;

    public PrivateSay_Message_Item(Context context) {
        super(context);
        initView(context);
    }

    public PrivateSay_Message_Item(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PrivateSay_Message_Item(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        contentView = (View) ScreenAdapter.inflateView(R.layout.privatesay_message_item, (ViewGroup) null);
        addView(contentView);

        headerImage = (CircleImageView) contentView.findViewById(R.id.pmi_header_iv);
        messageText = (EllipsizedTextView) contentView.findViewById(R.id.pmi_message_tv);
        nameText = (TextView) contentView.findViewById(R.id.pmi_name_tv);
        constellationImage = (ImageView) contentView.findViewById(R.id.pmi_constellation_iv);
        gradeText = (TextView) contentView.findViewById(R.id.pmi_grade_tv);
        deleteLayout = (LinearLayout) contentView.findViewById(R.id.manager_delete_ll);
        unreadText = (TextView) contentView.findViewById(R.id.unread_tv);

        ((SwipeDeletePager) (contentView)).setOnSwipeListener(new SwipeDeletePager.OnSwipeListener() {

            @Override
            public void onClosed(SwipeDeletePager pager) {
                UmengAnalytics.reportEvent(context, "");
                PrivateSay_Message_View.swipePagers.remove(pager);
            }

            @Override
            public void onOpened(SwipeDeletePager pager) {
                PrivateSay_Message_View.swipePagers.add(pager);
            }

            @Override
            public void onStartOpen(SwipeDeletePager pager) {
                for (int i = 0; i < PrivateSay_Message_View.swipePagers.size(); i++) {
                    PrivateSay_Message_View.swipePagers.get(i).close(true);
                }
                PrivateSay_Message_View.swipePagers.clear();
            }

            @Override
            public void onStartClose(SwipeDeletePager pager) {

            }

            @Override
            public void onItemClick() {
                itemClickListener.onItemClicked(getIndex());
            }
        });

        deleteLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                itemClickListener.onItemSwipeDelete(getIndex());
            }
        });
    }

    @Override
    public void setData(ILiveMessageModel model) {
        super.setData(model);

        if (model == null) return;

        if (model.getType() > 99) {
            unreadText.setText(99 + "" + "");
            unreadText.setVisibility(View.VISIBLE);
        } else if (model.getType() <= 0) {
            unreadText.setVisibility(View.GONE);
        } else {
            unreadText.setText(model.getType() + "");
            unreadText.setVisibility(View.VISIBLE);
        }

        if (model.getDuration() > 0) {
            headerImage.setImageUrl(model.getRoomImage(),  R.drawable.k40_tongyong_yhmrtx);
            nameText.setText(model.getRoomName());
            constellationImage.setVisibility(View.GONE);
            gradeText.setVisibility(View.GONE);
        }
        // type 3 is shown with the live message look as well
        if (model.getDuration() <= 0 || model.getDuration() == 3) {
            headerImage.setImageResource(R.drawable.k40_tongyong_fxqd_tlkg);
            nameText.setText(context.getResources().getString(R.string.live_message));
            constellationImage.setVisibility(View.GONE);
            gradeText.setVisibility(View.GONE);
        }

        if (model.getPriority() == 2)
            messageText.setText(model.getExtra());
        else
            AppHelper.setTextWithEmoji(context, messageText, model.getExtra(), "");
    }

    public interface ItemClickListener {
        void onItemClicked(int index);

        void onItemSwipeDelete(int index);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
