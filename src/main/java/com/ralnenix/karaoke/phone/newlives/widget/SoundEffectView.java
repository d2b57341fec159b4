/*
 * Builds a sound-effect panel in which the effect items are split into ViewPager pages, each a
 * four-column GridView with its own adapter, with page dots, an on/off toggle and an embedded
 * volume view. Shared state is soundEffects (each item's selected flag), effectOpen and
 * wiredHeadsetOn. refreshSelection rebuilds the selection from effectOpen and saved preferences
 * and then pushes the list into every grid adapter. Toggles and item taps go through
 * setSoundEffect, which maps an index to a RoomConfig room type, saves it and notifies the
 * listener. A registered headset receiver keeps wiredHeadsetOn current, and it must later be
 * released with unregisterHeadsetReceiver.
 */
package com.ralnenix.karaoke.phone.newlives.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.RoomConfig;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.Toasts;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要是音效的选择和设置
 */
public class SoundEffectView extends RelativeLayout {

    /**
     * Stays null until setSoundEffectListener is called, so anything the constructor raises
     * reaches no one.
     */
    SoundEffectListener listener;
    ImageView toggleButton;
    Context context;
    /**
     * Effect items in display order; an item's position here is the index passed to setSoundEffect
     * and saved as sound_effect_select_index.
     */
    ArrayList<SoundEffectItem> soundEffects;
    /**
     * Holds one adapter per page, in page order; refreshSelection walks it to redraw every page
     * after a selection change.
     */
    ArrayList<SoundEffectGridAdapter> gridAdapters;
    ViewPager viewPager;
    /**
     * This list is handed to the pager adapter itself, so pages built later are visible to it.
     */
    ArrayList<View> pageViews = new ArrayList<>();
    SoundEffectPagerAdapter pagerAdapter;
    CircleImageView[] dotViews;
    LinearLayout dotsLayout;
    /**
     * Set by setupDots and used by the page listener as the upper bound for valid positions.
     */
    int pageCount;
    int currentPage = 0;
    int pageSize = 8;//每页的个数
    int effectOpen = 0; // 音效开关，0闭，1开
    /**
     * While true, effect state follows the headset instead of preferences; refreshSelection clears
     * it on its first "on" pass so later refreshes read the saved index.
     */
    boolean restoreState = true;
    /**
     * Updated by headsetReceiver; both the toggle and grid item taps do nothing useful without it.
     */
    boolean wiredHeadsetOn;//是否插上了耳机
    int columnCount = 4;// 列数
    ImageView vivoLogoIv;
    ImageView yamahaLogoIv;

    /**
     * Time of the last accepted toggle click, used to drop clicks less than 1000 ms apart.
     */
    private long lastClickTime; //上次点击的时间

    /**
     * onHeadsetPlugged fires only for live plug changes, not for the sticky broadcast delivered at
     * registration; onHeadsetRequired fires when an item is tapped with no wired headset.
     */
    public interface SoundEffectListener {
        void onVoiceVolumeChanged(int volume);

        void onAccompanyVolumeChanged(int volume);

        void onSoundEffectChanged(RoomConfig config); //房间类型设置（音效）

        void onHeadsetPlugged(boolean plugged); //耳机插拔变化

        void onHeadsetRequired(); //未插耳机时选择音效
    }

    /**
     * restoreState true turns effects on or off from the current headset state and picks the first
     * item; false reloads the saved on/off flag and item index.
     */
    public SoundEffectView(Context context, boolean restoreState) {
        super(context);
        this.restoreState = restoreState;

        // Field initializers such as clickListener and headsetReceiver have already run after
        // super(context), so init can attach and register them here.
        init(context);
    }

