/*
 * Builds a group avatar from up to four head image URLs inside a RelativeLayout of a given width.
 * setHeads clears earlier children, then layoutHeads picks a layout from the list size. Zero or
 * one URL gives one centred full-size circle, two give a diagonal pair, three a triangle and four
 * the four corners. Longer lists are cut to their first four URLs and laid out as four. Each
 * circle comes from getCircleImageView with a white border, and the default head drawable serves
 * as fallback.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;

import java.util.List;

public class GroupHeadView extends RelativeLayout {
    public GroupHeadView(Context context) {
        super(context);
    }

    public GroupHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * width is used directly as the pixel size in the layout params. A null list adds nothing.
     */
    private void layoutHeads(List<String> datas,int width) {
        if (datas == null) return;
        int number = datas.size();
        // Smaller heads are about half the width minus 5: width 100 gives 53 - 5 = 48, and 55 in
        // the two-head case.
        int imageWidth=(int)(width*0.53)-5;
        // heads are added last to first, so the first head is drawn on top
        switch (number) {
            case 0:
            case 1:
                CircleImageView circleImageView=getCircleImageView();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                circleImageView.setLayoutParams(layoutParams);
                // An empty list shows the default head drawable directly; a single URL is loaded
                // with that drawable as fallback.
                if (datas.size() == 1)
                {
                    circleImageView.loadImage(datas.get(0),R.drawable.k40_tongyong_yhmrtx);
                }
                else if (datas.size() == 0)
                {
                    circleImageView.setImageResource(R.drawable.k40_tongyong_yhmrtx);
                }
                addView(circleImageView);
                break;
            case 2:
                // two heads are drawn a little larger
                imageWidth+=7;
                circleImageView=getCircleImageView();
                layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // The 3-pixel margins keep the two larger circles inset from the parent edges, one
                // at top left and one at bottom right.
                layoutParams.setMargins(3,3,0,0);
                circleImageView.setLayoutParams(layoutParams);
                circleImageView.loadImage(datas.get(0),R.drawable.k40_tongyong_yhmrtx);

                CircleImageView secondImageView=getCircleImageView();
                layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.setMargins(0,0,3,3);
                secondImageView.setLayoutParams(layoutParams);
                secondImageView.loadImage(datas.get(1),R.drawable.k40_tongyong_yhmrtx);
                addView(secondImageView);
                addView(circleImageView);
                break;
            case 3:
                // With three heads, the first sits at top centre, the second at bottom right and
                // the third at bottom left.
                circleImageView=getCircleImageView();
                layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                circleImageView.setLayoutParams(layoutParams);
                circleImageView.loadImage(datas.get(0),R.drawable.k40_tongyong_yhmrtx);

                secondImageView=getCircleImageView();
                layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                secondImageView.setLayoutParams(layoutParams);
                secondImageView.loadImage(datas.get(1),R.drawable.k40_tongyong_yhmrtx);

                CircleImageView thirdImageView=getCircleImageView();
                layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                thirdImageView.setLayoutParams(layoutParams);
                thirdImageView.loadImage(datas.get(2),R.drawable.k40_tongyong_yhmrtx);
                addView(thirdImageView);
                addView(secondImageView);
                addView(circleImageView);
                break;
            case 4:
                // Four heads go clockwise from top left: top left, top right, bottom right, then
                // bottom left.
                circleImageView=getCircleImageView();
                layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                circleImageView.setLayoutParams(layoutParams);
                circleImageView.loadImage(datas.get(0),R.drawable.k40_tongyong_yhmrtx);

                secondImageView=getCircleImageView();
                layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                secondImageView.setLayoutParams(layoutParams);
                secondImageView.loadImage(datas.get(1),R.drawable.k40_tongyong_yhmrtx);

                thirdImageView=getCircleImageView();
                layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                thirdImageView.setLayoutParams(layoutParams);
                thirdImageView.loadImage(datas.get(2),R.drawable.k40_tongyong_yhmrtx);

                CircleImageView fourthImageView=getCircleImageView();
                layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                fourthImageView.setLayoutParams(layoutParams);
                fourthImageView.loadImage(datas.get(3),R.drawable.k40_tongyong_yhmrtx);
                addView(fourthImageView);
                addView(thirdImageView);
                addView(secondImageView);
                addView(circleImageView);
                break;
            default:
                // A list size is never negative, so the default branch only sees lists longer than
                // four. The recursive call passes the first four, which lands in case 4 with the
                // same width.
                if(datas.size()>4)
                {
                    List<String> first4Heads=datas.subList(0,4);
                    layoutHeads(first4Heads,width);
                }
                break;
        }
    }
    private CircleImageView getCircleImageView()
    {
        // Each call creates a new view, so no circle is reused across setHeads calls.
        CircleImageView circleImageView=new CircleImageView(getContext());
        circleImageView.setBorderColor(Color.WHITE);
        circleImageView.setBorderWidth(2);
        return  circleImageView;
    }
    public void setHeads(List<String> datas,int width) {
        // Clearing first is needed because layoutHeads only adds children. Without it, each call
        // would stack another set of circles on top of the old ones.
        removeAllViews();
        layoutHeads(datas,width);
    }
}
