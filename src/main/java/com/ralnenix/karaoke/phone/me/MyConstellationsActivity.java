/*
 * Shows a three-column grid of twelve constellation tiles, highlights the current one and lets the
 * user pick another by tapping. onCreate reads the name array and the intent extras, builds the
 * title bar, creates the hidden hintView, lays out the tiles, then sets up and starts the
 * controller. The chosen constellation is kept as text in hintView: each tap rewrites it, and the
 * right title button passes that text to ShakeHelper before opening the profile page.
 * checkedIcons, uncheckedIcons and constellationNames are matched by array position.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.me.MyConstellationsActivityController;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.me.IMyConstellationsActivityController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIImageView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.karaoke.util.TextStyler;

public class MyConstellationsActivity extends BaseActivity {

    /**
     * Drawables for a selected tile. Entry i belongs to constellationNames[i], so the order must
     * follow the twelve_constellations array. The length must stay at twelve, because initItems
     * reads one entry for every tile.
     */
    static Integer[] checkedIcons = {
            R.drawable.k40_xgzl_xz_4_dj,
            R.drawable.k40_xgzl_xz_5_dj,
            R.drawable.k40_xgzl_xz_6_dj,
            R.drawable.k40_xgzl_xz_7_dj,
            R.drawable.k40_xgzl_xz_8_dj,
            R.drawable.k40_xgzl_xz_9_dj,
            R.drawable.k40_xgzl_xz_10_dj,
            R.drawable.k40_xgzl_xz_11_dj,
            R.drawable.k40_xgzl_xz_12_dj,
            R.drawable.k40_xgzl_xz_1_dj,
            R.drawable.k40_xgzl_xz_2_dj,
            R.drawable.k40_xgzl_xz_3_dj,
    };
    /**
     * Unselected counterparts of checkedIcons, at the same positions. Tile i only ever switches
     * between checkedIcons[i] and uncheckedIcons[i].
     */
    static Integer[] uncheckedIcons = {
            R.drawable.k40_xgzl_xz_4_wdj,
            R.drawable.k40_xgzl_xz_5_wdj,
            R.drawable.k40_xgzl_xz_6_wdj,
            R.drawable.k40_xgzl_xz_7_wdj,
            R.drawable.k40_xgzl_xz_8_wdj,
            R.drawable.k40_xgzl_xz_9_wdj,
            R.drawable.k40_xgzl_xz_10_wdj,
            R.drawable.k40_xgzl_xz_11_wdj,
            R.drawable.k40_xgzl_xz_12_wdj,
            R.drawable.k40_xgzl_xz_1_wdj,
            R.drawable.k40_xgzl_xz_2_wdj,
            R.drawable.k40_xgzl_xz_3_wdj,
    };

    IMyConstellationsActivityController controller;
    TitleBarView titleView;
    /**
     * One tile per constellation. The length of 12 drives the loop in initItems, which also
     * indexes constellationNames and both icon arrays, so a shorter name array would throw
     * ArrayIndexOutOfBoundsException.
     */
    ConstellationItem[] items = new ConstellationItem[12];
    // Hidden field holding the selected constellation index
    EditTextView hintView;
    int sex = 1;//默认为男
    /**
     * Comes from the "constellations" extra, or 0 when it is absent. It is compared with
     * AppHelper.getConstellationIndex of each name, not with the tile's grid position.
     */
    int selectedIndex = 0;
    String[] constellationNames;


    /**
     * Needs root to exist already. It must run before initItems, which anchors the tile container
     * below titleView.
     */
    public void initTitleBar() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addImageButton(new int[]{
                R.drawable.k40_tongyong_dbbt_fh_wdj,
                R.drawable.k40_tongyong_dbbt_fh_dj,

        });
        titleView.addTextButton(ResourceUtil.getString(R.string.constellations));
        titleView.addRightTextButton(ResourceUtil.getString(R.string.ty_wc));
        titleView.setViewId(31);
        this.root.addChild(titleView);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase uiViewBase) {
                // The left button hands the clicked view to the controller.
                controller.bindView(uiViewBase);
            }

            @Override
            public void onRightClick(IUIViewBase uiViewBase) {
                // Sends the hidden field's current text, which is the last chosen constellation
                // index, and then opens the profile page. The field is read at click time, so
                // onCreate must create it before any click can arrive.
                ShakeHelper.getInstance().notifyClick(hintView.getInputText());
                pageSwitcher.showProfilePage();
            }
        });
    }

    IPageSwitcher pageSwitcher;

    /**
     * Builds the tiles inside a container placed below the title bar. titleView,
     * constellationNames, selectedIndex and hintView must all be set before this runs.
     */
    public void initItems() {

        IUIRelativeLayout containerLayout = new UIRelativeLayout(this);
        containerLayout.setViewId(8056);
        containerLayout.setPadding(0, 60, -2, -2);

        root.addChildWithBounds(containerLayout, -1, RelativeLayout.BELOW, titleView.getLeft2(), RelativeLayout.CENTER_HORIZONTAL, root.getLeft2());

        for (int i = 0; i < this.items.length; i++) {
            items[i] = new ConstellationItem(this);
            items[i].setViewId(8056 + i + 1);

            // Every third tile starts a row. Tile 0 sits at the container's top, and each later
            // row start goes below the tile three places earlier (tile 6 below tile 3). Each other
            // tile goes right of its left neighbour and shares its top edge (tile 4 right of tile
            // 3), which gives four rows of three.
            if (i % 3 == 0) {
                items[i].setPadding(0, 32, -2, -2);
                if (i == 0) {
                    containerLayout.addChild(items[i]);
                } else {
                    containerLayout.addChildWithMargins(items[i], -1, RelativeLayout.BELOW, items[i - 3].getLeft2());
                }
            } else {
                items[i].setPadding(128, 0, -2, -2);
                containerLayout.addChildWithBounds(items[i], -1, RelativeLayout.RIGHT_OF, items[i - 1].getLeft2(), RelativeLayout.ALIGN_TOP, items[i - 1].getLeft2());

            }

            // A tile starts highlighted when its name maps to selectedIndex. If no name maps to
            // it, every tile starts unhighlighted.
            int constellationIndex = AppHelper.getConstellationIndex(constellationNames[i]);
            if (constellationIndex == selectedIndex) {
                items[i].bind(checkedIcons[i],constellationNames[i],1);
            } else {
                items[i].bind(uncheckedIcons[i],constellationNames[i],0);
            }


            // Copy of the loop index, because the listener runs later.
            final int finalI = i;
            items[i].setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase uiViewBase) {
                    // Highlights the tapped tile, stores its mapped index in the hidden field,
                    // then clears every other tile. After any tap exactly one tile shows as
                    // chosen; tapping the chosen tile again just rebinds it.
                    items[finalI].bind(checkedIcons[finalI],constellationNames[finalI],1);

                    hintView.setText("" + AppHelper.getConstellationIndex(constellationNames[finalI]));

                    TextStyler.applyStyle(hintView,15);

                    for (int j = 0; j < items.length; j++) {
                        if (j != finalI) {
                            items[j].bind(uncheckedIcons[j],constellationNames[j],0);

                        }
                    }

                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources r = getBaseContext().getResources();
        // Loaded before initItems, which reads one name per tile.
        constellationNames = r.getStringArray(R.array.twelve_constellations);

        this.pageSwitcher = new ActivityPageSwitcher(this);

        sex = getIntent().getIntExtra("sex",1);

        selectedIndex = getIntent().getIntExtra("constellations",0);

        initTitleBar();


        // Created after initTitleBar but before initItems. Its first text is selectedIndex, so
        // pressing the right button without tapping a tile passes on the value that came in.
        hintView = new EditTextView(this);
        hintView.setViewId(0x1000);
        hintView.setSize(-2, -2);
        hintView.setVisible(false);
        hintView.setText(""+selectedIndex);

        initItems();

        controller = new MyConstellationsActivityController();

        // Only getPageSwitcher does anything. The loading and error callbacks are empty, so
        // controller loading states and errors show nothing on screen.
        controller.setListener(new IMyConstellationsActivityController.IMyConstellationsActivityControllerListener() {
            @Override
            public void hideLoading() {

            }

            @Override
            public void showLoading() {

            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void showError(String message) {

            }
        });

        controller.init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tile view with a 172 by 172 icon centred at the top and the name centred below it. bind
     * changes the icon, text and text style together.
     */
    public class ConstellationItem extends UIRelativeLayout {

        IUIImageView icon;
        UITextView nameText;

        public ConstellationItem(Context context) {
            super(context);

            icon = new UIImageView(context);
            icon.setViewId(0x0020);
            icon.setSize(172, 172);

            addChildWithMargins(icon,-1,RelativeLayout.CENTER_HORIZONTAL,getLeft2());

            nameText = new UITextView(context);
            nameText.setViewId(0x0021);
            nameText.setPadding(0,12,-2,-2);
            TextStyler.applyStyle(nameText,3);

            addChildWithBounds(nameText,-1,RelativeLayout.BELOW,icon.getLeft2(),RelativeLayout.CENTER_HORIZONTAL,getLeft2());

        }

        /**
         * Any status other than 0 gets selected style 15. The callers in this class pass only 0 or
         * 1.
         */
        public void bind(int icon,String text, int status){
            this.icon.setImageDrawable(getContext().getResources().getDrawable(icon));
            nameText.setText(text);
            if(status==0) {//默认，未选中颜色
                TextStyler.applyStyle(nameText,3);
            }else {//选中，选中颜色
                TextStyler.applyStyle(nameText,15);
            }
        }
    }

}