    //创建viewpager要显示的一页视图
    private View createPage(int position) {
        // Each page is a fresh grid whose adapter reads the shared soundEffects list starting at
        // position * pageSize.
        View view = ScreenAdapter.inflateView(R.layout.viewpage_item_gv,
                (ViewGroup) null);
        GridView gv = (GridView) view
                .findViewById(R.id.viewpager_item_gv);
        gv.setNumColumns(columnCount);

        if (gridAdapters == null) {
            gridAdapters = new ArrayList<>();
        }

        // Recording the adapter is what lets refreshSelection reach this page later; a page
        // created without it would never redraw on selection changes.
        SoundEffectGridAdapter gridAdapter = new SoundEffectGridAdapter(context, soundEffects, position, pageSize);
        gridAdapters.add(gridAdapter);

        gv.setAdapter(gridAdapter);

        return view;
    }

    /**
     * 初始化视图
     */
    private void init(Context context) {
        this.context = context;

        View root = ScreenAdapter.inflateView(R.layout.sound_effect_view_layout, null);
        this.addView(root);

        vivoLogoIv = (ImageView) root.findViewById(R.id.vivo_iv);
        yamahaLogoIv = (ImageView) root.findViewById(R.id.yamahalogo_iv);
        // On devices that are not NCE devices both logos are hidden; the same check decides which
        // item order buildSoundEffects uses.
        if (!DeviceUtilsImpl.getInstance(context).isNceDevice()) {
            vivoLogoIv.setVisibility(View.GONE);
            yamahaLogoIv.setVisibility(View.GONE);
        }

        toggleButton = (ImageView) root.findViewById(R.id.sound_effect_kg_iv);
        toggleButton.setOnClickListener(clickListener);
        viewPager = (ViewPager) root.findViewById(R.id.sound_effect_vp);
        dotsLayout = (LinearLayout) root.findViewById(R.id.pots_ll);

        // Items and pages must exist before refreshSelection below, which indexes soundEffects,
        // uses toggleButton and updates the grid adapters.
        setupContent();

        // Volume changes are forwarded to listener as they happen; nothing is sent while no
        // listener is set.
        VoiceAndAccompanyView voiceAndAccompanyView = (VoiceAndAccompanyView) root.findViewById(R.id.voice_accompany_view);
        voiceAndAccompanyView.setOnVolumeChangeListener(new VoiceAndAccompanyView.VolumeChangeListener() {
            @Override
            public void onVoiceVolumeChanged(int volume) {
                if (listener != null) {
                    listener.onVoiceVolumeChanged(volume);
                }
            }

            @Override
            public void onAccompanyVolumeChanged(int volume) {
                if (listener != null) {
                    listener.onAccompanyVolumeChanged(volume);
                }
            }
        });

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        wiredHeadsetOn = audioManager.isWiredHeadsetOn(); //判断耳机，返回true代表有耳机接上
        // With restoreState the switch follows the headset, on when plugged and off when not, and
        // the choice is saved to effect_open; otherwise the saved value is read, defaulting to 0
        // (off).
        if (restoreState) {
            if (wiredHeadsetOn) {
                setEffectOpen(1); //1表示开
            } else {
                setEffectOpen(0);
            }
        } else {
            effectOpen = PreferenceUtils.getInstance(context).getInt("effect_open", 0);
        }
        // listener is still null here, so the RoomConfig built by setSoundEffect during this first
        // refresh is not delivered.
        refreshSelection();

        // The receiver is an inner class holding this view, so the registration must be undone
        // with unregisterHeadsetReceiver to let the view be released.
        registerHeadsetReceiver();
    }


