/*
 * Shows a one-screen guide: a title bar with a back button, then a background container with a
 * vertical column inside it. The column holds a welcome tip, two step captions each followed by an
 * illustration, a third step drawn as a small icon beside its text, and a button. Dividers
 * separate the sections, and both the back button and the bottom button close the activity with
 * finish(). onCreate must call setupTitleBar before buildContent, because the container is
 * positioned from titleBar.getLeft2().
 */
package com.ralnenix.karaoke.phone;

import android.os.Bundle;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DefaultContainerView;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * 新手引导
 */
public class GuidTypeCActivity extends BaseActivity
{
    private final String tag = "GuidTypeCActivity";
    private TitleBarView titleBar;
    
    /***
     * 内容构建
     */
    private void buildContent()
    {
        // The background container sits below the title bar and wraps its height to the column
        // added to it.
        DefaultContainerView view = new DefaultContainerView(this);
        view.setSize(-1, -2);
        view.setDrawableRes(R.drawable.k40_yx_bj);
        root.addChildWithMargins(view, -1, 3, titleBar.getLeft2());
        UILinearLayout rootLayout = new UILinearLayout(this);
        rootLayout.setSize(-1, -2);
        rootLayout.setVertical(true);
        rootLayout.setMargins(36, 36, 0, 0);
        rootLayout.setElevation(1);
        view.addChild(rootLayout);

        // The welcome tip comes first, in a fixed 128-high row with style 5; the step captions use
        // style 4.
        UITextView tipsTextView = new UITextView(this);
        tipsTextView.setSize(-1, 128);
        tipsTextView.setElevation(16);
        tipsTextView.setText(ResourceUtil.getString(R.string.text_welcome_type_c));
        TextStyler.applyStyle(tipsTextView, 5);
        rootLayout.addChild(tipsTextView);

        rootLayout.addChild(createDivider());
        
        UITextView textView1 = new UITextView(this);
        textView1.setSize(-1, -2);
        textView1.setText(ResourceUtil.getString(R.string.text_welcome_step_1));
        textView1.setMinHeight(32);
        TextStyler.applyStyle(textView1, 4);
        rootLayout.addChild(textView1);

        // Step illustrations are centred inside without cropping, so each image keeps its aspect
        // ratio within its 232 or 530 high slot.
        UIImageView imageView1 = new UIImageView(this);
        imageView1.setSize(-1, 232);
        imageView1.setMinHeight(20);
        imageView1.setViewId(32);
        imageView1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView1.setImageResource(R.drawable.guid_type_c_step1);
        rootLayout.addChild(imageView1);

        rootLayout.addChild(createDivider());

        UITextView textView2 = new UITextView(this);
        textView2.setSize(-1, -2);
        textView2.setText(ResourceUtil.getString(R.string.text_welcome_step_2));
        textView2.setMinHeight(32);
        TextStyler.applyStyle(textView2, 4);
        rootLayout.addChild(textView2);

        UIImageView imageView2 = new UIImageView(this);
        imageView2.setSize(-1, 530);
        imageView2.setMinHeight(64);
        imageView2.setViewId(64);
        imageView2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView2.setImageResource(R.drawable.guid_type_c_step2);
        rootLayout.addChild(imageView2);

        rootLayout.addChild(createDivider());

        // Horizontal row, so the step three icon and its caption sit side by side rather than
        // stacked.
        UILinearLayout layout = new UILinearLayout(this);
        layout.setSize(-1, -2);
        layout.setVertical(false);
        layout.setElevation(16);
        layout.setMinHeight(32);
        rootLayout.addChild(layout);

        // The small step icon is cropped to fill its 32 by 32 square.
        UIImageView imageView3 = new UIImageView(this);
        imageView3.setSize(32, 32);
        imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView3.setImageResource(R.drawable.guid_type_c_step3);
        layout.addChild(imageView3);

        UITextView textView3 = new UITextView(this);
        textView3.setSize(-2, -2);
        textView3.setText(ResourceUtil.getString(R.string.text_welcome_step_3));
        textView3.setGravity(10);
        TextStyler.applyStyle(textView3, 4);
        layout.addChild(textView3);

        UITextView buttonTextView = new UITextView(this);
        buttonTextView.setSize(724, 116);
        buttonTextView.setDrawableRes(R.drawable.selector_record_save_button_bg);
        buttonTextView.setMinHeight(140); buttonTextView.setViewId(140);
        buttonTextView.setText(ResourceUtil.getString(R.string.text_welcome_know));
        buttonTextView.setElevation(17);
        TextStyler.applyStyle(buttonTextView, 4);
        rootLayout.addChild(buttonTextView);
        // The button only closes the guide; nothing is recorded about the user having read it.
        buttonTextView.setOnClickListener(new IUIViewBase.OnClickListener()
        {
            @Override
            public void onClick(IUIViewBase view)
            {
                finish();
            }
        });

    }

    /***
     * 创建分隔线
     */
    private DividerView createDivider()
    {
        // Each call returns a new divider, so the three separators in buildContent each get their
        // own view instance.
        DividerView view =new DividerView(this);
        view.setSize(-2, 1);
        view.setVisibility(getResources().getColor(R.color.horizontal_line_bg));
        return view;
    }
    
    /**
     * 标题栏
     */
    private void setupTitleBar()
    {
        // The image button supplies the back arrow and the text button the screen title.
        titleBar = new TitleBarView(GuidTypeCActivity.this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setViewId(1233);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.addTextButton(ResourceUtil.getString(R.string.title_guid_type_c));
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener()
        {
            @Override
            public void onLeftClick(IUIViewBase view)
            {
                // Back closes the activity, the same as the bottom button.
                finish();
            }

            @Override
            public void onRightClick(IUIViewBase view)
            {

            }
        });
        root.addChild(titleBar);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The title bar must exist before buildContent, which lays out its container from
        // titleBar.getLeft2().
        super.onCreate(savedInstanceState);
        setupTitleBar();
        buildContent();
    }
}
