package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.UIPictureModle;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * A cell of the local picture grid: the picture and, when pictures may be picked, a tick in the
 * corner. A tap on the tick asks the listener, which may refuse; the tick follows the answer.
 */
public class PicGridItem extends BaseListItemView<UIPictureModle> {

    public interface SelectListener {
        /** True when the picture's picked state was changed. */
        boolean onSelect(int position);
    }

    private final RemoteImageView picture;
    private final UIImageView tick;

    public PicGridItem(Context context, boolean selectable, final SelectListener listener) {
        super(context);
        UIRelativeLayout content = new UIRelativeLayout(context);
        content.setSize(-1, 354);

        picture = new RemoteImageView(context);
        picture.setSize(-1, -1);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        content.addChild(picture);

        tick = new UIImageView(context);
        tick.setLayout(0, 12, 64, 64);
        tick.setRightMargin(12);
        tick.setVisible(selectable);
        tick.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (listener != null && listener.onSelect(getPosition()))
                    showTick(getModel().isSelect());
            }
        });
        content.addChild(tick, RelativeLayout.ALIGN_PARENT_RIGHT);
        setRootView(content);
    }

    private void showTick(boolean picked) {
        tick.setImageResource(picked ? R.drawable.k40_tongyong_gxtb_dj : R.drawable.k40_xzhy_wdj);
    }

    @Override
    public void setModel(UIPictureModle model) {
        super.setModel(model);
        picture.loadImage("file://" + model.getPath(), 0);
        showTick(model.isSelect());
    }
}