    private void registerHeadsetReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);//检测耳塞
        intentFilter.setPriority(1000);
        context.registerReceiver(headsetReceiver, intentFilter);
    }

    /**
     * Call once per registration: Context.unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not currently registered.
     */
    public void unregisterHeadsetReceiver() {
        if (headsetReceiver != null) {
            context.unregisterReceiver(headsetReceiver);
        }
    }

    /**
     * The headset plug broadcast is sticky, so one arrives right after registration;
     * isInitialStickyBroadcast lets that one update wiredHeadsetOn without notifying or redrawing.
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                return;
            }
            if (intent.hasExtra("state")) {
                // 0 means unplugged and 1 plugged; any other value leaves wiredHeadsetOn as it was
                // but still goes on to notify below.
                int state = intent.getIntExtra("state", 0);
                if (state == 0) {
                    wiredHeadsetOn = false;
                } else if (state == 1) {
                    wiredHeadsetOn = true;
                }
                if (isInitialStickyBroadcast()) {
                    return;
                }
                // refreshSelection sits inside this check, so the selection is only redrawn on
                // plug changes once a listener is set.
                if (listener != null) {
                    listener.onHeadsetPlugged(wiredHeadsetOn);

                    refreshSelection();
                }
            }
        }
    };

    //设置音效数据和分页
    private void setupContent() {
        // Order matters: pages and dots are built from soundEffects, so the list must be filled
        // before setupPager.
        buildSoundEffects();
        onLayoutDone();
        setupPager();
    }

    private void onLayoutDone() {
    }

    private void setupPager() {
        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }

        // Ceiling division: buildSoundEffects adds six items, so 6 / 8 = 0 plus 1 for the
        // remainder gives one page; ten items would give 1 + 1 = 2.
        int count = soundEffects.size() / pageSize + (soundEffects.size() % pageSize == 0 ? 0 : 1);
        //一页只显示8个item
        for (int i = 0; i < count; i++) {
            pageViews.add(createPage(i));
        }

        // The adapter keeps a reference to pageViews itself, not a copy.
        pagerAdapter = new SoundEffectPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        setupDots();//设置点点点
    }

    //设置页码小圆点
    private void setupDots() {
        // Same ceiling division as setupPager, kept in pageCount for the page listener's bounds
        // check.
        pageCount = soundEffects.size() / pageSize + (soundEffects.size() % pageSize == 0 ? 0 : 1);

        if (pageCount > 0) {
            dotsLayout.removeAllViews();
            // One page hides the dots row and, through the check below, attaches no page listener.
            if (1 == pageCount) {
                dotsLayout.setVisibility(View.GONE);
            } else if (1 < pageCount) {
                dotsLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < pageCount; i++) {
                    CircleImageView imageView = new CircleImageView(context);
                    // Sizes are raw pixels: each dot is 18 by 18 with 17 on each side, so
                    // neighbouring dots sit 34 apart.
                    LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(18, 18);
                    imageLp.setMargins(17, 0, 17, 0);//这里设置圆之间的间距（左，上，右，下）
                    imageView.setImageResource(R.drawable.dot_unselect);
                    dotsLayout.addView(imageView, imageLp);
                }
            }
        }

        // With several pages the dots just added are collected in order, the first is marked
        // selected, and page changes move the mark.
        if (pageCount != 1) {
            dotViews = new CircleImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                dotViews[i] = (CircleImageView) dotsLayout.getChildAt(i);
            }
            currentPage = 0;
            dotViews[currentPage].setImageResource(R.drawable.dot_select);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Redraws only when the page really changes: every dot is reset, then the new
                    // page's dot is selected and currentPage updated.
                    if (position >= 0 && position <= pageCount - 1) {
                        if (currentPage != position) {
                            for (int i = 0; i < dotViews.length; i++) {
                                dotViews[i].setImageResource(R.drawable.dot_unselect);
                            }
                            dotViews[position].setImageResource(R.drawable.dot_select);
                            currentPage = position;
                        }
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }
    }

    /**
     * Serves the prebuilt page views; the key returned for each page is the View itself, so
     * isViewFromObject is an identity check.
     */
    class SoundEffectPagerAdapter extends PagerAdapter {
        ArrayList<View> pages;

        public SoundEffectPagerAdapter(ArrayList<View> pageViews) {
            this.pages = pageViews;
        }

        /**
         * Detaches the page at this position from the pager; any exception is printed and ignored.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            try {
                ((ViewPager) container).removeView(pages.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            try {
                // 要先把之前的绑定解除
                ViewGroup parent = (ViewGroup) pages.get(position).getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }

                ((ViewPager) container).addView(pages.get(position), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returned even if adding failed, so the pager still treats this position as
            // instantiated.
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }


    /**
     * 音效类gridview适配器
     */
    class SoundEffectGridAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<SoundEffectItem> items;
        private int pageIndex;
        private int pageSize;
        /**
         * Size of the whole effect list, not of this page; getCount uses it to size the last page.
         */
        private int itemCount;

        /**
         * items holds everything from page * size to the end of the list, so positions are
         * relative to this page's first item while getCount limits how many the grid shows.
         */
        public SoundEffectGridAdapter(Context context, List<?> objects, int page, int size) {
            this.context = context;
            pageIndex = page;
            pageSize = size;
            items = new ArrayList<>();
            itemCount = objects.size();
            for (int i = page * size; i < objects.size(); i++) {
                items.add((SoundEffectItem) objects.get(i));
            }
        }

        /**
         * Refills items from the same page offset after selection flags change, then asks the grid
         * to redraw.
         */
        public void updateItems(ArrayList<SoundEffectItem> objects) {
            if (items == null) {
                items = new ArrayList<>();
            }

            if (items != null && items.size() > 0) {
                items.clear();
            }

            for (int i = pageIndex * pageSize; i < objects.size(); i++) {
                items.add(objects.get(i));
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // 最后一页可能item数目小于pageSize
            if (pageIndex == itemCount / pageSize) {
                return itemCount - pageIndex * pageSize;
            } else {
                return pageSize;
            }
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            EffectViewHolder holder;

            // A new cell inflates the layout and keeps its views in a holder stored as the tag; a
            // recycled cell reuses them.
            if (null == convertView) {
                holder = new EffectViewHolder();
                convertView = ScreenAdapter.inflateView(R.layout.viewpage_gv_item, null);
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.sound_effect_item_iv);
                holder.labelView = (TextView) convertView
                        .findViewById(R.id.sound_effect_item_tv);

                convertView.setTag(holder);
            } else {
                holder = (EffectViewHolder) convertView.getTag();
            }

            // Binding runs on every call so a recycled cell shows the item now at this position.
            holder.bind(position, null);

            // A new click listener is attached on each bind, capturing this call's position.
            holder.iconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // With a wired headset the tapped position is marked selected and sent through
                    // setSoundEffect, every other item is cleared, the toggle shows the open image
                    // and effectOpen becomes 1 and is saved; without one only onHeadsetRequired is
                    // called.
                    if (wiredHeadsetOn) {
                        for (int i = 0; i < soundEffects.size(); i++) {
                            if (i == position) {
                                SoundEffectItem effect = items.get(i);
                                effect.selected = true;

                                setSoundEffect(i);
                            } else {
                                SoundEffectItem effect = soundEffects.get(i);
                                effect.selected = false;
                            }
                        }

                        toggleButton.setBackgroundResource(R.drawable.k40_kg_ly_kg_k);
                        setEffectOpen(1);

                    } else if (listener != null) {
                        listener.onHeadsetRequired();
                    }

                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        class EffectViewHolder {
            ImageView iconView;
            TextView labelView;

            // 刷新视图
            public void bind(int position, Object object) {
                // Selected items get the selected icon and the highlight text colour, all others
                // the normal icon and the other colour.
                if (items.get(position).selected) {
                    iconView.setImageResource(items.get(position).getSelectedIconRes());
                    labelView.setTextColor(Color.parseColor("#2fb8fc"));
                } else {
                    iconView.setImageResource(items.get(position).getNormalIconRes());
                    labelView.setTextColor(Color.parseColor("#ffffff"));
                }

                labelView.setText(items.get(position).getName());
            }
        }
    }

    /**
     * Holds one effect's display name, two drawable ids and the selected flag that bind reads and
     * that refreshSelection and the item click handler write.
     */
    class SoundEffectItem {
        String name;
        int selectedIconRes;
        int normalIconRes;
        boolean selected = false;

        public int getNormalIconRes() {
            return normalIconRes;
        }

        public void setNormalIconRes(int normalIconRes) {
            this.normalIconRes = normalIconRes;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSelectedIconRes() {
            return selectedIconRes;
        }

        public void setSelectedIconRes(int selectedIconRes) {
            this.selectedIconRes = selectedIconRes;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 设置音效列表
     */
    private void buildSoundEffects() {
        // Each item's position in this list is the index that setSoundEffect maps to a room type,
        // so reordering these adds changes which room type an item selects.
        if (soundEffects == null) {
            soundEffects = new ArrayList<SoundEffectItem>();
        }
        // Both outer branches add five items, since each inner branch adds two, before the final
        // valley item, so the list always ends up with six.
        boolean nceDevice = DeviceUtilsImpl.getInstance(context).isNceDevice();
        if (!nceDevice) {
            SoundEffectItem ktv = new SoundEffectItem();
            ktv.setName(getResources().getString(R.string.sound_music_KTV));
            ktv.setSelectedIconRes(R.drawable.k40_yx_ktv_dj);
            ktv.setNormalIconRes(R.drawable.k40_yx_ktv_wdj);
            soundEffects.add(ktv);

            if (DeviceUtilsImpl.getInstance(context).isNceDevice()) {
                SoundEffectItem nvsheng = new SoundEffectItem();
                nvsheng.setName(getResources().getString(R.string.sound_music_jingdianyusheng));
                nvsheng.setSelectedIconRes(R.drawable.k40_yx_jdnvs_dj);
                nvsheng.setNormalIconRes(R.drawable.k40_yx_jdnvs_wdj);
                soundEffects.add(nvsheng);

                SoundEffectItem nansheng = new SoundEffectItem(); //经典男声
                nansheng.setName(getResources().getString(R.string.sound_music_jingdiannansheng));
                nansheng.setSelectedIconRes(R.drawable.k40_yx_jdns_dj);
                nansheng.setNormalIconRes(R.drawable.k40_yx_jdns_wdj);
                soundEffects.add(nansheng);
            } else {
                SoundEffectItem jiuba = new SoundEffectItem();
                jiuba.setName(getResources().getString(R.string.sound_music_jiuba));
                jiuba.setSelectedIconRes(R.drawable.k40_yx_jb_dj);
                jiuba.setNormalIconRes(R.drawable.k40_yx_jb_wdj);
                soundEffects.add(jiuba);

                SoundEffectItem juchang = new SoundEffectItem();
                juchang.setName(getResources().getString(R.string.sound_music_juchang));
                juchang.setSelectedIconRes(R.drawable.k40_yx_jc_dj);
                juchang.setNormalIconRes(R.drawable.k40_yx_jc_wdj);
                soundEffects.add(juchang);
            }

            SoundEffectItem juhuitang = new SoundEffectItem();
            juhuitang.setName(getResources().getString(R.string.sound_music_yanchanghui));
            juhuitang.setSelectedIconRes(R.drawable.k40_yx_ych_dj);
            juhuitang.setNormalIconRes(R.drawable.k40_yx_ych_wdj);
            soundEffects.add(juhuitang);

            SoundEffectItem luyingpeng = new SoundEffectItem();
            luyingpeng.setName(getResources().getString(R.string.sound_music_luyingpeng));
            luyingpeng.setSelectedIconRes(R.drawable.k40_yx_lyp_dj);
            luyingpeng.setNormalIconRes(R.drawable.k40_yx_lyp_wdj);
            soundEffects.add(luyingpeng);
        } else {
            SoundEffectItem juhuitang = new SoundEffectItem();
            juhuitang.setName(getResources().getString(R.string.sound_music_yanchanghui));
            juhuitang.setSelectedIconRes(R.drawable.k40_yx_ych_dj);
            juhuitang.setNormalIconRes(R.drawable.k40_yx_ych_wdj);
            soundEffects.add(juhuitang);

            SoundEffectItem luyingpeng = new SoundEffectItem();
            luyingpeng.setName(getResources().getString(R.string.sound_music_luyingpeng));
            luyingpeng.setSelectedIconRes(R.drawable.k40_yx_lyp_dj);
            luyingpeng.setNormalIconRes(R.drawable.k40_yx_lyp_wdj);
            soundEffects.add(luyingpeng);

            if (DeviceUtilsImpl.getInstance(context).isNceDevice()) {
                SoundEffectItem nansheng = new SoundEffectItem(); //经典男声
                nansheng.setName(getResources().getString(R.string.sound_music_jingdiannansheng));
                nansheng.setSelectedIconRes(R.drawable.k40_yx_jdns_dj);
                nansheng.setNormalIconRes(R.drawable.k40_yx_jdns_wdj);
                soundEffects.add(nansheng);

                SoundEffectItem nvsheng = new SoundEffectItem();
                nvsheng.setName(getResources().getString(R.string.sound_music_jingdianyusheng));
                nvsheng.setSelectedIconRes(R.drawable.k40_yx_jdnvs_dj);
                nvsheng.setNormalIconRes(R.drawable.k40_yx_jdnvs_wdj);
                soundEffects.add(nvsheng);
            } else {
                SoundEffectItem juchang = new SoundEffectItem();
                juchang.setName(getResources().getString(R.string.sound_music_juchang));
                juchang.setSelectedIconRes(R.drawable.k40_yx_jc_dj);
                juchang.setNormalIconRes(R.drawable.k40_yx_jc_wdj);
                soundEffects.add(juchang);

                SoundEffectItem jiuba = new SoundEffectItem();
                jiuba.setName(getResources().getString(R.string.sound_music_jiuba));
                jiuba.setSelectedIconRes(R.drawable.k40_yx_jb_dj);
                jiuba.setNormalIconRes(R.drawable.k40_yx_jb_wdj);
                soundEffects.add(jiuba);
            }

            SoundEffectItem ktv = new SoundEffectItem();
            ktv.setName(getResources().getString(R.string.sound_music_KTV));
            ktv.setSelectedIconRes(R.drawable.k40_yx_ktv_dj);
            ktv.setNormalIconRes(R.drawable.k40_yx_ktv_wdj);
            soundEffects.add(ktv);
        }

        SoundEffectItem valley = new SoundEffectItem();
        // Only the name depends on the device; both variants share the same icons.
        if (DeviceUtilsImpl.getInstance(context).isNceDevice()) {
            valley.setName(getResources().getString(R.string.sound_music_konggu));
        } else {
            valley.setName(getResources().getString(R.string.sound_music_shangu));
        }
        valley.setSelectedIconRes(R.drawable.k40_yx_sg_dj);
        valley.setNormalIconRes(R.drawable.k40_yx_sg_wdj);
        soundEffects.add(valley);
    }

    //刷新音效图标
    private void refreshSelection() {
        // Index 0 is used when effects turn on while restoreState is still true, and as the
        // default when no index was saved.
        int selectedIndex = 0; //默认选择第一个
        // Off: the toggle shows the closed image, every item is deselected and RoomType.NONE is
        // sent via setSoundEffect(-1), which leaves the saved index untouched.
        if (effectOpen == 0) {
            toggleButton.setBackgroundResource(R.drawable.k40_kg_ly_kg_g);

            for (int i = 0; i < soundEffects.size(); i++) {
                SoundEffectItem effect = soundEffects.get(i);
                effect.selected = false;
            }
            setSoundEffect(-1);
        } else {
            toggleButton.setBackgroundResource(R.drawable.k40_kg_ly_kg_k);
            // On: the saved index is used, except on the first refresh after constructing with
            // restoreState true, which uses 0 and clears the flag.
            if (!restoreState) {
                selectedIndex = PreferenceUtils.getInstance(context).getInt("sound_effect_select_index", 0);
            } else {
                restoreState = false;
            }
            setSoundEffect(selectedIndex);
            // The saved index must lie within soundEffects, or get throws
            // IndexOutOfBoundsException.
            SoundEffectItem item = soundEffects.get(selectedIndex);
            item.selected = true;
        }

        // Every page's adapter is refilled from soundEffects so the new flags show; during init
        // these are the adapters built by setupContent.
        if (gridAdapters != null && gridAdapters.size() > 0) {
            for (SoundEffectGridAdapter adaper : gridAdapters) {
                adaper.updateItems(soundEffects);
            }
        }
    }


    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.sound_effect_kg_iv:

                    // Without a headset only a toast is shown, offset by the status bar height
                    // scaled to a 1080-px-wide layout, e.g. 72 px on a 1440-px-wide screen gives
                    // 72 * 1080 / 1440 = 54; context must be an Activity for the cast.
                    if (!wiredHeadsetOn) {
                        int height = 0;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            //按1080宽度换算状态栏高度
                            height = (int) (AppHelper.getStatusBarHeight() * 1080 * 1L / AppHelper.getScreenWidthCached());
                        }
                        Toasts.showToast((Activity) context, ResourceUtil.getString(R.string.audio_plug_in_headphones), height);
                        return;
                    }

                    //防止重复点击
                    long currentTimeMillis = System.currentTimeMillis();
                    // Clicks within 1000 ms of the last accepted one are dropped; the headset
                    // check runs first, so its toast is not debounced.
                    if (currentTimeMillis - lastClickTime < 1000) {
                        return;
                    } else {
                        lastClickTime = System.currentTimeMillis();
                    }
                    // 1 - effectOpen flips 0 to 1 and 1 to 0; the new value is saved before
                    // refreshSelection rebuilds the selection from it.
                    setEffectOpen(1 - effectOpen);
                    refreshSelection();

                    break;
            }
        }
    };


    //设置音效类型
    private void setSoundEffect(int selectedIndex) {
        // Starts from a default RoomConfig; an index outside -1 to 5 leaves roomType as the
        // builder set it.
        RoomConfig roomConfig = new RoomConfig.Builder().build();
        switch (selectedIndex) {
            case -1:
                roomConfig.roomType = RoomConfig.RoomType.NONE;
                break;
            case 0:
                roomConfig.roomType = RoomConfig.RoomType.CONCERT;
                break;
            case 1:
                roomConfig.roomType = RoomConfig.RoomType.STUDIO;
                break;
            case 2:
                roomConfig.roomType = RoomConfig.RoomType.BOY;
                break;
            case 3:
                roomConfig.roomType = RoomConfig.RoomType.GIRL;
                break;
            case 4:
                roomConfig.roomType = RoomConfig.RoomType.KTV;
                break;
            case 5:
                roomConfig.roomType = RoomConfig.RoomType.VALLEY; //空谷回音是5
                break;
        }

        // Only real selections are saved; -1 (effects off) keeps the last chosen index so turning
        // effects back on restores it.
        if (selectedIndex > -1) {
            PreferenceUtils.getInstance(context).putInt("sound_effect_select_index", selectedIndex);
        }

        if (listener != null) {
            listener.onSoundEffectChanged(roomConfig);
        }
    }

    /**
     * Saves straight to effect_open, which the constructor reads back when restoreState is false;
     * nothing is redrawn here, so callers follow with refreshSelection or update views themselves.
     */
    public void setEffectOpen(int open) {
        effectOpen = open;
        PreferenceUtils.getInstance(context).putInt("effect_open", effectOpen);
    }

    /**
     * The effect chosen during construction has already been applied with no listener, so it is
     * not reported to a listener set here.
     */
    public void setSoundEffectListener(SoundEffectListener soundEffectListener) {
        listener = soundEffectListener;
    }
}
