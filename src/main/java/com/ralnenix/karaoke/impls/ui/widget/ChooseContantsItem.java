/*
 * List row that shows one community user for selection. The constructor inflates a fixed layout
 * into the item, and setData fills the avatar, name, level, age range, sex icon, constellation and
 * selection icon from the model. Click and long-click listeners go to the inflated content view
 * rather than the item, while taps on the avatar go to a separate OnHeadClickListener with the
 * bound user.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.views.EmojiTextView;
import me.lxw.dtl.scale.ScreenAdapter;

public class ChooseContantsItem extends BaseListItem<ICommunityUserModel> {
    private View contentView;
    private ImageView checkIcon;
    private CircleImageView headView;
    private EmojiTextView nameView;
    private TextView levelView;
    private TextView birthdayView;
    private NetworkImageView sexView;
    TextView constellationView;
    private Context context;
    private OnHeadClickListener headClickListener;

    public ChooseContantsItem(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        contentView = ScreenAdapter.inflateView(R.layout.choose_contants_layout, null);
        // Full parent width and a fixed height of ScreenAdapter.scale(200), so the row does not
        // size to its content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenAdapter.scale(200));
        contentView.setLayoutParams(layoutParams);
        this.addView(contentView);
        checkIcon = contentView.findViewById(R.id.iv_choose);
        headView = contentView.findViewById(R.id.iv_head);
        nameView = contentView.findViewById(R.id.tv_name);
        levelView = contentView.findViewById(R.id.tv_level);
        birthdayView = contentView.findViewById(R.id.tv_niandai);
        sexView = contentView.findViewById(R.id.tv_xingzuo);
        constellationView = contentView.findViewById(R.id.tv_collen);
    }

    @Override
    public void setData(final ICommunityUserModel user) {
        // A null user still reaches super.setData but leaves every view showing the previous
        // user's data.
        super.setData(user);
        if (user != null) {
            headView.loadImage(user.getImage(), R.drawable.k40_tongyong_yhmrtx);
            // A new listener is set on each bind so it captures the current user;
            // headClickListener is read at tap time, so setting it after binding still takes
            // effect.
            headView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (headClickListener != null) {
                        headClickListener.onHeadClick(user);
                    }
                }
            });
            nameView.setText(user.getName());
            // Level 12, for example, shows as LV12.
            levelView.setText("LV" + user.getLevel());
            // getBirthday must not return null here; a value of three characters or fewer hides
            // the age view instead of formatting it.
            if (user.getBirthday().length() > 3) {
                birthdayView.setVisibility(View.VISIBLE);
                birthdayView.setText(AppHelper.getAgeRange(user.getBirthday()));
            } else {
                birthdayView.setVisibility(View.GONE);
            }


            // Any sex other than man or woman, including null, falls to the third icon, since enum
            // values are compared by reference.
            if (user.getSex() == ICommunityUserModel.CommunityUserSex.man) {
                sexView.setImageResource(R.drawable.k40_tongyong_nan);
            } else if (user.getSex() == ICommunityUserModel.CommunityUserSex.woman) {
                sexView.setImageResource(R.drawable.k40_tongyong_nv);
            } else {
                sexView.setImageResource(R.drawable.k40_tongyong_bq_bm);
            }

            // The constellation goes to AppHelper as its decimal string, so 5 becomes "5"; zero or
            // a negative value hides the view.
            if (user.getConstellation() > 0) {
                constellationView.setVisibility(View.VISIBLE);
                AppHelper.setConstellationText(constellationView, String.valueOf(user.getConstellation()));
            } else {
                constellationView.setVisibility(View.GONE);
            }
            // Three states each get their own icon: no tag, the tag "un_do", and any other tag.
            if(user.getTag()!=null){
                if("un_do".equals(user.getTag())){

                    checkIcon.setImageResource(R.drawable.k40_tongyong_gxtb_yx);
                } else {
                    checkIcon.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
                }
            }else {
                checkIcon.setImageResource(R.drawable.k40_xzhy_wdj);
            }

        }
    }

    public void setHeadClickListener(OnHeadClickListener onHeadClickListener) {
        this.headClickListener = onHeadClickListener;
    }

    /**
     * Overridden so clicks land on the inflated row; a listener set while contentView is still
     * null is dropped.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        if (contentView != null) {
            contentView.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        if (contentView != null) {
            contentView.setOnLongClickListener(onLongClickListener);
        }
    }

    /**
     * Receives the user that was bound when the avatar's click listener was set.
     */
    public interface OnHeadClickListener{
        void onHeadClick(ICommunityUserModel userModel);
    }
}
