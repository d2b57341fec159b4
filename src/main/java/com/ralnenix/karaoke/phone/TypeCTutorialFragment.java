package com.ralnenix.karaoke.phone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.AdItemView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.AdConfig2;
import com.ralnenix.karaoke.util.TextStyler;

public class TypeCTutorialFragment extends BaseFragment {
    TitleBarView titleView;

    private void initContent() {
        AdItemView adItemView = new AdItemView(getActivity());
        rootView.setBackgroundImage(R.drawable.tpc_say_bj);
        adItemView.setSize(1080, 1920);
        if (DensityUtil.getScreenWidth(getActivity()) > 720)
            adItemView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        rootView.addChildRelativeTo(adItemView, -1, 3, titleView.getViewId());

        String imgUrl = AdConfig2.tutorialImageUrl;
        String text = AdConfig2.tutorialButtonText;
        if (!TextUtils.isEmpty(imgUrl))
            adItemView.loadImage(imgUrl, R.drawable.tpc_say_bj);
        UITextView textView = new UITextView(getActivity());
        textView.setSize(721, 118);
        textView.setBackground(ShapeDrawables.createStrokedRoundRect(60, -18589, 2, -18589));
        textView.setBottomMargin(170);
        if (!TextUtils.isEmpty(text))
            textView.setText(text);
        else
            textView.setText(ResourceUtil.getString(R.string.text_welcome_know));
        textView.setGravity(Gravity.CENTER);
        TextStyler.applyStyle(textView, 4);
        rootView.addChildWithRules(textView, 12, 14);
        textView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase arg0) {
                handleBack();
            }
        });
    }

    private void initTitleBar() {
        titleView = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setBarBackgroundColor(0xFF292B2F);
        titleView.setViewId(1233);
        titleView.setLeftIcons(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.setTitle(ResourceUtil.getString(R.string.title_guid_type_c));
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase v) {
                handleBack();
            }

            @Override
            public void onRightClick(IUIViewBase v) {
            }
        });
        rootView.addChild(titleView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initContent();
    }
}
