/*
 * Renders one work in a user's works list. The layout is inflated once in the constructor and
 * filled on every setData call from the model's UGC data and list flags. Each row is reused for
 * different models, so setData sets every text and visibility on both branches instead of relying
 * on layout defaults. The editable flag, fixed at construction, decides whether the add icon shows
 * and whether privacy type 2 shows a lock. setOperationListener attaches the handler for that add
 * icon.
 */
package com.ralnenix.karaoke.phone.community;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;
import me.lxw.dtl.scale.ScreenAdapter;

public class WorkListItem extends BaseListItem<IWorksListModel> {

    NetworkImageView coverImage;
    TextView uploadDateView;
    TextView nameView;
    TextView soundTipView;
    TextView playCountView;
    TextView flowerView;
    TextView commentView;
    TextView followView;
    TextView flowerCountView;
    ImageView topTagIcon;
    RelativeLayout rootLayout;
    ImageView workTypeIcon;
    ImageView lockIcon;
    ImageView editTagIcon;
    ImageView rankIcon;
    ImageView addIcon;
    private Context context;
    /**
     * Fixed for the life of the row; it decides whether the add icon shows and whether privacy
     * type 2 shows a lock.
     */
    private boolean editable;

    public WorkListItem(Context context, boolean editable) {
        super(context);
        this.context = context;
        this.editable = editable;
        initViews();
    }

    /**
     * Must run before setData because every view field is looked up here; the constructor calls
     * it.
     */
    private void initViews() {
        View view = ScreenAdapter.inflateView(R.layout.user_home_list_item, (ViewGroup) null);
        addView(view);

        coverImage = (NetworkImageView)view.findViewById(R.id.iv_img);
        uploadDateView = (TextView)view.findViewById(R.id.tv_date);
        nameView = (TextView)view.findViewById(R.id.tv_name);
        soundTipView = (TextView)view.findViewById(R.id.tv_sound);
        playCountView = (TextView)view.findViewById(R.id.tv_play);
        flowerView = (TextView)view.findViewById(R.id.tv_flower);
        commentView = (TextView)view.findViewById(R.id.tv_comment);
        followView = (TextView)view.findViewById(R.id.tv_follow);
        flowerCountView = (TextView)view.findViewById(R.id.tv_flower_num);
        topTagIcon = (ImageView)view.findViewById(R.id.iv_ugc_top_tag);
        rootLayout = (RelativeLayout)view.findViewById(R.id.relative_layout);
        workTypeIcon = (ImageView)view.findViewById(R.id.iv_work_types);
        lockIcon = (ImageView)view.findViewById(R.id.iv_lock_img);
        editTagIcon = (ImageView)view.findViewById(R.id.iv_tag);
        rankIcon = (ImageView)view.findViewById(R.id.iv_rank);
        addIcon = (ImageView)view.findViewById(R.id.iv_add_img);
    }

