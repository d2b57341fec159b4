package com.ralnenix.karaoke.phone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.AdItemView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.AdConfig2;
import com.ralnenix.karaoke.util.TextStyler;

public class TypeCTutorial extends BaseActivity {
    private final String tag = "GuidTypeCActivity";
    private TitleBarView titleView;

    private void initContent() {
        AdItemView adItemView = new AdItemView(this);
        adItemView.setSize(1080, 1740);
        adItemView.setScaleType(ImageView.ScaleType.FIT_XY);
        root.addChildRelativeTo(adItemView, -1, 3, titleView.getViewId());

        String imgUrl = AdConfig2.tutorialImageUrl;
        String text = AdConfig2.tutorialButtonText;
        if (!TextUtils.isEmpty(imgUrl))
            adItemView.loadImage(imgUrl, R.drawable.tpc_say_bj);
        UITextView textView = new UITextView(this);
        textView.setSize(721, 118);
        textView.setBackground(ShapeDrawables.createStrokedRoundRect(60, -18589, 2, -18589));
        textView.setBottomMargin(170);
        if (!TextUtils.isEmpty(text))
            textView.setText(text);
        else
            textView.setText(ResourceUtil.getString(R.string.text_welcome_know));
        textView.setGravity(Gravity.CENTER);
        TextStyler.applyStyle(textView, 4);
        root.addChildWithRules(textView, 12, 14);
        textView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase arg0) {
                finish();
            }
        });
    }

    private void initTitleBar() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setBarBackgroundColor(0xFF292B2F);
        titleView.setViewId(1233);
        titleView.setLeftIcons(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.setTitle(ResourceUtil.getString(R.string.title_guid_type_c));
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase v) {
                finish();
            }

            @Override
            public void onRightClick(IUIViewBase v) {
            }
        });
        root.addChild(titleView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initContent();
    }
}
