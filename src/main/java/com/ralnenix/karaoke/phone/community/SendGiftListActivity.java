/*
 * Hosts two pages in a ViewPager: SendGiftAttentionFragment at index 0 (type 2) and
 * SendGiftFansFragment at index 1 (type 3). Both pages receive the same gift values copied from
 * the launching intent. Choosing a page by tapping a tab title or by swiping sets the active title
 * to size 15 and the other to 13. It also slides a cursor image under the active tab, and pausing
 * the activity pauses ChatManager.
 */
package com.ralnenix.karaoke.phone.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.phone.UIBaseActivity;
import com.ralnenix.karaoke.phone.me.chat.ChatManager;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

public class SendGiftListActivity extends UIBaseActivity implements View.OnClickListener {

    RelativeLayout backLayout;
    TextView tabOneText, tabTwoText;
    ViewPager viewPager;
    ArrayList<Fragment> fragments;
    ImageView cursor;// 动画图片
    /**
     * Index of the last selected page, starting at 0; it sets the start position of the next
     * cursor animation.
     */
    private int currentPage;
    private int cursorWidth;
    /**
     * Left margin that centers the cursor under the first tab, which takes half the screen; with a
     * 1080 px screen and a 60 px cursor it is (540 - 60) / 2 = 240.
     */
    private int cursorOffset;
    @Override
    public void onClick(View v) {
        // A tab click restyles both titles and then calls setCurrentItem. When the page actually
        // changes, onPageSelected applies the same styling again.
        switch (v.getId()) {

            case R.id.layout_image:
                ActivityRegistry.finishActivity(this);
                break;
            case R.id.text1:
                TextStyler.applyStyle(tabOneText, 15);
                TextStyler.applyStyle(tabTwoText, 13);
                viewPager.setCurrentItem(0);
                break;
            case com.brabevel.adloader.R.id.text2:
                TextStyler.applyStyle(tabOneText, 13);
                TextStyler.applyStyle(tabTwoText, 15);
                viewPager.setCurrentItem(1);
                break;
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_send_list);

        backLayout = (RelativeLayout) this.findViewById(R.id.layout_image);

        tabOneText = (TextView) this.findViewById(R.id.text1);
        tabTwoText = (TextView) this.findViewById(com.brabevel.adloader.R.id.text2);

        viewPager = (ViewPager) this.findViewById(R.id.viewpager_view);

        tabOneText.setOnClickListener(this);
        tabTwoText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        cursor = (ImageView) findViewById(R.id.cursor);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        // This is the width as declared in the layout params, so the offset arithmetic below needs
        // the cursor to have an exact pixel width in the layout.
        cursorWidth = cursor.getLayoutParams().width;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 游标居中于两个标签中的第一个
        cursorOffset = (int) ((dm.widthPixels / 2.0 - cursorWidth) / 2.0);
        params.leftMargin = cursorOffset;
        cursor.setLayoutParams(params);

        fragments = new ArrayList<Fragment>();
        SendGiftAttentionFragment fragment = new SendGiftAttentionFragment();
        Bundle args = new Bundle();
        args.putInt("type", 2);
        // Missing int extras become 0 and a missing endTime becomes null; each fragment gets its
        // own bundle with identical gift values.
        args.putInt("giveNum", getIntent().getIntExtra("giveNum", 0));
        args.putInt("giftId", getIntent().getIntExtra("giftId", 0));
        // The key "giftBoxld" is read back with this exact spelling in
        // SendGiftFansFragment.onCreate.
        args.putInt("giftBoxld", getIntent().getIntExtra("giftBoxld", 0));
        args.putString("endTime", getIntent().getStringExtra("endTime"));
        fragment.setArguments(args);
        fragments.add(fragment);
        SendGiftFansFragment fansFragment = new SendGiftFansFragment();
        Bundle arg = new Bundle();
        arg.putInt("type", 3);
        arg.putInt("giveNum", getIntent().getIntExtra("giveNum", 0));
        arg.putInt("giftId", getIntent().getIntExtra("giftId", 0));
        arg.putInt("giftBoxld", getIntent().getIntExtra("giftBoxld", 0));
        arg.putString("endTime", getIntent().getStringExtra("endTime"));
        fansFragment.setArguments(arg);
        fragments.add(fansFragment);

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // Only the first title is sized here; the second keeps its layout size until a page is
        // selected.
        TextStyler.applyStyle(tabOneText, 15);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Distance between the cursor positions of adjacent tabs; twice the offset plus the
            // cursor width equals half the screen width, so 240 * 2 + 60 = 540 in the example
            // above.
            private int one = cursorOffset * 2 + cursorWidth;

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Moves from the old page's position to the new one, and currentPage is updated
                // only after the start value has been computed. fillAfter keeps the cursor at its
                // end point because the animation does not move the view's layout position.
                Animation animation =
                        new TranslateAnimation(one * currentPage, one * arg0, 0, 0);
                currentPage = arg0;
                animation.setFillAfter(true);
                animation.setDuration(200);
                cursor.startAnimation(animation);


                if (currentPage == 0) {
                    TextStyler.applyStyle(tabOneText, 15);
                    TextStyler.applyStyle(tabTwoText, 13);
                } else if (currentPage == 1) {
                    TextStyler.applyStyle(tabOneText, 13);
                    TextStyler.applyStyle(tabTwoText, 15);

                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("devuser", "activity onKeyDown");
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses ChatManager together with this screen.
        ChatManager.getInstance().pause();
    }

    /**
     * Returns the pre-built fragments; the fixed count of 2 matches the two entries added in
     * onCreate.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }
}
