/*
 * Lets the user choose one of three gender icons, starting from the choice passed in through the
 * "sex" extra. onCreate builds the title bar, a hidden infoView and a row of three icons, then
 * wires up the controller. The chosen position is kept both in genderIndex and as text in
 * infoView, and each tap updates both and repaints all three icons. The right title button passes
 * infoView's text to ShakeHelper and opens the profile page, while the left one asks the
 * controller to save.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.me.MyGenderActivityController;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.me.IMyGenderActivityController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIEditText;
import com.ralnenix.karaoke.interfaces.ui.base.IUIImageView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.log.Logger;

public class MyGenderActivity extends BaseActivity {
    IMyGenderActivityController controller;

    TitleBarView titleView;
    // Hidden field holding the selected gender index
    IUIEditText infoView;
    IPageSwitcher pageSwitcher;

    /**
     * Both arrays are indexed by icon position 0 to 2 in the same order. Icon i only switches
     * between unselectedIcons[i] and selectedIcons[i].
     */
    int[] unselectedIcons = {R.drawable.k40_xgzl_xb_bm_wdj,R.drawable.k40_xgzl_xb_nan_wdj,R.drawable.k40_xgzl_xb_nv_wdj};
    int[] selectedIcons ={R.drawable.k40_xgzl_xb_bm_dj,R.drawable.k40_xgzl_xb_nan_dj,R.drawable.k40_xgzl_xb_nv_dj};

    /**
     * Comes from the "sex" extra, defaulting to 0 here, not 1 as in MyConstellationsActivity.
     */
    int selectedGender = 0;
    /**
     * The position that gets written to infoView. It stays 0 when selectedGender is outside 0 to
     * 2: for example, a "sex" of 5 leaves no icon highlighted, yet the field reads "0".
     */
    int genderIndex = 0;

    IUIImageView[] genderViews = new IUIImageView[3];

    public void initTitleBar() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addImageButton(new int[]{
                R.drawable.k40_tongyong_dbbt_fh_wdj,
        });
        titleView.addTextButton(ResourceUtil.getString(R.string.gender));
        titleView.addRightTextButton(ResourceUtil.getString(R.string.ty_wc));
        titleView.setViewId(31);
        this.root.addChild(titleView);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase uiViewBase) {
                // The left button saves through the controller instead of only leaving the page.
                controller.saveGender();
            }

            @Override
            public void onRightClick(IUIViewBase uiViewBase) {
                // Reads infoView at click time, so it picks up the latest tap.
                ShakeHelper.getInstance().notifyClick(infoView.getText());
                pageSwitcher.showProfilePage();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        selectedGender = intent.getIntExtra("sex",0);

        Logger.i("current","ageType="+selectedGender);
        pageSwitcher = new ActivityPageSwitcher(this);

        initTitleBar();

        // Created after initTitleBar, which is fine because the title listeners only reach it at
        // click time.
        infoView = new EditTextView(this);
        infoView.setViewId(1245);
        infoView.setVisible(false);

        // The icons go into layout01, and a second layout is placed below it.
        UILinearLayout layout01 = new UILinearLayout(this);
        layout01.setViewId(0x1000);
        layout01.setPadding(0,92,-2,-2);
        layout01.setEnabled(false);
        root.addChildWithBounds(layout01,-1,RelativeLayout.CENTER_HORIZONTAL,root.getLeft2(),RelativeLayout.BELOW,titleView.getLeft2());

        UILinearLayout layout = new UILinearLayout(this);
        layout.setViewId(0x1001);
        layout.setPadding(0,92,-2,-2);
        layout.setEnabled(false);
        root.addChildWithBounds(layout,-1,RelativeLayout.CENTER_HORIZONTAL,root.getLeft2(),RelativeLayout.BELOW,layout01.getLeft2());

        for(int i=0;i<3;i++){
            IUIImageView iconView = new UIImageView(this);
            iconView.setViewId(0x1002+i);

            // Only the first icon gets an explicit 172 by 172 size.
            if(i==0){
                iconView.setSize(172,172);
            }else{
                iconView.setPadding(128,0,172,172);
            }

            // The icon whose position equals the value passed in starts highlighted and records
            // that position in genderIndex.
            if(selectedGender==i){
                genderIndex = i;
                iconView.setImageDrawable(getResources().getDrawable(selectedIcons[i]));
            }else {
                iconView.setImageDrawable(getResources().getDrawable(unselectedIcons[i]));
            }
            layout01.addChild(iconView);

            genderViews[i] = iconView;

        }

        // Written after the loop, so it holds the matched position or the default 0.
        infoView.setText(""+genderIndex);

        for(int i=0;i<genderViews.length;i++){

            final int position=i;
            genderViews[i].setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase uiViewBase) {
                    // Updates genderIndex and the field, highlights the tapped icon and clears the
                    // other two. After any tap exactly one icon is highlighted.
                    genderIndex = position;
                    infoView.setText(""+position);
                    genderViews[position].setImageDrawable(getResources().getDrawable(selectedIcons[position]));
                    for(int j=0;j<genderViews.length;j++){
                        if(position != j){
                            genderViews[j].setImageDrawable(getResources().getDrawable(unselectedIcons[j]));
                        }
                    }
                }
            });

        }

        controller = new MyGenderActivityController();

        // Only getPageSwitcher returns anything. The loading and error callbacks are empty, so
        // nothing shows on screen for them.
        controller.setListener(new IMyGenderActivityController.IMyGenderActivityControllerListener() {

            @Override
            public void showLoading() {

            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showError(String message) {

            }
        });

        controller.init();

    }



}