    @Override
    public void setData(final IWorksListModel model) {
        super.setData(model);
        // The drawable is shown until the cover loads, and it replaces any cover left over from a
        // previous model.
        coverImage.loadImage(model.getUgcModel().getImage() , R.drawable.k40_tongyong_hdfmmrt);
        // Date and name are written when non-empty, and an empty value clears the text the view
        // already holds.
        if (!TextUtils.isEmpty(model.getUgcModel().getUploadDate())) {
            uploadDateView.setText(model.getUgcModel().getUploadDate());
        } else {
            uploadDateView.setText("");
        }
        if (!TextUtils.isEmpty(model.getUgcModel().getName())) {
            nameView.setText(model.getUgcModel().getName());
        } else {
            nameView.setText("");
        }
        // Prefixing "" turns the formatted count into text for setText, whatever type formatCount
        // returns.
        playCountView.setText(""+ AppHelper.formatCount(model.getUgcModel().getPlayNumber()));
        flowerView.setText(""+ AppHelper.formatCount(model.getUgcModel().getContribution()));
        commentView.setText(""+ AppHelper.formatCount(model.getUgcModel().getCommentNumber()));
        followView.setText(""+AppHelper.formatCount(model.getUgcModel().getForwardNumber()));
        flowerCountView.setText(""+ AppHelper.formatCount(model.getUgcModel().getFlowerNumber()));

        // Top works get the tag icon and a 2-pixel colored border; all others get the standard row
        // background.
        if(model.isUgcTop()){
            topTagIcon.setVisibility(VISIBLE);
            rootLayout.setBackgroundDrawable(ResourceUtil.createBorderDrawable(context,-1,2,Color.parseColor("#2fb9fc"),2));
        }else{
            topTagIcon.setVisibility(GONE);
            rootLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.userworkslistitem_bg));
        }

        // Maps the UGC type to a code: video 0, audio 1, camera 2, customAudio 3, customVideo 4,
        // anything else -1. Only codes 2 and 4 are checked below.
        int type = -1;
        if(model.getUgcModel().getType() == ICommunityUgcModel.CommunityUgcType.video){
            type = 0;
        }else if(model.getUgcModel().getType() == ICommunityUgcModel.CommunityUgcType.audio){
            type = 1;
        }else if(model.getUgcModel().getType() == ICommunityUgcModel.CommunityUgcType.camera){
            type = 2;
        }else if(model.getUgcModel().getType() == ICommunityUgcModel.CommunityUgcType.customAudio){
            type = 3;
        }else if(model.getUgcModel().getType() == ICommunityUgcModel.CommunityUgcType.customVideo){
            type = 4;
        }


        if(model.getEditTips() == 1){
            editTagIcon.setVisibility(VISIBLE);
        }else{
            editTagIcon.setVisibility(GONE);
        }

        // Made visible first and hidden only on the last branch, so a reused row that hid the icon
        // shows it again. Camera and customVideo works get one icon; other works get the second
        // icon only for upload type 2 or 4.
        workTypeIcon.setVisibility(VISIBLE);
        if(type == 2 || type == 4){
            workTypeIcon.setImageResource(R.drawable.k40_tongyong_mv);
        }else{
            if(model.getUgcModel().getUploadType() == 2 || model.getUgcModel().getUploadType() == 4){
                workTypeIcon.setImageResource(R.drawable.k40_tongyong_hc);
            }else{
                workTypeIcon.setVisibility(GONE);
            }
        }


        // Privacy type 3 always shows its lock image. Type 2 shows a different image only when the
        // row is editable. Every other type hides the icon.
        if(model.getUgcModel().getPrivacyType() == 3){
            lockIcon.setVisibility(VISIBLE);
            lockIcon.setImageResource(R.drawable.k40_wdzy_jm);
        }else if(model.getUgcModel().getPrivacyType() == 2 ){
            if(editable){
                lockIcon.setVisibility(VISIBLE);
                lockIcon.setImageResource(R.drawable.k40_wdzy_xr);
            }else{
                lockIcon.setVisibility(GONE);
            }
        }else{
            lockIcon.setVisibility(GONE);
        }

        rankIcon.setVisibility(VISIBLE);
        // isTop values 1, 2 and 3 each pick their own badge; any other value hides it.
        if(model.getUgcModel().isTop() ==1){
            rankIcon.setImageResource(R.drawable.k40_sq_dym);
        }else if(model.getUgcModel().isTop() ==2){
            rankIcon.setImageResource(R.drawable.k40_sq_dem);
        }else if(model.getUgcModel().isTop() ==3){
            rankIcon.setImageResource(R.drawable.k40_sq_dsm);
        }else{
            rankIcon.setVisibility(GONE);
        }

        if (editable) {
            addIcon.setVisibility(VISIBLE);
        } else {
            addIcon.setVisibility(GONE);
        }


        Log.d("mvvvvvv",getIndex() + "|" +model.getSoundTips());
        if(TextUtils.isEmpty(model.getSoundTips()) == false){
            soundTipView.setVisibility(VISIBLE);
            soundTipView.setText(model.getSoundTips());

            // Captured for this bind; each setData that has a tip installs a new listener, so a
            // tap acts on the model currently shown.
            final IJson soundToView = model.getSoundToView();

            soundTipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (soundToView != null) {
                        // The context given to the constructor must be an Activity, or this cast
                        // fails when the tip is tapped.
                        ToViewParams.ToParse((Activity)context,soundToView);
                    }
                }
            });

        }else{
            soundTipView.setVisibility(GONE);
        }
    }

    public void setOperationListener(View.OnClickListener listener) {
        // The listener is attached whatever editable is, but the icon can only be seen and tapped
        // when editable is true.
        if (addIcon != null) {
            addIcon.setOnClickListener(listener);
        }
    }
}
