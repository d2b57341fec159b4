/*
 * Shows one discussion member as a list row with an avatar, a name and a checked or unchecked
 * icon, taken from an inflated layout that is added to the item. setData fills the row from the
 * model. Click and long-click listeners go to the inflated content rather than to the item, and
 * taps on the avatar go to a separate HeadClickListener along with the member's user.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IDiscussMemberModel;
import com.ralnenix.views.EmojiTextView;
import me.lxw.dtl.scale.ScreenAdapter;

public class KickOutMemberItem extends BaseListItem<IDiscussMemberModel>{
    View contentView;
    ImageView checkIcon;
    EmojiTextView nicknameView;
    CircleImageView headView;
    private HeadClickListener headClickListener;

    public KickOutMemberItem(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        contentView = ScreenAdapter.inflateView(R.layout.kickout_meb_item_layout,(ViewGroup) null);
        addView(contentView);

        checkIcon = (ImageView)contentView.findViewById(R.id.iv_choose);
        headView = (CircleImageView)contentView.findViewById(R.id.civ_user_head);
        nicknameView = (EmojiTextView)contentView.findViewById(R.id.tv_nickname);

    }

    /**
     * The model's user is read for the image and the name without a null check, so the user must
     * be present.
     */
    @Override
    public void setData(IDiscussMemberModel model) {
        super.setData(model);

        ICommunityUserModel user = model.getUser();

        headView.loadImage(user.getImage(), R.drawable.k40_tongyong_yhmrtx);


        if(headView!=null) {
            // A new listener is set on each bind, and it reads headClickListener only when tapped,
            // so a listener set after binding still gets taps.
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(headClickListener!=null) {
                        headClickListener.onHeadClick(model.getUser());
                    }
                }
            });
        }
        // The remark name wins over the user name. If both are empty, the text is cleared.
        if(!TextUtils.isEmpty(model.getRemarkName())) {
            nicknameView.setText(model.getRemarkName());
        }else if(!TextUtils.isEmpty(user.getName())) {

            nicknameView.setText(user.getName());
        }else {
            nicknameView.setText("");
        }

        // The row shows as chosen whenever the model carries any tag. The tag's value itself is
        // not read.
        if(model.getTag()!=null){

            checkIcon.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
        }else {

            checkIcon.setImageResource(R.drawable.k40_tongyong_gxtb_wdj);
        }


    }


    /**
     * The listener goes to the inflated content so the whole row handles clicks. Calls made while
     * contentView is still null are dropped.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        if(contentView!=null) {
            contentView.setOnClickListener(l);
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        if(contentView!=null) {
            contentView.setOnLongClickListener(l);
        }
    }

    /**
     * Receives the user of the row whose avatar was tapped.
     */
    public interface HeadClickListener{
        void onHeadClick(ICommunityUserModel userModel);
    }

    public void setHeadClickListener(HeadClickListener l){
        headClickListener = l;
    }

}
