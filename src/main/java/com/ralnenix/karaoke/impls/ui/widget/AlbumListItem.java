package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.interfaces.model.IAlbumListModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * A cell of an album grid of three columns: the picture's small image, or the add-picture icon for
 * the entry with id -1. A picture in edit mode, and every picture of a selecting grid, shows a
 * mark of whether it is selected; a tap on the mark of a selecting grid asks the SelectListener,
 * and the mark follows when it agrees.
 */
public class AlbumListItem extends BaseListItemView<IAlbumListModel> {

    public interface SelectListener {
        /** Whether the picture at this position may change its selection (it has changed). */
        boolean onSelect(int position);
    }

    private final boolean selecting;
    private final SelectListener selectListener;
    private final RemoteImageView image;
    private final UIImageView mark;

    /** A plain cell; the type does not change how it looks. */
    public AlbumListItem(Context context, int type) {
        this(context, false, null);
    }

    public AlbumListItem(Context context, boolean selecting, SelectListener selectListener) {
        super(context);
        this.selecting = selecting;
        this.selectListener = selectListener;
        setSize(-1, 356);
        image = new RemoteImageView(context);
        image.setSize(-1, -1);
        image.setMargins(4, 4, 4, 4);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addChild(image);
        mark = new UIImageView(context);
        mark.setSize(72, 72);
        mark.setMargins(0, 12, 12, 0);
        addChild(mark, RelativeLayout.ALIGN_PARENT_RIGHT);
        mark.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (AlbumListItem.this.selecting && AlbumListItem.this.selectListener != null
                        && AlbumListItem.this.selectListener.onSelect(getPosition())) {
                    refresh();
                }
            }
        });
    }

    @Override
    public void setModel(IAlbumListModel model) {
        super.setModel(model);
        if (model == null) {
            return;
        }
        if (model.getId() == -1) {
            image.setImageResource(R.drawable.k40_gyq_bk_tj);
            mark.setVisible(false);
            return;
        }
        image.loadImage(model.getSmallImage(), 0);
        mark.setVisible(selecting || model.isEdit());
        mark.setImageResource(model.isSelect() ? R.drawable.k40_kg_pf_gx_dj : R.drawable.k40_kg_pf_gx_wdj);
    }

    /** Shows the model again after its selection or edit state changed. */
    public void refresh() {
        setModel(getModel());
    }
}
