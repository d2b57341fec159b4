/*
 * Shows emoji and sticker packs in a swipeable pager with a page-dot indicator, below an input bar
 * that holds a send button, a store button and a scrolling row of pack tabs. The constructor
 * builds the pager area first and then the input bar, whose last step, reloadTabs, adds one tab
 * for each downloaded pack that is ready and then shows the emoji grid from AppHelper. Tapping a
 * tab runs highlightTab and then selectCategory, which puts the pack's items into a
 * StickerPagerAdapter. The id held in selectedCategory records what is on screen, so picking the
 * same pack twice does not reload it. currentPage is written by the pager's page callback and read
 * each time an adapter is rebuilt.
 */
package com.ralnenix.karaoke.phone.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.app.emoji.EmojiStorage;
import com.ralnenix.karaoke.impls.app.prefs.RecentStickerStore;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.EmojiInfo;
import com.ralnenix.karaoke.impls.model.EmojiItem;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UIScrollView;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DrawableLoader;
import com.ralnenix.karaoke.phone.util.EmojiDownloader;
import com.ralnenix.karaoke.phone.util.FileUtils;
import com.ralnenix.karaoke.util.TextStyler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class CommentPanel extends UIRelativeLayout implements ViewPager.OnPageChangeListener, IUIViewBase.OnClickListener,
        EmotionPagerAdapter.EmotionClickListener {
    /**
     * Static, so every panel instance shares it. selectCategory writes it, and the value 1024
     * picks the branch that shows the user's recent stickers.
     */
    private static int selectedCategoryId = EmojiDownloader.specialId;

    UIRelativeLayout topBar;
    UIRelativeLayout bottomBar;

    /**
     * When this is the 直播 chat type, the store button, its divider and the tab scroll each get a
     * layout weight of 4.
     */
    private CommentEmojiView.ChatType sourceType;

    UIScrollView tabScroll;
    UILinearLayout tabContainer;
    UILinearLayout selectedTabView;

    UIImageView emojiButton;
    UIRelativeLayout actionButton;
    UITextView sendLabel;
    UIRelativeLayout sendButton;
    UIImageView addIcon;
    PagerView viewPager;
    UILinearLayout indicatorContainer;

    /**
     * emojiAdapter serves pack stickers and pagerAdapter serves the emoji grid. Both go into the
     * one viewPager, so only the latest one applied is shown.
     */
    StickerPagerAdapter emojiAdapter;
    EmotionPagerAdapter pagerAdapter;

    private PageIndicator pageIndicator;


    /**
     * A working copy whose id is compared in selectCategory. reloadTabs sets the id to -1 and
     * loadRecentEmoji sets it to -2, so after either call any pack tab counts as a new choice.
     */
    private EmojiInfo selectedCategory;
    EmojiDownloader packStore;

    /**
     * Kept so that sticker adapters made later can be handed the preview popup.
     */
    private CommentPopup popup;

    /**
     * Set by onPageSelected and put to 0 by a tab tap. Each adapter rebuild jumps the pager and
     * the dots back to this page.
     */
    public int currentPage = 0;
    boolean loading = false;

    private CommentPanelListener panelListener;

    /**
     * buildPager must run before buildInputBar, because buildInputBar ends in reloadTabs, which
     * already uses viewPager and indicatorContainer.
     */
    public CommentPanel(Context context, CommentPanelListener listener, CommentEmojiView.ChatType chatType) {
        super(context);
        this.sourceType = chatType;
        this.panelListener = listener;
        topBar = new UIRelativeLayout(context);
        topBar.setViewId(200);
        topBar.setPadding(0, 1, -1, 104);
        topBar.setVisibility(-1);
        topBar.setOnClickListener(this);
        this.addChildWithRule(topBar, RelativeLayout.ALIGN_PARENT_BOTTOM);

        bottomBar = new UIRelativeLayout(context);
        bottomBar.setPadding(0, 1, -1, 516);
        bottomBar.setVisibility(-1);
        bottomBar.setOnClickListener(this);
        this.addChildRelativeTo(bottomBar, -1, 2, topBar.getLeft2());

        buildPager(bottomBar, context);
        buildInputBar(topBar, context);
    }

    /**
     * The indicator sits at the bottom centre of the lower bar, and the pager is placed relative
     * to it.
     */
    private void buildPager(UIRelativeLayout bottomBar2, Context context) {
        indicatorContainer = new UILinearLayout(context);
        indicatorContainer.setPadding(0, 0, -2, -2);
        indicatorContainer.setViewId(300);
        indicatorContainer.setViewId(12);
        bottomBar2.addChildWithRules(indicatorContainer, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);

        // The panel listens for page changes, so onPageSelected keeps the dots and currentPage in
        // step with swipes.
        viewPager = new PagerView(context);
        ((ViewPager)viewPager.getNativeView()).setOnPageChangeListener(this);
        viewPager.setPadding(0, 30, -1, 432);
        bottomBar2.addChildRelativeTo(viewPager, RelativeLayout.CENTER_IN_PARENT, 2, indicatorContainer.getLeft2());
    }

    /**
     * Adds the controls from right to left: send button, divider, store button, divider, then the
     * tab scroll. The scroll's row holds the emoji button first and then tabContainer, which holds
     * the pack tabs.
     */
    private void buildInputBar(UIRelativeLayout parent, Context context) {

        DividerView topDivider = new DividerView(context);
        topDivider.setSize(-1, 2);
        topDivider.setVisibility(0xFFDCDCDC);
        parent.addChild(topDivider);
        sendButton = new UIRelativeLayout(context);
        sendButton.setSize(208, -1);
        sendButton.setViewId(20);
        sendButton.setOnClickListener(this);
        parent.addChildWithRule(sendButton, RelativeLayout.ALIGN_PARENT_RIGHT);
        sendLabel = new UITextView(context);
        sendLabel.setSize(-208, -2);
        sendLabel.setElevation(17);
        TextStyler.applyStyle(sendLabel, 20);
        sendLabel.setText(ResourceUtil.getString(R.string.emoj_send));
        sendButton.addChildWithRule(sendLabel, RelativeLayout.CENTER_IN_PARENT);
        DividerView sendDivider = new DividerView(context);
        sendDivider.setSize(2, -1);
        sendDivider.setVisibility(0xFFECECEC);
        sendDivider.setViewId(21);
        parent.addChildRelativeTo(sendDivider, 0, 0, sendButton.getLeft2());
        actionButton = new UIRelativeLayout(getContext());
        actionButton.setSize(208, -1);
        actionButton.setViewId(421);
        // The same 直播 check appears three times, once for each view that takes weight 4.
        if (sourceType == CommentEmojiView.ChatType.直播) {
            actionButton.setLayoutWeight(4);
        }
        actionButton.setOnClickListener(this);
        parent.addChild(actionButton);
        addIcon = new UIImageView(getContext());
        addIcon.setImageResource(R.drawable.shop_add_selector);
        addIcon.setSize(70, 70);
        addIcon.setPaddingAll(10);
        actionButton.addChildWithRule(addIcon, RelativeLayout.CENTER_IN_PARENT);
        DividerView actionDivider = new DividerView(context);
        actionDivider.setSize(2, -1);
        if (sourceType == CommentEmojiView.ChatType.直播) {
            actionDivider.setLayoutWeight(4);
        }
        actionDivider.setVisibility(0xFFECECEC);
        parent.addChildRelativeTo(actionDivider, 0, 1, actionButton.getLeft2());

        tabScroll = new UIScrollView(context);
        tabScroll.setPadding(209, 0, -1, -1);
        if (sourceType == CommentEmojiView.ChatType.直播) {
            tabScroll.setLayoutWeight(4);
        }
        parent.addChildRelativeTo(tabScroll, RelativeLayout.CENTER_VERTICAL, 0, sendDivider.getLeft2());
        selectedTabView = new UILinearLayout(context);
        selectedTabView.setSize(-2, -1);
        selectedTabView.setBackground((Drawable) null);
        selectedTabView.setOrientation(0);
        tabScroll.addChild(selectedTabView);
        emojiButton = new UIImageView(context);
        emojiButton.setSize(200, -1);
        emojiButton.setMargins(20, 20, 20, 20);
        emojiButton.setOnClickListener(this);
        emojiButton.setImageResource(R.drawable.ic_emoj_001);
        selectedTabView.addChild(emojiButton);
        tabContainer = new UILinearLayout(context);
        tabContainer.setSize(-2, -1);
        tabContainer.setBackground((Drawable) null);
        selectedTabView.addChild(tabContainer);
        // Must exist before reloadTabs, which sets its id.
        selectedCategory = new EmojiInfo();
        // The context is cast to Activity here, so the panel must be built with an Activity
        // context.
        packStore = new EmojiDownloader((Activity)getContext());
        this.reloadTabs();
    }

    /**
     * Does nothing when the context is null or the emoji list is null or empty, and the current
     * pager content then stays.
     */
    public void loadRecentEmoji(Context context) {
        if (context != null) {
            ArrayList<EmojiItem> emojiList = AppHelper.getEmojiList(getContext());
            if(emojiList!=null&&emojiList.size()>0) {
                // The grid adapter gets this panel as its click listener, so taps come back
                // through onEmotionClick and onEmotionLongClick.
                pagerAdapter = new EmotionPagerAdapter(getContext(), emojiList, 27, 9, true, this);
                viewPager.applyAdapter(pagerAdapter);
                selectedCategory.setId(-2);
                // The old dots are cleared before PageIndicator builds new ones into the same
                // layout, so dots from the previous adapter do not pile up.
                indicatorContainer.clearChildren();
                pageIndicator = new PageIndicator((LinearLayout)indicatorContainer.getNativeView(), pagerAdapter.getCount());
                viewPager.setCurrentItem(currentPage);
                pageIndicator.selectDot(currentPage);
            }
        }
    }




    /**
     * Tabs are matched by identity against the native view passed from onClick. The chosen tab
     * gets 0xFFECECEC and every other tab gets 0xFFFBF9FD.
     */
    public void highlightTab(RelativeLayout tabLayout) {
        if (selectedTabView != null) {
            this.selectedTabView.setVisibility(0xFFFBF9FD);
        }

        int count = this.tabContainer.getChildCount2();

        for (int i = 0; i < count; ++i) {
            RelativeLayout child = (RelativeLayout) this.tabContainer.getChildAt(i);
            EmojiInfo cate = (EmojiInfo) child.getTag();

            if (child == tabLayout) {
                child.setBackgroundColor(0xFFECECEC);
            }
            else {
                child.setBackgroundColor(0xFFFBF9FD);
            }
        }

    }

    @Override
    public void onEmotionClick(EmojiItem emoji, int position) {
        panelListener.onEmojiSelected(emoji, position);
    }

    /**
     * Returns at once when the id matches the one on screen. For example, tapping pack 5 while the
     * emoji grid (-2) shows loads pack 5, and a second tap on pack 5 does nothing.
     */
    public void selectCategory(EmojiInfo category, boolean iconClick) {
        // The id check runs before the copy below, so the copy only happens on a real change.
        if (category.getId() != selectedCategory.getId()) {
            if (iconClick) {
                // A tab tap starts at the first page. A call with iconClick false keeps
                // currentPage.
                currentPage = 0;
            }

            selectedCategoryId = category.getId();
            selectedCategory.setId(category.getId());
            selectedCategory.setName(category.getName());
            selectedCategory.setNum(category.getNum());

            // A ready pack is read from its unzipped files. If that list is null or empty, the
            // pager keeps what it showed before.
            if(EmojiDownloader.isEmojiReady(getContext(), category.getId())) {
                //表情包都已下载过
                ArrayList<EmojiItem> emojies = packStore.getZipEmojiList(category.getId());
                if(emojies!=null && emojies.size()>0) {
                    emojiAdapter = new StickerPagerAdapter((Activity)getContext(), packStore, emojies, panelListener);
                    // popup may still be null here. setPopup later passes it to whichever adapter
                    // is current.
                    emojiAdapter.setListener(popup);
                    viewPager.applyAdapter(emojiAdapter);
                    indicatorContainer.clearChildren();
                    pageIndicator = new PageIndicator((LinearLayout)indicatorContainer.getNativeView(), emojiAdapter.getCount());
                    viewPager.setCurrentItem(currentPage);
                    pageIndicator.selectDot(currentPage);
                }
            }else if(selectedCategoryId == 1024) {
                // The recent-sticker entry is looked up by the logged-in user's id as a string.
                // Only null is rejected below, so an empty list still replaces the pager content.
                String dir = RecentStickerStore.getRecent(getContext(), String.valueOf(KaraokeFactory.getInstance()
                        .getLoginFactory().getLoginManager().getUserId()));
                ArrayList<EmojiItem> emojies = packStore.parseEmojiList(dir);
                // If the pack is neither ready nor the 1024 case, only selectedCategory changes. A
                // second tap on that tab then does nothing, because the ids now match.
                if (emojies != null) {
                    emojiAdapter = new StickerPagerAdapter((Activity)getContext(), packStore, emojies,panelListener);
                    emojiAdapter.setListener(popup);
                    viewPager.applyAdapter(emojiAdapter);
                    indicatorContainer.clearChildren();
                    pageIndicator = new PageIndicator((LinearLayout)indicatorContainer.getNativeView(), emojiAdapter.getCount());
                    viewPager.setCurrentItem(currentPage);
                    pageIndicator.selectDot(currentPage);
                }
            }
        }
    }

    /**
     * Forwards the popup to the current sticker adapter, so previews work whether setPopup is
     * called before or after a pack is opened.
     */
    public void setPopup(CommentPopup popup) {
        this.popup = popup;
        if (emojiAdapter != null) {
            emojiAdapter.setListener(popup);
        }
    }

    /**
     * A long press on an emoji reaches the host as onEmojiDeselected.
     */
    @Override
    public void onEmotionLongClick(EmojiItem emoji, int position) {
        panelListener.onEmojiDeselected(emoji, position);
    }

    /**
     * Rebuilds the tab row from the user's downloaded packs and then shows the emoji grid.
     */
    public void reloadTabs() {
        this.tabContainer.clearChildren();
        // Setting -1 makes the next selectCategory call reload, even for the pack that was open
        // before.
        selectedCategory.setId(-1);


        ArrayList<EmojiInfo> downloadeds = EmojiDownloader.getEmojiList(
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId(), getContext());
        this.loading = false;
        // The list is reversed in place, so the tabs appear in the opposite order to the one
        // EmojiDownloader returns.
        Collections.reverse(downloadeds);
        if (downloadeds != null && downloadeds.size() > 0) {
            for (int i = 0; i < downloadeds.size(); ++i) {
                final EmojiInfo loaded = (EmojiInfo) downloadeds.get(i);
                // A pack that is not ready gets no tab, and it empties the pager and the dots. The
                // loadRecentEmoji call at the end refills them when the emoji list has items.
                if (!EmojiDownloader.isEmojiReady(getContext(), loaded.getId())) {
                    this.viewPager.applyAdapter((PagerAdapter) null);
                    this.indicatorContainer.clearChildren();
                }
                else {

                    // If the id.txt file is missing from the pack's folder, the whole pack is
                    // unzipped before its tab is built.
                    if(!FileUtils.isFileExists(EmojiStorage.getRootDir() + loaded.getId() + "/"
                            + EmojiDownloader.getLocalFileName("id.txt"))) {

                        packStore.unzipEmojiPack(loaded);
                    }
                    UIRelativeLayout tabLayout = new UIRelativeLayout(this.getContext());
                    tabLayout.setSize(204, -1);
                    tabLayout.setTag2(loaded);
                    tabLayout.setOnClickListener(this);
                    this.tabContainer.addChild(tabLayout, 0, 16);
                    UIImageView head = new UIImageView(this.getContext());
                    head.setViewId(511);

                    // Each tab icon that is missing is pulled out of the pack's zip on its own. If
                    // that fails, the error is only logged and the tab is still built.
                    if(!FileUtils.isFileExists(EmojiStorage.getRootDir() + loaded.getId() + "/"
                            + EmojiDownloader.getLocalFileName("id_c.png"))){
                        try {
                            EmojiDownloader.unzipEntry(new File(EmojiStorage.getRootDir()
                                    + EmojiDownloader.getLocalFileName(loaded.getId()+".zip")),
                                    "id_c.png", EmojiStorage.getRootDir() + loaded.getId() + "/");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if(!FileUtils.isFileExists(EmojiStorage.getRootDir() + loaded.getId() + "/"
                            + EmojiDownloader.getLocalFileName("id_p.png"))){
                        try {
                            EmojiDownloader.unzipEntry(new File(EmojiStorage.getRootDir()
                                    + EmojiDownloader.getLocalFileName(loaded.getId()+".zip")),
                                    "id_p.png", EmojiStorage.getRootDir() + loaded.getId() + "/");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The tab shows the id_p.png image from the pack's folder.
                    head.setImageDrawable(DrawableLoader.loadFromPath(EmojiStorage.getRootDir() + loaded.getId() + "/"
                            + EmojiDownloader.getLocalFileName("id_p.png")));
                    head.setSize(144, 70);
                    head.setTag2(loaded);
                    tabLayout.addChildWithRule(head, RelativeLayout.CENTER_IN_PARENT);
                }
            }
        }

        // After the rebuild no tab is highlighted, and the emoji grid is shown on the last page
        // that was open.
        this.clearTabHighlight();
        this.loadRecentEmoji(getContext());
    }

    /**
     * Puts every pack tab back to the colour for an unselected tab.
     */
    public void clearTabHighlight() {
        if (this.selectedTabView != null) {
            this.selectedTabView.setVisibility(0xFFECECEC);
        }

        int count = this.tabContainer.getChildCount2();

        for (int i = 0; i < count; ++i) {
            RelativeLayout child = (RelativeLayout) this.tabContainer.getChildAt(i);
            child.setBackgroundColor(0xFFFBF9FD);
        }

    }

    /**
     * Also receives clicks on the two bars. A view without an EmojiInfo tag falls through the last
     * branch and does nothing.
     */
    @Override
    public void onClick(IUIViewBase v) {
        if (v == sendButton) {
            // Send is the only branch that checks the listener for null, so the store branch needs
            // a listener to be set.
            if(panelListener != null)
            panelListener.onSendClick();
        } else if (v == actionButton) {
            // The current page is hidden before the store is opened.
            ActivityPageSwitcher asw = new ActivityPageSwitcher((Activity) getContext());
            asw.hidePage();
            panelListener.onStoreClick();
        } else if(v == emojiButton) {
            this.clearTabHighlight();
            this.loadRecentEmoji(getContext());
        }  else {
            // Only pack tabs and their icons carry an EmojiInfo tag, set in reloadTabs.
            EmojiInfo cate = (EmojiInfo) v.getTag2();
            if (cate != null) {
                this.highlightTab((RelativeLayout) v.getNativeView());
                this.selectCategory(cate, true);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Before the first adapter builds an indicator, swipes leave currentPage at 0.
     */
    @Override
    public void onPageSelected(int position) {
        if (this.pageIndicator != null) {
            this.pageIndicator.selectDot(position);
            currentPage = position;
        }
    }

    /**
     * Carries emoji taps, long presses, send and store clicks to the host. It is also handed to
     * each StickerPagerAdapter.
     */
    public interface CommentPanelListener {
        void onEmojiSelected(EmojiItem emoji, int idx);
        void onEmojiDeselected(EmojiItem emoji, int idx);
        void onSendClick();
        void onStickerSelected(RequestParams sticker, int idx);
        void onStoreClick();
    }
}
