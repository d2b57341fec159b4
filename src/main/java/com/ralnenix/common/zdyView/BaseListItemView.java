/*
 * List row that shows a community user's name and level. Each constructor inflates the row layout
 * and finds the two text views. setData stores the model and then writes its fields into them.
 */
package com.ralnenix.common.zdyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import me.lxw.dtl.scale.ScreenAdapter;

public class BaseListItemView extends BaseListItem<ICommunityUserModel> {

    TextView nameTv,lvTv;

    public BaseListItemView(Context context) {
        super(context);

        initView(context);
    }

    public BaseListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    public BaseListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent and then added, so the layout root's own layout params are not
        // applied against this view.
        View v = ScreenAdapter.inflateView(R.layout.base_list_item_layout,(ViewGroup) null);
        addView(v);

        nameTv = (TextView) v.findViewById(R.id.name_tv);
        lvTv = (TextView) v.findViewById(R.id.lv_tv);

    }


    @Override
    public void setData(ICommunityUserModel mData) {
        // Stored first so getData returns the model even if a text view is missing; mData must not
        // be null, since its getters are called.
        super.setData(mData);

        if (null != nameTv)
            nameTv.setText(mData.getName());

        if (null != lvTv)
            lvTv.setText(mData.getLevel()+"");
    }

}
