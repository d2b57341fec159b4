package com.ralnenix.karaoke.phone.me.shop;

import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.business.me.EmojisResult;
import com.ralnenix.karaoke.impls.ui.base.DefaultContainerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.IStoreBusiness;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IEmojisModle;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

/**
 * One emoji pack of the store (extras "Eid" and "title"): its name, price and stickers. Tapping a
 * sticker opens its preview, where the pack is bought and downloaded.
 */
public class EmojisInfoActivity extends BaseActivity {
    TitleBarView titleView;
    UITextView nameView, priceView;
    UILinearLayout stickerLayout;
    private IStoreBusiness loadBusiness;
    private int emojiId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emojiId = getIntent().getIntExtra("Eid", 0);
        String title = getIntent().getStringExtra("title");
        initViews(title == null || title.isEmpty() ? ResourceUtil.getString(R.string.emojis_preview_title) : title);
        loadEmojiDetail();
    }

    void initViews(String title) {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(100);
        titleView.addImageButton();
        titleView.addTextButton(title);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                new ActivityPageSwitcher(EmojisInfoActivity.this).showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });
        root.addChild(titleView);

        DefaultContainerView scrollContainer = new DefaultContainerView(this);
        scrollContainer.setSize(-1, -1);
        root.addChild(scrollContainer, -1, 3, titleView.getLeft2());

        UILinearLayout content = new UILinearLayout(this);
        content.setSize(-1, -2);
        content.setVertical(true);
        scrollContainer.addChild(content);

        nameView = new UITextView(this);
        nameView.setPadding(36, 0, -2, 72);
        TextStyler.applyStyle(nameView, 22);
        content.addChild(nameView);

        priceView = new UITextView(this);
        priceView.setPadding(36, 0, -2, 72);
        TextStyler.applyStyle(priceView, 23);
        content.addChild(priceView);

        stickerLayout = new UILinearLayout(this);
        stickerLayout.setSize(-1, -2);
        stickerLayout.setVertical(true);
        content.addChild(stickerLayout);
    }

    void loadEmojiDetail() {
        loadBusiness = BusinessProvider.getStoreBusiness();
        loadBusiness.getStoreDetail(emojiId, new IBusinessListener<EmojisResult>() {
            @Override
            public void onLoading(Object object) {

            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object object) {
                Toasts.showToast(EmojisInfoActivity.this, dataSourceError.getErrorMessage(), titleView.getTitleHeight() + 24);
            }

            @Override
            public void onLoadComplete(EmojisResult result, Object object) {
                showEmojis(result.getEmojis());
            }
        }, "load");
    }

    void showEmojis(IEmojisModle model) {
        nameView.setText(model.getName());
        priceView.setText(String.valueOf(model.getPrice()));
        stickerLayout.clearChildren();
        // Row 0 holds the stickers' cover images; the preview page takes a 1-based index.
        String[][] images = model.getImageList();
        if (images == null || images.length == 0) {
            return;
        }
        for (int i = 0; i < images[0].length; i++) {
            final int index = i + 1;
            RemoteImageView sticker = new RemoteImageView(this);
            sticker.setSize(240, 240);
            sticker.setImageUrl(images[0][i], R.drawable.k40_lyb_sy4_default);
            sticker.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    new ActivityPageSwitcher(EmojisInfoActivity.this).resumePagePair(emojiId, index);
                }
            });
            stickerLayout.addChild(sticker);
        }
    }

    @Override
    protected void onDestroy() {
        if (loadBusiness != null) {
            loadBusiness.cancel();
        }
        super.onDestroy();
    }
}
