package com.ralnenix.karaoke.phone.karaoke;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.KeyShiftDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.KaraokePlayController;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar2;
import com.ralnenix.karaoke.impls.ui.widget.KaraokeScoreView;
import com.ralnenix.karaoke.impls.ui.widget.MenuButton;
import com.ralnenix.karaoke.impls.ui.widget.RecordDialogType;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.TrcPlayView;
import com.ralnenix.karaoke.impls.ui.widget.ViewAlignment;
import com.ralnenix.karaoke.interfaces.controller.IKaraokePlayController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.factory.IPlayFactory;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokePlayEngine;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IKalaokScoreView;
import com.ralnenix.karaoke.interfaces.ui.widget.ITrcPlayView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.live.SongErrorFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.DialogManager;
import com.ralnenix.karaoke.phone.util.EffectManager;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class KaraokePlayBaseHisenseFragment extends BaseFragment {
    SharedPreferences appPrefs;
    protected TrcPlayView playView;
    protected UITextView fullscreenElapsedLabel;
    protected UITextView fullscreenTotalLabel;
    protected UIImageView landscapePlayButton;
    protected UIImageView landscapeRecordButton;
    protected UIImageView landscapeResingButton;
    protected UIImageView landscapeCameraButton;
    protected UIImageView landscapeSwitchCameraButton;
    protected KeyShiftDialog volumeDialog;
    protected KeyShiftDialog landscapeVolumeDialog;
    protected UIRelativeLayout previewContainer;
    protected BaseSeekBar2 portraitProgressBar;
    protected BaseSeekBar2 landscapeProgressBar;
    protected UITextView portraitElapsedLabel;
    protected UITextView totalLabel;
    protected IKalaokScoreView scoreView;
    protected UIRelativeLayout draggablePreview;
    protected UILinearLayout playBar;
    protected UILinearLayout recordBar;
    protected UILinearLayout resingBar;
    UIRelativeLayout landscapeMenuBar;
    UITextView songNameLabel;

    MenuButton menuItem;
    UILinearLayout landscapeMenuItemBar;
    protected UIImageView playButton;
    protected UITextView playLabel;
    ArrayList<MenuButton> landscapeMenuItems = new ArrayList<MenuButton>();
    protected ArrayList<MenuButton> portraitMenuItems = new ArrayList<MenuButton>();
    protected String[] menuTitles = {ResourceUtil.getString(R.string.record_play_origin),
            ResourceUtil.getString(R.string.record_open_camera), ResourceUtil.getString(R.string.record_rise_down),
            ResourceUtil.getString(R.string.record_open_score)};
    protected int[] menuIconsSelected = {R.drawable.k40_hply_byc_wdj,
            R.drawable.k40_hply_sxt_wdj1, R.drawable.k40_hply_sjd_wdj1,
            R.drawable.k40_hply_kqpf_wdj1};
    protected int[] menuIconsNormal = {R.drawable.k40_hply_byc_wdj, R.drawable.k40_hply_sxt_wdj,
            R.drawable.k40_hply_ty_wdj, R.drawable.k40_hply_kqpf_wdj};
    protected int[] menuIconsAlt = {R.drawable.k40_ly_byc, R.drawable.k40_tongyong_sxt_dj,
            R.drawable.k40_tongyong_sjd_dj, R.drawable.k40_tongyong_kqpf_dj};
    protected boolean qingchang;
    protected boolean autoRecord;
    protected boolean autoRecordPending;
    protected boolean chorus;
    public int randomIndex;
    protected MvLibSongModel song;//播放的歌曲
    protected IPageSwitcher pageSwitcher;//管理窗口类
    protected IKaraokePlayEngine playEngine;
    protected IKaraokePlayController playController;
    protected ArrayList<IMvLibSongModel> songList = new ArrayList<>();
    protected boolean landscape; //是否横屏

    protected TitleBarView titleView;
    private int ratioMode = 1;

    float touchStartX, touchCurrentX;
    float touchStartY, touchCurrentY;
    private int themeColor;
    private UITextView startRecordLabel;
    private UITextView resingLabel;
    private UITextView recordTipLabel;
    private UIRelativeLayout landscapeControlPanel;
    private UITextView cancelTipLabel;
    private UIRelativeLayout portraitOverlay;
    private UIRelativeLayout controlOverlay;
    private UIRelativeLayout landscapeTopBar;
    private UILinearLayout landscapeBottomBar;
    private UILinearLayout portraitBottomBar;
    private UILinearLayout portraitBar;
    private UIImageView recordButton;
    private UIImageView resingButton;
    private UIImageView ratioButton;

    private MenuListDialog listDialog;

    boolean resumePending = false;

    protected void updateScoreToggle(boolean enabled) {
        if (scoreView!=null){
            scoreView.setVisible(enabled);
        }
        if (enabled){
            portraitMenuItems.get(3).setLabel(ResourceUtil.getString(R.string.record_close_score));
            landscapeMenuItems.get(3).setLabel(ResourceUtil.getString(R.string.record_close_score));
        }else {
            portraitMenuItems.get(3).setLabel(ResourceUtil.getString(R.string.record_open_score));
            landscapeMenuItems.get(3).setLabel(ResourceUtil.getString(R.string.record_open_score));
        }
    }

    protected void createPlayEngine() {
        playEngine = KaraokeFactory.getInstance().getPlayFactory()
                .createKaraokePlayEngine(IPlayFactory.KaraokePlayEngineType.Hisense);
        playEngine.setKaraokeMode(true);
    }

    protected boolean isControlsLocked()
    {
        return false;
    }

    private void toggleControls() {
        if (landscape) {

            if (!landscapeMenuItemBar.isEnabled()) {
                AlphaAnimation anim = new AlphaAnimation(0f,1f);
                anim.setDuration(500);
                landscapeMenuBar.setVisibility(View.VISIBLE);
                landscapeMenuItemBar.startAnimation(anim);
                landscapeMenuItemBar.setVisibility(View.VISIBLE);
                songNameLabel.startAnimation(anim);
                songNameLabel.setVisibility(View.VISIBLE);
                scheduleHideControls();
            }else {
                AlphaAnimation anim = new AlphaAnimation(1f,0f);
                anim.setDuration(500);
                landscapeMenuItemBar.startAnimation(anim);
                landscapeMenuItemBar.setVisibility(View.GONE);
                songNameLabel.startAnimation(anim);
                songNameLabel.setVisibility(View.GONE);
                MainThreadDispatcher.cancelTask(hideControlsTask);
            }

            if (!landscapeControlPanel.isEnabled()) {
                AlphaAnimation anim = new AlphaAnimation(0f,1f);
                anim.setDuration(500);
                landscapeControlPanel.startAnimation(anim);
                landscapeControlPanel.setVisibility(View.VISIBLE);
                return;
            }
            AlphaAnimation anim = new AlphaAnimation(1f,0f);
            anim.setDuration(500);
            landscapeControlPanel.startAnimation(anim);
            landscapeControlPanel.setVisibility(View.GONE);
        } else {
            if (!titleView.isEnabled() || titleView.isAnimating()) {
                return;
            }
            titleView.setAutoHide(true);
        }
        MainThreadDispatcher.cancelTask(hideControlsTask);
    }

    /**
     * 加载歌曲播放参数
     */
    private void loadSongArgs() {
        randomIndex =new Random().nextInt(AppHelper.mhIconIds.length);
        themeColor =AppHelper.mhIconIds[randomIndex];

        Bundle args = getArguments();
        song = args.getParcelable("model");
        if (song!=null&&song.getId()==1){
            song.name=ResourceUtil.getString(R.string.kg_qc);
        }
        if (song == null) {
            pageSwitcher.showProfilePage();
            Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_song_error_tip), titleView.getTitleHeight());
            return;
        }
        rootView.setBackgroundImage(AppHelper.mhIconIds[randomIndex]);
        songList.add(song);
    }

    /**
     * 页面的详细实现
     */
    protected void initViews() {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x7F000000,0x3F000000,0x00000000});
        drawable.setShape(GradientDrawable.RECTANGLE);

        previewContainer = new UIRelativeLayout(getActivity());
        previewContainer.setSize(1080,previewHeight);
        previewContainer.setViewId(1111);
        previewContainer.setOnTouchListener(volumeTouchListener);
        previewContainer.setOnClickListener(new IUIViewBase.OnClickListener()
        {
            @Override
            public void onClick(IUIViewBase view)
            {
                if (!landscape) {
                    titleView.toggleBar();
                }else {
                    toggleControls();
                }
                scheduleHideControls();
            }
        });
        rootView.addView(previewContainer);
        if (song.getId()!=1&&!TextUtils.isEmpty(song.getVideoPath())) {
            previewContainer.setBackgroundColor(Color.BLACK);
        }else {
            previewContainer.setBackgroundImage(themeColor);
        }

        titleView =new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(131);
        titleView.addImageButton(new int[]{
                R.drawable.k40_tongyong_dbbt_fh_wdj,
                R.drawable.k40_tongyong_dbbt_fh_dj
        });
        if (qingchang){
            titleView.addTextButton(getResources().getString(R.string.kg_qc));
        }
        if (!qingchang&&song.getUpType()==0&&song.getId()!=1&&!chorus&&!song.isLocalAccompany){
            titleView.addRightButtons(new int[]{
                    R.drawable.k40_tongyong_dbbt_gd_wdj,
                    R.drawable.k40_tongyong_dbbt_gd_dj
            });
        }
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener()
        {
            @Override
            public void onLeftClick(IUIViewBase v)
            {
                playController.restartSong();
            }
            @Override
            public void onRightClick(IUIViewBase v)
            {
                if (titleView.isAnimating()){
                    titleView.toggleBar();
                }else {
                    showSongErrorDialog();
                }
                scheduleHideControls();
            }

        });
        titleView.setBackground(drawable);
        rootView.addView(titleView);

        portraitBottomBar =new UILinearLayout(getActivity());
        portraitBottomBar.setSize(-1,-1);
        portraitBottomBar.setMargins(0,0,23,0);
        portraitBottomBar.setBackgroundColor(0x55000000);
        portraitBottomBar.setVertical(true);
        rootView.addView(portraitBottomBar,-1,3,previewContainer.getLeft2());

        portraitProgressBar=new BaseSeekBar2(getActivity());
        portraitProgressBar.setPadding(0,793,-1,40);
        portraitProgressBar.setSeekEnabled(false);
        portraitProgressBar.configure(8,false,false);
        portraitProgressBar.setBackgroundColor(0xFF);
        portraitProgressBar.setThumbDrawable(R.drawable.k40_ugc_jdan);
        portraitProgressBar.setColors(getResources().getColor(R.color.label_bg0),Integer.MAX_VALUE);
        rootView.addView(portraitProgressBar);
        final UIRelativeLayout portraitControlPanel =new UIRelativeLayout(getActivity());
        portraitControlPanel.setSize(-1,50);
        portraitControlPanel.setMargins(30,30,0,0);
        portraitBottomBar.addView(portraitControlPanel);

        portraitElapsedLabel =new UITextView(getActivity());
        portraitElapsedLabel.setSize(-200,-1);
        portraitElapsedLabel.setText("00:00");
        portraitElapsedLabel.setViewId(1119);
        portraitElapsedLabel.setGravity(16);
        TextStyler.applyStyle(portraitElapsedLabel, 18);
        portraitControlPanel.addView(portraitElapsedLabel);

        totalLabel =new UITextView(getActivity());
        totalLabel.setSize(-200,-1);
        if (!qingchang&&song.getUpType()==0&&song.getId()!=1&&!chorus) {
            totalLabel.setText("00:00");
        }else {
            totalLabel.setText("30:00");
        }
        totalLabel.setViewId(1133);
        totalLabel.setGravity(16);
        TextStyler.applyStyle(totalLabel,18);
        portraitControlPanel.addView(totalLabel,11);

        portraitOverlay =new UIRelativeLayout(getActivity());
        portraitOverlay.setSize(-1,-1);
        portraitBottomBar.addView(portraitOverlay);

        cancelTipLabel =new UITextView(getActivity());
        cancelTipLabel.setSize(-1,76);
        cancelTipLabel.setBackgroundColor(0x55000000);
        cancelTipLabel.setText(ResourceUtil.getString(R.string.record_crej_tip));
        cancelTipLabel.setGravity(17);
        cancelTipLabel.setVisibility(View.GONE);
        TextStyler.applyStyle(cancelTipLabel, 5);
        portraitOverlay.addView(cancelTipLabel,10);

        controlOverlay =new UIRelativeLayout(getActivity());
        controlOverlay.setSize(-2,-2);
        controlOverlay.setMinHeight(106);
        controlOverlay.setViewId(1115);
        portraitOverlay.addView(controlOverlay,1,14);
        initControlButtons();

        initPortraitMenu();

        initLandscapeControls();

        initLandscapeMenu();

        initDraggablePreview();

        showRecordTipIfNeeded();
    }


    private void showSongErrorDialog(){
        if (listDialog==null){
            listDialog =new MenuListDialog(getActivity());
            listDialog.setListener(new IListDialog.IListDialogListener()
            {
                @Override
                public void onItemSelected(int position)
                {
                    if (position==0){
                        SongErrorFragment songErrorFragment=new SongErrorFragment();
                        Bundle arg =new Bundle();
                        arg.putInt("songId",playEngine.getMedia().getId());
                        songErrorFragment.setArguments(arg);
                        pushFragment(songErrorFragment);
                        listDialog.dismiss();
                    }
                }
            });
        }
        listDialog.setItems(errorTitles);
        listDialog.show();
    }
    String[] errorTitles={ResourceUtil.getString(R.string.songErrorFragment_titleName)};
    boolean skipNextCallback =true;
    protected HeadsetMonitor.HeadsetListener scoreListener = new HeadsetMonitor.HeadsetListener() {
        @Override
        public void onHeadsetChanged(boolean added) {
            onKaraokeFocusChanged(added);
            if (playEngine!=null&&playController!=null){
                if (!playEngine.isAccompanying()&&playEngine.getPlayStatus()==PlayStatus.play&&song.getId()!=1){
                    playEngine.play();
                    return;
                }else if (playEngine.isAccompanying()&&skipNextCallback){
                    if (playEngine.getPitchLevel()<5000){
                        Toasts.showToast(getActivity(), "录制时间不能少于5秒哦！", titleView.getTitleHeight() + 24);
                        playController.setMicMuted(false);
                    }else {
                        playController.setMicMuted(true);
                    }
                }
                skipNextCallback=true;
            }

        }
    };

    protected void onKaraokeFocusChanged(boolean added)
    {
    }

    private void showLandscapeVolumeDialog()
    {
        if (landscapeVolumeDialog == null)
        {
            landscapeVolumeDialog = new KeyShiftDialog(getActivity(), true);
            landscapeVolumeDialog.setListener(new KeyShiftDialog.Listener()
            {
                @Override
                public void onIncrease(IUIViewBase v)
                {
                    playController.setVolume(1);
                }

                @Override
                public void onDecrease(IUIViewBase v)
                {
                    playController.setVolume(-1);
                }
            });
        }
        landscapeVolumeDialog.show();
        playController.setVolume(0);
    }

    protected void showFinishDialog(final boolean reRecord)
    {
        reRecordDialog = new ConfirmDialog(getActivity());
        reRecordDialog.setMessage(ResourceUtil.getString(reRecord?R.string.record_reRecord_tip: R.string.record_finish_tip ));
        reRecordDialog.show();
        reRecordDialog.setButtonListener(new ConfirmDialog.ButtonClickListener()
        {
            @Override
            public void onLeftClicked(IUIViewBase view) {
            }

            @Override
            public void onRightClicked(IUIViewBase view) {
                if (reRecord) {
                    playController.setMicMuted(false);
                    MainThreadDispatcher.postTaskDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playController.onPlayReady();
                        }
                    },100);
                }else {
                    playController.setMicMuted(false);
                    pageSwitcher.showProfilePage();
                    MainActivity.communityModel = null;
                }
            }
        });
    }

    private void initDraggablePreview()
    {
        draggablePreview = new UIRelativeLayout(getActivity());
        draggablePreview.setSize(568,426);
        draggablePreview.setPadding(24);
        draggablePreview.setVisibility(View.GONE);
        draggablePreview.setBackgroundColor(Color.BLACK);

        rootView.addView(draggablePreview);
        final int screenWidth=AppHelper.getScreenHeight(getActivity());
        if (AppHelper.getSdkVersion() >= 14){
            draggablePreview.setOnTouchListener(new View.OnTouchListener()
            {
                float lastX, lastY;
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    float rawX = (int) event.getRawX();
                    float rawY = (int) event.getRawY();

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        lastX = rawX- v.getX();
                        lastY = rawY - v.getY();
                    }

                    if (v!=draggablePreview.getNativeView()){
                        return false;
                    }
                    if (event.getAction()==MotionEvent.ACTION_MOVE){
                        v.getWidth();
                        int vHeight=v.getHeight();
                        float left=rawX-lastX;
                        if (left<0){
                            left=0;
                        }
                        if (left>screenWidth-vHeight){
                            left=screenWidth-vHeight;
                        }
                        float top=rawY-lastY;
                        if (top<0){
                            top=0;
                        }
                        float maxTop=1080-vHeight;
                        if (top>maxTop){
                            top=maxTop;
                        }
                        v.setX(left);
                        v.setY(top);
                    }

                    return true;
                }
            });
        }
    }

    private void initPortraitMenu()
    {
        portraitBar =new UILinearLayout(getActivity());
        portraitBar.setSize(-1,140);
        portraitBar.setViewId(1140);
        portraitBar.setGravity(17);
        portraitBar.setBackgroundColor(0x80000000);
        portraitBar.setVertical(false);
        rootView.addView(portraitBar,12);
        for (int i = 0; i < menuTitles.length; i++) {
            MenuButton menuItem=new MenuButton(getActivity());
            if (song.getId()==1&&chorus&& !DeviceUtilsImpl.getInstance(getActivity()).isNceDevice()){
                portraitBar.setVisibility(View.GONE);
            }else if ((i ==0&&(song.getId()==1||TextUtils.isEmpty(song.getVideoPath())))||
                    (i==1&&chorus)|| ((i==0||i==3)&&song.getUpType()!=0)){
                menuItem.setVisibility(View.GONE);
            }
            if (i==0){
                menuItem.setSize(-1,-1);
                menuItem.setIconSize(92,54);
                menuItem.setIconMargins(15,20);
                menuItem.setGravity(16);
            }
            menuItem.setSize(-1,-1);
            menuItem.setGravity(17);
            menuItem.setAlignRule(12);
            menuItem.setViewId(i);
            menuItem.setItem(menuIconsSelected[i],menuIconsAlt[i],menuTitles[i]);
            menuItem.setOnClickListener(new IUIViewBase.OnClickListener()
            {
                @Override
                public void onClick(IUIViewBase v)
                {
                    onPortraitMenuClick(v);
                }
            });
            portraitBar.addView(menuItem,1,16);
            portraitMenuItems.add(menuItem);
        }
        UITextView divider=new UITextView(getActivity());
        divider.setSize(-1,1);
        divider.setBackgroundColor(0xFF646464);
        rootView.addView(divider,-1,6,portraitBar.getLeft2());
    }

    protected void initLandscapeMenu()
    {
        landscapeMenuBar =new UIRelativeLayout(getActivity());
        landscapeMenuBar.setSize(-1,132);
        landscapeMenuBar.setVisibility(View.GONE);
        landscapeMenuBar.setBackground(ShapeDrawables.createGradient(GradientDrawable.Orientation.TOP_BOTTOM,new int[]{}));
        landscapeMenuBar.setBackgroundResource(0);
        rootView.addView(landscapeMenuBar,-1,8,titleView.getLeft2());

        UIRelativeLayout backRow=new UIRelativeLayout(getActivity());
        backRow.setSize(132+12,132);
        UIImageView backButton=new UIImageView(getActivity());
        backButton.setSize(132,132);
        backButton.setImageDrawable(ResourceUtil.getSelectorDrawable(
                R.drawable.k40_tongyong_dbbt_fh_wdj,
                R.drawable.k40_tongyong_dbbt_fh_dj));
        backRow.addView(backButton,13);
        landscapeMenuBar.addView(backRow);
        backRow.setOnClickListener(new IUIViewBase.OnClickListener()
        {
            @Override
            public void onClick(IUIViewBase v)
            {
                playController.restartSong();
            }
        });

        songNameLabel =new UITextView(getActivity());
        songNameLabel.setPadding(180,0,-2,-2);
        TextStyler.applyStyle(songNameLabel, 6);
        landscapeMenuBar.addView(songNameLabel,15);

        landscapeMenuItemBar =new UILinearLayout(getActivity());
        landscapeMenuItemBar.setSize(650,132);
        landscapeMenuItemBar.setGravity(17);
        landscapeMenuItemBar.setVertical(false);
        landscapeMenuBar.addView(landscapeMenuItemBar,11);

        for (int i = 0; i < menuTitles.length; i++) {
            menuItem=new MenuButton(getActivity());
            menuItem.setSize(0,132);
            if (song.getId()==1&&chorus&& !DeviceUtilsImpl.getInstance(getActivity()).isNceDevice()){
                portraitBar.setVisibility(View.GONE);
            }else if ((i ==0&&(song.getId()==1||TextUtils.isEmpty(song.getVideoPath())))||
                    (i==1&&chorus)|| ((i==0||i==3)&&song.getUpType()!=0)){
                menuItem.setVisibility(View.GONE);
            }
            if (i==0){
                menuItem.setIconSize(92,54);
                menuItem.setIconMargins(15,20);
                menuItem.setGravity(16);
            }
            menuItem.setSize(-1,-1);
            menuItem.setGravity(16);
            menuItem.setGravity(17);
            menuItem.setViewId(i);
            TextStyler.applyStyle(menuItem.label, 7);
            menuItem.setItem(menuIconsNormal[i],menuIconsSelected[i],menuTitles[i]);
            menuItem.setOnClickListener(new IUIViewBase.OnClickListener()
            {
                @Override
                public void onClick(IUIViewBase v)
                {
                    onLandscapeMenuClick(v);
                }
            });
            landscapeMenuItems.add(menuItem);

            landscapeMenuItemBar.addView(menuItem, 1, 16);
        }
    }

    private void initLandscapeControls()
    {
        recordTipLabel=new UITextView(getActivity());
        recordTipLabel.setSize(-1,50);
        recordTipLabel.setText(ResourceUtil.getString(R.string.record_crej_tip));
        recordTipLabel.setVisibility(View.GONE);
        recordTipLabel.setViewId(224);
        recordTipLabel.setGravity(16);
        recordTipLabel.setMarginLeft(24);
        recordTipLabel.setMarginBottom(251);
        TextStyler.applyStyle(recordTipLabel, 4);
        rootView.addView(recordTipLabel,12);

        landscapeControlPanel=new UIRelativeLayout(getActivity());
        landscapeControlPanel.setSize(-1,227);
        landscapeControlPanel.setViewId(13121);
        landscapeControlPanel.setVisibility(View.GONE);
        landscapeControlPanel.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });
        rootView.addView(landscapeControlPanel,12);
        landscapeTopBar =new UIRelativeLayout(getActivity());
        landscapeTopBar.setSize(-1,204);
        landscapeTopBar.setBackgroundColor(getResources().getColor(R.color.color_29261e)|0xb2000000);
        landscapeControlPanel.addView(landscapeTopBar,12);

        landscapeProgressBar=new BaseSeekBar2(getActivity());
        landscapeProgressBar.setSize(-1,40);
        landscapeProgressBar.setSeekEnabled(false);
        landscapeProgressBar.configure(8,false,false);
        landscapeProgressBar.setThumbDrawable(R.drawable.k40_ugc_jdan);
        landscapeProgressBar.setAlignment(ViewAlignment.Position.top);
        landscapeProgressBar.setColors(getResources().getColor(R.color.label_bg0),Integer.MAX_VALUE);
        landscapeControlPanel.addView(landscapeProgressBar);

        landscapeBottomBar =new UILinearLayout(getActivity());
        landscapeBottomBar.setSize(-2,-1);
        landscapeBottomBar.setViewId(260);
        landscapeBottomBar.setVertical(false);
        landscapeTopBar.addView(landscapeBottomBar,14);

        landscapeSwitchCameraButton=new UIImageView(getActivity());
        landscapeSwitchCameraButton.setSize(116,116);
        landscapeSwitchCameraButton.setVisibility(View.INVISIBLE);
        landscapeSwitchCameraButton.setBackground(ResourceUtil.createSelector(
                getResources().getDrawable(R.drawable.k40_kqsxt_qhsxt_wdj),
                getResources().getDrawable(R.drawable.k40_kqsxt_qhsxt_dj)));
        landscapeSwitchCameraButton.setOnClickListener(new IUIViewBase.OnClickListener()
        {
            @Override
            public void onClick(IUIViewBase v)
            {
                playController.switchCamera();
            }
        });
        landscapeBottomBar.addView(landscapeSwitchCameraButton,0,16);

        landscapePlayButton=new UIImageView(getActivity());
        landscapePlayButton.setPadding(64,0,116,116);
        landscapePlayButton.setImageDrawable(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
        landscapePlayButton.setOnClickListener(new IUIViewBase.OnClickListener()
        {
            @Override
            public void onClick(IUIViewBase v)
            {
                if (playEngine.isAccompanying()){
                    if (playEngine.getPitchLevel()<5000){
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_finish_not_long_tip), titleView.getTitleHeight() + 24);
                        return;
                    }
                    portraitElapsedLabel.setText("00:00");
                    fullscreenElapsedLabel.setText("00:00");
                    portraitProgressBar.setProgress(0);
                    landscapeProgressBar.setProgress(0);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                }
                togglePlayback();
            }
        });
        landscapeBottomBar.addView(landscapePlayButton,0,16);

        landscapeRecordButton=new UIImageView(getActivity());
        landscapeRecordButton.setPadding(64,0,172,172);
        landscapeRecordButton.setImageDrawable(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_tongyong_wkqly_wdj), getResources().getDrawable(R.drawable.k40_tongyong_wkqly_dj)));
        landscapeRecordButton.setOnClickListener(new IUIViewBase.OnClickListener()
        {
            @Override
            public void onClick(IUIViewBase v)
            {
                playController.toggleRecording();
            }
        });
        landscapeBottomBar.addView(landscapeRecordButton,0,16);

        landscapeResingButton=new UIImageView(getActivity());
        landscapeResingButton.setPadding(64,0,116,116);
        landscapeResingButton.setBackground(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_kg_ly_cc_wdj),getResources().getDrawable(R.drawable.k40_kg_ly_cc_dj)));
        landscapeResingButton.setOnClickListener(new IUIViewBase.OnClickListener()
        {
            @Override
            public void onClick(IUIViewBase v)
            {
                playController.setCameraEnabled(autoRecord&& playEngine.isAccompanying());
            }
        });
        landscapeBottomBar.addView(landscapeResingButton,0,16);

        landscapeCameraButton=new UIImageView(getActivity());
        landscapeCameraButton.setPadding(64,0,116,116);
        landscapeCameraButton.setVisibility(View.INVISIBLE);
        landscapeCameraButton.setBackground(ResourceUtil.createSelector(
                getResources().getDrawable(R.drawable.k40_kqsxt_lj_wdj),
                getResources().getDrawable(R.drawable.k40_kqsxt_lj_dj)));
        landscapeCameraButton.setOnClickListener(new IUIViewBase.OnClickListener()
        {
            @Override
            public void onClick(IUIViewBase v)
            {

            }
        });
        landscapeBottomBar.addView(landscapeCameraButton,0,16);

        fullscreenElapsedLabel =new UITextView(getActivity());
        fullscreenElapsedLabel.setPadding(30,30,-200,-1);
        fullscreenElapsedLabel.setText("00:00");
        TextStyler.applyStyle(fullscreenElapsedLabel, 18);
        landscapeTopBar.addView(fullscreenElapsedLabel);

        fullscreenTotalLabel =new UITextView(getActivity());
        fullscreenTotalLabel.setSize(-200,-1);
        fullscreenTotalLabel.setText("00:00");
        fullscreenTotalLabel.setMinHeight(30);
        fullscreenTotalLabel.setMinWidth(30);
        TextStyler.applyStyle(fullscreenTotalLabel, 18);
        landscapeTopBar.addView(fullscreenTotalLabel,11);

        ratioButton =new UIImageView(getActivity());
        ratioButton.setSize(80,80);
        ratioButton.setMinWidth(24);
        ratioButton.setMinHeight(84);
        ratioButton.setImageDrawable(ResourceUtil.createSelector(
                getResources().getDrawable(R.drawable.k40_tongyong_ysbl_wdj),
                getResources().getDrawable(R.drawable.k40_tongyong_ysbl_dj)));
        ratioButton.setOnClickListener(new IUIViewBase.OnClickListener()
        {
            @Override
            public void onClick(IUIViewBase v)
            {
                toggleAspectRatio();
            }
        });
        landscapeTopBar.addView(ratioButton,11);
    }

    private void toggleAspectRatio()
    {
        if (ratioMode==1){
            Toasts.showToast(getActivity(),ResourceUtil.getString(R.string.record_auto_zoom));
            ratioButton.setImageDrawable(ResourceUtil.createSelector(
                    getResources().getDrawable(R.drawable.k40_tongyong_zdsf_wdj),
                    getResources().getDrawable(R.drawable.k40_tongyong_zdsf_dj)));
            ratioMode =2;
            applyPreviewLayout(2);
        }else if (ratioMode==2){
            Toasts.showToast(getActivity(),ResourceUtil.getString(R.string.record_full_screen));
            ratioButton.setImageDrawable(ResourceUtil.createSelector(
                    getResources().getDrawable(R.drawable.k40_tongyong_qpms_wdj),
                    getResources().getDrawable(R.drawable.k40_tongyong_qpms_dj)));
            ratioMode =3;
            applyPreviewLayout(3);
        }else  if (ratioMode==3){
            Toasts.showToast(getActivity(),ResourceUtil.getString(R.string.record_original_ratio));
            ratioButton.setImageDrawable(ResourceUtil.createSelector(
                    getResources().getDrawable(R.drawable.k40_tongyong_ysbl_wdj),
                    getResources().getDrawable(R.drawable.k40_tongyong_ysbl_dj)));
            ratioMode =1;
            applyPreviewLayout(1);
        }
    }

    private final int previewHeight=810;
    private final int landscapePreviewHeight=793;

    protected  void onPortraitMenuClick(IUIViewBase v){
        switch (v.getLeft2()) {
            case 0:
                playController.enterEditMode();
                break;
            case 1:
                showVolumeDialog();
                break;
            case 2:
                onCancelRecord();
                break;
        }
    }
    protected void onCancelRecord() {
        playController.toggleRecording();
    }


    protected  void onLandscapeMenuClick(IUIViewBase v){
        switch (v.getLeft2()) {
            case 0:
                playController.enterEditMode();
                break;
            case 1:
                showLandscapeVolumeDialog();
                break;
            case 2:
                onCancelRecord();
                break;
        }
    }
    protected void showVolumeDialog() {
        if (volumeDialog==null){
            volumeDialog = new KeyShiftDialog(getActivity(),false);
            volumeDialog.setListener(new KeyShiftDialog.Listener() {
                @Override
                public void onIncrease(IUIViewBase v) {
                    playController.setVolume(-1);
                }
                @Override
                public void onDecrease(IUIViewBase v) {
                    playController.setVolume(1);
                }
            });
        }

        volumeDialog.show();
        playController.setVolume(0);
    }

    protected void hideScoreMenuItem() {
        portraitMenuItems.get(3).setVisible(false);
    }

    protected void showRecordTipIfNeeded() {
        if (song != null && song.getUpType() == 0 && !qingchang) {
            appPrefs = AppHelper.getAppPrefs(getActivity());
            if (appPrefs.getBoolean("record", true)) {
                DialogManager.showDialog(getActivity(),
                        DeviceUtilsImpl.getInstance(getActivity()).isNceDevice() ? RecordDialogType.Type.recordVivo : RecordDialogType.Type.record,
                        chorus, TextUtils.isEmpty(song.getVideoPath()), 0);
            }
        }
    }

    private void requestLandscapeIfNeeded() {
        if (hasPermissions) {
            if (playEngine!=null&&!playEngine.isAccompanying()&&(song.getId() != 1 || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    private void scheduleHideControls() {
        MainThreadDispatcher.cancelTask(hideControlsTask);
        MainThreadDispatcher.postTaskDelayed(hideControlsTask, 5000);
    }

    protected void showRecordingHint(boolean recording) {
        MainThreadDispatcher.cancelTask(hideRecordTipTask);
        if (!recording||HeadsetMonitor.headsetConnected) {
            cancelTipLabel.setVisibility(View.GONE);
            recordTipLabel.setVisibility(View.GONE);
        }else {
            cancelTipLabel.setVisibility(View.VISIBLE);
            if (landscape) {
                recordTipLabel.setVisibility(View.VISIBLE);
            }
            MainThreadDispatcher.postTaskDelayed(hideRecordTipTask, 5000);
        }
    }

    private Runnable hideControlsTask=new Runnable()
    {
        @Override
        public void run()
        {
            boolean controlsVisible = landscape ? songNameLabel.isEnabled() : titleView.isEnabled();
            if (controlsVisible) {
                toggleControls();
            }
        }
    };

    protected void togglePlayback() {
        if (playEngine.getPlayStatus()!= PlayStatus.play){
            audioManager4.abandonAudioFocus(audioFocusListener);
            audioManager4.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
        }
        playController.hideScoreView();
    }

    AudioManager audioManager4;
    ConfirmDialog reRecordDialog;
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (playEngine.getPlayStatus()== PlayStatus.play){
                playEngine.play();
            }
        }
    };
    private Runnable restoreOrientationTask = new Runnable() {
        @Override
        public void run() {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    };
    private Runnable hideRecordTipTask = new Runnable() {
        @Override
        public void run() {
            cancelTipLabel.setVisibility(View.GONE);
            recordTipLabel.setVisibility(View.GONE);
        }
    };
    protected void initControlButtons() {

        playBar =new UILinearLayout(getActivity());
        playBar.setSize(200,-2);
        playBar.setViewId(1112);
        playBar.setVertical(true);
        playBar.setGravity(1);
        controlOverlay.addView(playBar);
        playButton=new UIImageView(getActivity());
        playButton.setSize(116,116);
        playButton.setMinHeight(28);
        playButton.setMarginBottom(28);
        playButton.setImageDrawable(ResourceUtil.getSelectorDrawable(
                R.drawable.k40_kg_ly_bf_wdj,
                R.drawable.k40_kg_ly_bf_dj));
        playBar.addView(playButton);
        playButton.setOnClickListener(new IUIViewBase.OnClickListener()
        {
            @Override
            public void onClick(IUIViewBase v)
            {
                if (AppHelper.isRapidClick()) {
                    return;
                }
                if (song.getId() == 1&&!playEngine.isAccompanying()) {
                    return;
                }
                togglePlayback();
                Log.e("zte playEngine", "zte playEngine50");
                Logger.debug("zte playEngine======" + "zte playEngine50");
            }
        });

        playLabel=new UITextView(getActivity());
        playLabel.setPadding(0,28,-2,-2);
        playLabel.setSingleLine();
        playLabel.setText(ResourceUtil.getString(R.string.ty_play));
        TextStyler.applyStyle(playLabel, 5);
        playBar.addView(playLabel, 0, 1);


        recordBar =new UILinearLayout(getActivity());
        recordBar.setSize(-2,-2);
        recordBar.setViewId(1113);
        recordBar.setVertical(true);
        recordBar.setMarginLeft(61);
        controlOverlay.addView(recordBar,-1,1,playBar.getLeft2());
        recordButton = new UIImageView(getActivity());
        recordButton.setSize(172, 172);
        recordButton.setImageDrawable(ResourceUtil.createSelector(
                getResources().getDrawable(R.drawable.k40_tongyong_wkqly_wdj),
                getResources().getDrawable(R.drawable.k40_tongyong_wkqly_dj)));
        recordBar.addView(recordButton, 0,1);

        recordButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                 playController.toggleRecording();
            }
        });


        startRecordLabel=new UITextView(getActivity());
        startRecordLabel.setPadding(0,28,-2,-2);
        startRecordLabel.setText(ResourceUtil.getString(R.string.record_start));
        TextStyler.applyStyle(startRecordLabel, 5);
        recordBar.addView(startRecordLabel, 0,1);

        resingBar =new UILinearLayout(getActivity());
        resingBar.setSize(200,-2);
        resingBar.setViewId(1114);
        resingBar.setVertical(true);
        resingBar.setGravity(1);
        resingBar.setMarginLeft(68);
        controlOverlay.addView(resingBar,-1,1,recordBar.getLeft2());
        resingButton=new UIImageView(getActivity());
        resingButton.setSize(116,116);
        resingButton.setMinHeight(28);
        resingButton.setMarginBottom(28);
        resingButton.setImageDrawable(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_kg_ly_cc_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_cc_dj)));
        resingBar.addView(resingButton);

        resingButton.setOnClickListener(new IUIViewBase.OnClickListener()
        {
            @Override
            public void onClick(IUIViewBase v)
            {
               playController.setCameraEnabled(autoRecord&& playEngine.isAccompanying());
            }
        });

        resingLabel=new UITextView(getActivity());
        resingLabel.setPadding(0,28,-2,-2);
        resingLabel.setText(ResourceUtil.getString(R.string.ty_resing));
        TextStyler.applyStyle(resingLabel, 5);
        resingBar.addView(resingLabel, 0,1);
    }

    protected void showFinishRecordDialog() {
        reRecordDialog = new ConfirmDialog(getActivity());
        reRecordDialog.setMessage(ResourceUtil.getString(R.string.record_finish_tip));
        reRecordDialog.show();
        reRecordDialog.setButtonListener(new ConfirmDialog.ButtonClickListener()
        {
            @Override
            public void onLeftClicked(IUIViewBase view) {
            }
            @Override
            public void onRightClicked(IUIViewBase view) {
                Logger.debug("zte playEngine=====zte playEngine31");
                playEngine.release();
                updateScoreToggle(false);
            }
        });
    }

    protected void showSwitchCameraDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setMessage(ResourceUtil.getString(R.string.record_open_camera_stop_tip));
        dialog.show();
        dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase v) {
            }

            @Override
            public void onRightClicked(IUIViewBase v) {
                playController.setMicMuted(false);
                playController.hideTrcView();
            }
        });
    }
    
    protected void showScoreDialog(final boolean isScoring) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setMessage(ResourceUtil.getString(R.string.record_kg_score_tip));
        dialog.show();
        dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase v) {

            }

            @Override
            public void onRightClicked(IUIViewBase v) {
                onScoreRequested(isScoring);
            }
        });
    }

    protected void onScoreRequested(boolean isScoring) {
        playController.setMicMuted(false);
        togglePlayback();
        if (isScoring){
            hideScoreView();
            portraitMenuItems.get(3).setLabel(ResourceUtil.getString(R.string.record_open_score));
            landscapeMenuItems.get(3).setLabel(ResourceUtil.getString(R.string.record_open_score));
        }else {
            playController.toggleRecording();

        }
    }

    public void startPlayback() {
        audioManager4.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
        if (playEngine!=null&&!playEngine.isAccompanying()&&(song.getId() != 1 ||  getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        ((RelativeLayout) draggablePreview.getNativeView()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (song.getId() == 1) {
                    playButton.setAlpha(0.5f);
                    playLabel.setAlpha(0.5f);
                    playButton.setClickable(false);
                }
                playController.startPlayback();
                playController.onPlayReady();
                autoRecord = autoRecordPending=EffectManager.getInstance().isEffectEnabled(EffectManager.EffectType.autoRecord);
                if (autoRecord) {
                    playController.toggleRecording();
                }
            }
        },60);
    }

    protected void initPlayController()
    {
        playController = new KaraokePlayController();
        playController.setControlListener(new IKaraokePlayController.IPlayKaraokeControlListener()
        {
            @Override
            public Fragment getHostFragment()
            {
                return KaraokePlayBaseHisenseFragment.this;
            }

            @Override
            public boolean isCameraOn()
            {
                return HeadsetMonitor.headsetConnected&&DeviceUtilsImpl.getInstance(getActivity()).isZte();
            }

            @Override
            public boolean isScoring()
            {
                return false;
            }

            @Override
            public int getScoreLevel()
            {
                return EffectHelper.getMusicVolume(getActivity());
            }

            @Override
            public int getCurrentProgress()
            {
               return 0;
            }

            @Override
            public IKaraokePlayEngine getKaraokeEngine()
            {
               return playEngine;
            }

            @Override
            public IKalaokScoreView getScoreView()
            {
               if (scoreView==null){
                    scoreView =new KaraokeScoreView(getActivity());
                    scoreView.setVisibility(View.GONE);
                    scoreView.setSize(1080,343);
                    scoreView.setBottomMargin(140);
                }
                rootView.addView(scoreView,12,11);
               return scoreView;
            }

            @Override
            public void addOverlayView(View view)
            {

                if (previewContainer != null && previewContainer.getChildCount() > 0) {

                    for (int i = 0; i < previewContainer.getChildCount(); i++)
                    {
                        View child = previewContainer.getChildAt(i);
                        if (child instanceof SurfaceView)
                        {
                            previewContainer.removeView(child);
                            break;
                        }
                    }
                }
                previewContainer.addView(view);
            }

            @Override
            public ArrayList<IMvLibSongModel> getSongList()
            {

                return songList;
            }

            @Override
            public IPageSwitcher getPageSwitcher()
            {

                return pageSwitcher;
            }

            @Override
            public void setSwitchEnabled(boolean enabled)
            {
                if (!enabled) {
                    showFinishDialog(false);
                }else {
                    showFinishRecordDialog();
                }
            }

            @Override
            public boolean isRecording()
            {

                return chorus;
            }

            @Override
            public void setScoreValue(int score)
            {

                if (volumeDialog != null) {
                    volumeDialog.getValueText().setText(""+score);
                }
                if (landscapeVolumeDialog != null) {
                    landscapeVolumeDialog.getValueText().setText(""+score);
                }
            }

            @Override
            public void onPlayCompleted()
            {
            }

            @Override
            public void setMuted(boolean muted)
            {
                if (muted){
                    portraitMenuItems.get(0).setLabel(ResourceUtil.getString(R.string.ty_play_bc));
                    landscapeMenuItems.get(0).setLabel(ResourceUtil.getString(R.string.ty_play_bc));
                    portraitMenuItems.get(0).setIcon(R.drawable.k40_ly_bbc,12);
                    landscapeMenuItems.get(0).setIcon(R.drawable.k40_ly_bbc,7);
                }else {
                    portraitMenuItems.get(0).setLabel(ResourceUtil.getString(R.string.ty_play_yc));
                    landscapeMenuItems.get(0).setLabel(ResourceUtil.getString(R.string.ty_play_yc));
                    portraitMenuItems.get(0).setIcon(R.drawable.k40_ly_byc,12);
                    landscapeMenuItems.get(0).setIcon(R.drawable.k40_ly_byc,7);
                }
            }

            @Override
            public void setDuration(int timeMs)
            {

            }

            @Override
            public void setProgress(int timeMs)
            {

                totalLabel.setText(AppHelper.formatDuration(timeMs));
                fullscreenTotalLabel.setText(AppHelper.formatDuration(timeMs));
                portraitProgressBar.setSecondaryProgress(timeMs);
                landscapeProgressBar.setSecondaryProgress(timeMs);
            }

            @Override
            public void setPlayerVisible(boolean visible)
            {

                if (visible) {
                    landscapeMenuItems.get(1).setLabel(ResourceUtil.getString(R.string.record_close_camera));
                    landscapeSwitchCameraButton.setVisibility(View.VISIBLE);

                }else {
                    draggablePreview.clearChildren();
                    draggablePreview.setVisibility(View.GONE);
                    landscapeMenuItems.get(1).setLabel(ResourceUtil.getString(R.string.record_open_camera));
                    landscapeSwitchCameraButton.setVisibility(View.INVISIBLE);
                    landscapeCameraButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void setLoading(boolean loading)
            {
            }

            @Override
            public void dismissDialog()
            {
                Logger.debug("zte playEngine=====zte playEngine29");
                if (playEngine != null) {
                    playEngine.release();
                }
                Toasts.showToast(getActivity(), "", titleView.getTitleHeight() + 24);
            }

            @Override
            public void setBackEnabled(boolean enabled)
            {
                showScoreDialog(enabled);
            }

            @Override
            public void setScoringEnabled(boolean enabled)
            {
                updateScoreToggle(enabled);
            }

            @Override
            public void onDestroyView()
            {
            }

            @Override
            public void onPlayReady()
            {
            }

            @Override
            public void onPause()
            {

            }

            @Override
            public boolean isPlaying()
            {
                return false;
            }

            @Override
            public int getVolume()
            {
                return 0;
            }

            @Override
            public void showPopupView(View container)
            {
                draggablePreview.setVisibility(View.VISIBLE);
                if (((ViewGroup) draggablePreview.getNativeView()).indexOfChild(container) == -1) {
                    draggablePreview.addChildWithLayoutParams(container, new RelativeLayout.LayoutParams(-1, -1));
                }
            }

            @Override
            public void showHint(IKaraokePlayController.KaraokeHint hint)
            {
                if (hint == IKaraokePlayController.KaraokeHint.record_time_too_short) {
                    final ConfirmDialog dialog =new ConfirmDialog(getActivity());
                    dialog.setMessage(ResourceUtil.getString(R.string.record_finish_tip));
                    dialog.show();
                    dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase v) {
                        }

                        @Override
                        public void onRightClicked(IUIViewBase v) {
                            if (playEngine.getPitchLevel()<5000){
                                Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_finish_not_long_tip), titleView.getTitleHeight() + 24);
                                playController.setMicMuted(false);
                                return;
                            }
                            Logger.debug("");
                            playController.stopPlayback();
                        }
                    });
                }else if (hint == IKaraokePlayController.KaraokeHint.camera_click_during_recording) {
                    if (!landscape) {
                        DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.record_open_camera_stop_tip), new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase v) {
                            }

                            @Override
                            public void onRightClicked(IUIViewBase v) {
                                playController.setMicMuted(false);
                                pageSwitcher.showFragmentSong(KaraokePlayBaseHisenseFragment.this,playEngine.getMedia(),playEngine.isVocalMuted(),
                                        chorus, playEngine.getScore(),HeadsetMonitor.headsetConnected&&
                                                DeviceUtilsImpl.getInstance(getActivity()).isZte());
                            }
                        },new String[]{ResourceUtil.getString(R.string.ty_qx),ResourceUtil.getString(R.string.ty_qd)});
                    }else {
                        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
                        dialog.setMessage(ResourceUtil.getString(R.string.record_reRecord_tip));
                        dialog.show();
                        dialog.setButtonListener(new ConfirmDialog.ButtonClickListener()
                        {
                            @Override
                            public void onLeftClicked(IUIViewBase view) {
                            }
                            @Override
                            public void onRightClicked(IUIViewBase view) {
                                autoRecordPending =playEngine.isAccompanying();
                                boolean notScoring = !playEngine.isScoring();
                                playController.setRecordingState(false,notScoring);
                                if (!notScoring&&autoRecord&& autoRecordPending){
                                    playController.toggleRecording();
                                }
                            }
                        });

                    }
                }else if (hint==IKaraokePlayController.KaraokeHint.switch_camera_during_recording){
                    showSwitchCameraDialog();
                }else if (hint==IKaraokePlayController.KaraokeHint.no_score_file) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_song_zsbzcpf_tip), titleView.getTitleHeight() + 24);
                } else if (hint==IKaraokePlayController.KaraokeHint.switch_camera_during_grading){
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_pf_or_sxt_tip), titleView.getTitleHeight() + 24);

                }else if (hint==IKaraokePlayController.KaraokeHint.record_time_too_short_no_dialog){
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_finish_not_long_tip), titleView.getTitleHeight() + 24);
                    updateScoreToggle(false);
                }
            }

            @Override
            public void onStop()
            {
                MainActivity.communityModel = null;
                pageSwitcher.showProfilePage();
            }

            @Override
            public void showErrorDialog()
            {
                if(autoRecord&& autoRecordPending){
                    playController.toggleRecording();
                }else {
                    if (song.getId()!=1&&playEngine.getPlayStatus()== PlayStatus.stop){
                        playEngine.pause();
                    }
                }

            }

            @Override
            public ITrcPlayView getTrcView()
            {
                if (playView == null) {
                    playView = new TrcPlayView(getActivity());
                }
                return playView;
            }

            @Override
            public void bindTrcView(ITrcPlayView view)
            {
                if (previewContainer != null && previewContainer.getChildCount() > 0) {

                    for (int i = 0; i < previewContainer.getChildCount(); i++)
                    {
                        View child = previewContainer.getChildAt(i);
                        if (child instanceof ITrcPlayView)
                        {
                            previewContainer.removeView(child);
                            break;
                        }
                    }
                }
                previewContainer.addView(view);
            }

            @Override
            public void removeOverlayView(View view)
            {

                previewContainer.removeView(view);
            }

            @Override
            public void showRecordFinish(IRecordFinishModel result)
            {
                File file = new File(StoragePaths.getRecordFile());
                if (file.exists()&& file.length()<100){
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_authorize_system), titleView.getTitleHeight() + 24);
                    return;
                }
                if (reRecordDialog != null && reRecordDialog.isShowing()) {
                    reRecordDialog.dismiss();
                }
                pageSwitcher.showFragmentRecord(KaraokePlayBaseHisenseFragment.this,result);
            }

            @Override
            public void onPlayStatusChanged(PlayStatus status){
                if (status== PlayStatus.play) {
                    playButton.setImageDrawable(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj),getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
                    landscapePlayButton.setImageDrawable(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj),getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
                    playLabel.setText(ResourceUtil.getString(R.string.ty_pause));
                } else if (status== PlayStatus.stop || status== PlayStatus.error) {
                    if (song.getId()==1) {
                        playButton.setImageDrawable(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj),getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
                        landscapePlayButton.setImageDrawable(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj),getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
                        playLabel.setText(ResourceUtil.getString(R.string.ty_pause));

                    }else {
                        playButton.setImageDrawable(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj),getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
                        playLabel.setText(ResourceUtil.getString(R.string.ty_play));
                        landscapePlayButton.setImageDrawable(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj),getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
                    }

                    landscapeProgressBar.setProgress(0);
                    portraitProgressBar.setProgress(0);
                    portraitElapsedLabel.setText("00:00");
                    fullscreenElapsedLabel.setText("00:00");
                    showRecordingHint(false);
                } else if (status== PlayStatus.pause) {
                    playButton.setImageDrawable(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj),getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
                    landscapePlayButton.setImageDrawable(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj),getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
                    if (!playEngine.isAccompanying()) {
                        playLabel.setText(ResourceUtil.getString(R.string.ty_play));
                    }else {
                        playLabel.setText(ResourceUtil.getString(R.string.record_continue));
                    }
                }

                if (status== PlayStatus.error) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_play_error), titleView.getTitleHeight() + 24);
                }
            }

            @Override
            public void showSongInfo(IMvLibSongModel model){
                titleView.addTextButton(model.getName());
                songNameLabel.setText(model.getName());
                if (model.getId()==1){
                    portraitMenuItems.get(0).setVisible(false);
                    portraitMenuItems.get(2).setVisible(false);
                    hideScoreMenuItem();
                }
            }

            @Override
            public void showCountdown(int time) {
                portraitProgressBar.setProgress(time);
                landscapeProgressBar.setProgress(time);
                portraitElapsedLabel.setText(AppHelper.formatDuration(time));
                fullscreenElapsedLabel.setText(AppHelper.formatDuration(time));
                if (scoreView!=null){
                    if (scoreView.isEnabled()){
                        scoreView.setTime(time);
                    }
                }
            }

            @Override
            public void onRecordStatusChanged(IKaraokePlayController.RecordStatus status) {
                KaraokePlayBaseHisenseFragment.this.onRecordStatusChanged(status);
            }

            @Override
            public void onBackPressed()
            {
                final ConfirmDialog controlExitDialog = new ConfirmDialog(getActivity());
                controlExitDialog.setMessage(ResourceUtil.getString(R.string.record_reRecord_tip));
                controlExitDialog.show();
                controlExitDialog.setButtonListener(new ConfirmDialog.ButtonClickListener()
                {
                    @Override
                    public void onLeftClicked(IUIViewBase view) {
                    }
                    @Override
                    public void onRightClicked(IUIViewBase view) {
                        if (song.getId()==1){
                            playController.setMicMuted(false);
                        }else {
                            autoRecordPending =playEngine.isAccompanying();
                            boolean scoring = playEngine.isScoring();
                            playController.setRecordingState(false,scoring);
                            if (scoring||!autoRecord|| !autoRecordPending){
                                Logger.debug("zte playEngine====================劈劈啪啪===========");
                                playController.stopPlayback();
                                playController.onPlayReady();
                                return;
                            }
                        }
                        playController.toggleRecording();
                    }
                });
            }
        });
    }

    protected void onRecordStatusChanged(IKaraokePlayController.RecordStatus status) {
        if (status==IKaraokePlayController.RecordStatus.record_start) {
            playController.setLyricVisible(HeadsetMonitor.headsetConnected);
            if (song.getId()==1) {
                playButton.setAlpha(1.0f);
                playLabel.setAlpha(1.0f);
                playButton.setClickable(true);
            }else if (playEngine.isScoring()){
                landscapePlayButton.setAlpha(0.5f);
                landscapePlayButton.setClickable(false);
            }
            recordButton.setImageDrawable(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_kg_ly_jsly_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_jsly_dj)));
            landscapeRecordButton.setImageDrawable(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_kg_ly_jsly_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_jsly_dj)));
            startRecordLabel.setText(ResourceUtil.getString(R.string.record_stop));
            MainThreadDispatcher.cancelTask(restoreOrientationTask);
            if (landscape) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            showRecordingHint(true);
        }else if (status==IKaraokePlayController.RecordStatus.record_finish){
            if (song.getId()==1) {
                playButton.setAlpha(0.5f);
                playLabel.setAlpha(0.5f);
                playButton.setClickable(false);
            }else if (playEngine.isScoring()){
                landscapePlayButton.setAlpha(1.0f);
                landscapePlayButton.setClickable(true);
            }
            recordButton.setImageDrawable(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_tongyong_wkqly_wdj), getResources().getDrawable(R.drawable.k40_tongyong_wkqly_dj)));
            landscapeRecordButton.setImageDrawable(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_tongyong_wkqly_wdj), getResources().getDrawable(R.drawable.k40_tongyong_wkqly_dj)));
            startRecordLabel.setText(ResourceUtil.getString(R.string.record_start));
            if (song.getId()!=1){
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            showRecordingHint(false);
        }
    }

    private void applyPreviewLayout(int mode) {
        for (int i = 0; i < previewContainer.getChildCount(); i++)
        {
            View child = previewContainer.getChildAt(i);
            if (child instanceof SurfaceView)
            {
                int width=-1,height=-1;
                if (mode==1){
                    int screenHeight=AppHelper.getScreenHeight(getActivity());
                    width=screenHeight*4/3;
                    height=screenHeight;
                }else if (mode==2){
                    int screenWidth=AppHelper.getScreenWidth(getActivity());
                    width=screenWidth;
                    height=screenWidth*3/4;
                }else if (mode==3){
                    width=AppHelper.getScreenWidth(getActivity());
                    height=AppHelper.getScreenHeight(getActivity());
                }
                RelativeLayout.LayoutParams layoutParams
                        =new RelativeLayout.LayoutParams(width,height);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                child.setLayoutParams(layoutParams);
                break;
            }
        }
    }

    protected void setLandscape(boolean landscape) {
        if (landscape) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= 19 && titleView.getTitleType() == IUIBaseTitleView.TITLE.USE_NOTIFICATION) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        this.landscape = landscape;
        if (landscape) {

            portraitBar.setVisibility(View.GONE);
            portraitBottomBar.setVisibility(View.GONE);
            portraitProgressBar.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            titleView.setAutoHide(false);

            previewContainer.setSize(-1,-1);
            if (scoreView!=null) {
                scoreView.setSize(-1, 343);
                scoreView.setBottomMargin(272);

            }
            if (volumeDialog != null && volumeDialog.isShowing()) {
                volumeDialog.dismiss();
                showLandscapeVolumeDialog();
            }
            landscapeMenuBar.setVisibility(View.VISIBLE);
            landscapeMenuItemBar.setVisibility(View.GONE);
            songNameLabel.setVisibility(View.GONE);
            applyPreviewLayout(1);
        } else {
            playController.openSongList();
            portraitBar.setVisibility(View.VISIBLE);
            portraitBottomBar.setVisibility(View.VISIBLE);
            portraitProgressBar.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setAutoHide(true);

            landscapeMenuBar.setVisibility(View.GONE);
            previewContainer.setSize(-1, previewHeight);
            if (scoreView!=null) {
                scoreView.setSize(-1, 343);
                scoreView.setBottomMargin(140);
            }
            if (landscapeVolumeDialog !=null&& landscapeVolumeDialog.isShowing()){
                landscapeVolumeDialog.dismiss();
                showVolumeDialog();
            }
            applyPreviewLayout(2);
            landscapeControlPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isAudioFocusEnabled() {
        if (playEngine.isAccompanying()){
            showFinishDialog(false);
            return true;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            setLandscape(false);
            MainThreadDispatcher.cancelTask(restoreOrientationTask);
            MainThreadDispatcher.postTaskDelayed(restoreOrientationTask, 1500);
            return true;
        }
        MainActivity.communityModel =null;
        AppHelper.getAppPrefs(getActivity()).edit().putBoolean("record", false).commit();
        return super.isAudioFocusEnabled();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Logger.debug("zte playEngine=====================男男女女==========");
        playController.stopPlayback();

        HeadsetMonitor.getInstance(getActivity()).removeListener(scoreListener);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        requestLandscapeIfNeeded();
        scheduleHideControls();//计划5秒消失
        updateScoreToggle(false);
        if (skipNextCallback) {
            skipNextCallback = false;
            HeadsetMonitor.getInstance(getActivity()).addListener(scoreListener);
        }
        if (resumePending){
            if (playEngine!=null){
                boolean accompanying = playEngine.isAccompanying();
                playController.setCameraEnabled(playEngine!=null&&autoRecord&&accompanying);
                resumePending =false;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode== Activity.RESULT_OK) {
            if (autoRecord){
                skipNextCallback=false;
                playController.toggleRecording();
            }else {
                playController.onPlayReady();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscape(true);
            DialogManager.dismissDialog();
            AppHelper.getAppPrefs(getActivity()).edit().putBoolean("record", false).commit();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setLandscape(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager4 = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        pageSwitcher = new ActivityPageSwitcher(getActivity());
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
                hasPermissions =false;
                Intent intent = getActivity().getPackageManager()
                        .getLaunchIntentForPackage(getActivity().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }else if (getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO)==PackageManager.PERMISSION_GRANTED){
                hasPermissions =true;
            }
        }else {
            hasPermissions =true;
        }
        ActivityRegistry.setStatusBarTranslucent(getActivity().getWindow());
        loadSongArgs();
        qingchang =getArguments().getBoolean("qingchang");
        chorus =getArguments().getBoolean("isChorus",false);
        initViews();
        createPlayEngine();
        initPlayController();
        if (hasPermissions) {
            startPlayback();
        }

    }

    boolean hasPermissions =false;

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        audioManager4.abandonAudioFocus(audioFocusListener);
    }
    View.OnTouchListener volumeTouchListener =new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!isControlsLocked()) {
                        if (!landscape) {
                            titleView.toggleBar();
                        }else {
                            toggleControls();
                        }
                        scheduleHideControls();
                }
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                touchCurrentY = event.getY();
                touchCurrentX = event.getX();

                AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                am.getStreamVolume(AudioManager.STREAM_MUSIC);
                float diffVertical = touchStartY -touchCurrentY;
                float diffHorizontal = touchStartX - touchCurrentX;
                if ((diffVertical > 100) && Math.abs(diffHorizontal) < Math.abs(diffVertical)) {
                    am.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,1);
                } else if ((diffVertical < -100) && Math.abs(diffHorizontal) < Math.abs(diffVertical)) {
                    am.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,1);
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchStartY = event.getY();
                touchStartX=event.getX();
            }
            return true;
        }
    };

    protected void hideScoreView() {
        if (scoreView!=null){
            scoreView.setVisible(false);
        }
    }
}
