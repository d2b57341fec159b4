/*
 * Shows a preview of one emoji from a store pack and drives its buy and download flow. onCreate
 * reads the pack id and emoji index from the Intent, and shows local files if the pack is already
 * on disk. Each onResume calls loadEmojiDetail, which fills the name, cover and preview, sets the
 * button label and makes progressLayout visible. A tap on the button is dispatched by its label,
 * either to downloadEmojis (URL lookup, then an HTTP download into downloadListener) or to a
 * confirm dialog and purchaseEmojis. While a live-room order is active, mic broadcasts are
 * received between onResume and onStop.
 */
package com.ralnenix.karaoke.phone.me.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseTitleView;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.impls.business.me.EmojisResult;
import com.ralnenix.karaoke.impls.app.emoji.EmojiStorage;
import com.ralnenix.karaoke.impls.model.EmojiInfo;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.impls.ui.widget.UIProgressButton;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.IEmojisUrlResult;
import com.ralnenix.karaoke.interfaces.business.me.IStoreBusiness;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IEmojisModle;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.phone.UIBaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ChatHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.EmojiDownloader;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.Toasts;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

public class EmojisPreviewActivity extends UIBaseActivity implements View.OnClickListener {
    private BaseTitleView titleView;
    private WebView webView;
    private NetworkImageView emojiImage;
    private TextView nameText;
    private RelativeLayout progressLayout;
    private RelativeLayout bottomLayout;
    private UIProgressButton purchaseButton;
    private TextView purchaseText;
    /**
     * Set to true only in initPreview, when the pack was already on disk at creation; once true,
     * purchase taps are ignored.
     */
    private boolean downloaded = false;
    private int emojiId;
    private String price;
    private String name;
    /**
     * The images lookup uses emojisIndex - 1, so this value from the "emojis_index" extra is
     * treated as 1-based.
     */
    private int emojisIndex;
    LivePlayOrStopDialog micDialog;
    private ActivityPageSwitcher storeController;
    /**
     * Assigned only when loadEmojiDetail completes; purchaseEmojis and downloadListener.onSuccess
     * read it afterwards.
     */
    private IEmojisModle emojiModel;
    /**
     * Each of these three is replaced whenever its request runs again, so onDestroy can cancel
     * only the latest request of each kind.
     */
    private IStoreBusiness loadBusiness;
    private IStoreBusiness buyBusiness;
    IStoreBusiness urlBusiness;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emojis_preview);
        storeController = new ActivityPageSwitcher(this);
        initViews();
        initPreview();
    }

    private void initPreview() {
        emojiId = getIntent().getIntExtra("emojiid",0);
        emojisIndex = getIntent().getIntExtra("emojis_index",0);
        if (EmojiDownloader.isEmojiReady(this,emojiId)){
            ChatHelper.loadGifImage(webView,"file:///" + EmojiDownloader.getSmallPicPath(emojiId, emojisIndex),"file:///" + EmojiDownloader.getGifPath(emojiId, emojisIndex),
                    DensityUtil.dpToPx(this, 344), DensityUtil.dpToPx(this, 344));
            showPurchasedState();
            downloaded = true;
        }
    }

    /**
     * Finds and styles the views; must run before initPreview, which uses webView, purchaseText
     * and progressLayout.
     */
    private void initViews() {
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        bottomLayout.setOnClickListener(this);

        titleView = (BaseTitleView) findViewById(R.id.emojis_preview_titleView);
        titleView.setRightButtonVisibile(View.GONE);
        titleView.setTitle(ResourceUtil.getString(R.string.emojis_preview_title));
        titleView.setLeftBtn(R.drawable.title_left_goback);
        titleView.setListener(new BaseTitleView.IBaseTitleListener() {
            @Override
            public void onLeftClick(View view) {
                storeController.showProfilePage();
            }

            @Override
            public void onRightClick(View view) {

            }
        });

        webView = (WebView) findViewById(R.id.emojis_preview_webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // setMixedContentMode exists from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= 21){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        emojiImage = (NetworkImageView) findViewById(R.id.emojis_image);
        nameText = (TextView) findViewById(R.id.emojis_name);
        purchaseText = (TextView) findViewById(R.id.purchase_tv);
        purchaseButton = (UIProgressButton) findViewById(R.id.purchase);
        progressLayout = (RelativeLayout)findViewById(R.id.progress_layout);
        // Same stroked round rect as showPurchasedState. downloadListener.onStart() swaps it for a white-filled
        // version while downloading.
        progressLayout.setBackground(ShapeDrawables.createStrokedRoundRect(40, 0xff2fb8fc, 2, 0xff2fb8fc));

        // A total of 100 lets showPurchasedState fill the button with setProgress(100).
        purchaseButton.setSize(230,80);
        purchaseButton.setOnClickListener(this);
        purchaseButton.setTotal(100);
        purchaseButton.setProgressColor(0xffc0eafe);
    }


    @Override
    public void onClick(View v) {

        // Both cases need progressLayout to be visible, which happens only after loadEmojiDetail
        // has succeeded and filled emojiModel, price and name.
        switch (v.getId()) {
            case R.id.bottom_layout:
                if(progressLayout.getVisibility() ==View.VISIBLE) {
                    storeController.openEmojisInfo(emojiId, "");
                }
                break;
            case R.id.purchase:
                // A user who is not logged in is sent to the showSuccessPage screen, and nothing
                // else happens.
                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                    new ActivityPageSwitcher(this).showSuccessPage();
                    return;
                }
                if (downloaded){
                    return;
                }
                if (progressLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                // The action depends on the label that loadEmojiDetail set: the download string
                // starts downloadEmojis and the buy string asks for confirmation. Any other label,
                // such as purchased or downloading, matches neither branch, so the tap does
                // nothing.
                if(purchaseText.getText().equals(getResources().getString(R.string.emojis_text_xz))) {
                    downloadEmojis();
                }else if(purchaseText.getText().equals(getResources().getString(R.string.emojis_text_gm))){
                    final ConfirmDialog dialog  = new ConfirmDialog(this);
                    // The format string gets the price first and the name second, both taken from
                    // the last detail load.
                    dialog.setMessage(String.format(getResources().getString(R.string.emojis_text_qryhfkbgmm),price,name));
                    dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase view) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClicked(IUIViewBase view) {
                            purchaseEmojis();
                            dialog.dismiss();
                        }
                    });
                    dialog.setButtonTexts(new String[]{getResources().getString(R.string.ty_qx),getResources().getString(R.string.ty_qd)});
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Only restyles the button to a full, blue, purchased look; it does not change the downloaded
     * flag.
     */
    private void showPurchasedState() {
        purchaseText.setText(ResourceUtil.getString(R.string.emojis_text_ygm));
        purchaseText.setTextColor(0xffffffff);
        purchaseText.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtil.dpToPx(purchaseText.getContext(),42));
        purchaseButton.setProgressColor(0xff2fb8fc);
        purchaseButton.setProgress(100);
        progressLayout.setBackground(ShapeDrawables.createStrokedRoundRect(40, 0xff2fb8fc, 2, 0xff2fb8fc));
    }

    /**
     * Sends the purchase for emojiId and reacts to the numeric result code; any code outside the
     * listed cases shows nothing.
     */
    public void purchaseEmojis() {
        buyBusiness = BusinessProvider.getStoreBusiness();
        buyBusiness.purchaseStore(emojiId, new IBusinessListener<IBaseBusinessResult>() {

            @Override
            public void onLoading(Object object) {

            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object object) {
                Toasts.showToast(EmojisPreviewActivity.this, dataSourceError.getErrorMessage(), 164);
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult iBaseBusinessResult, Object object) {
                handleResult(iBaseBusinessResult, object);
            }

            public void handleResult(IBaseBusinessResult result, Object object) {
                // 1: bought, 2: not enough beans, 4/6/7: account not ready to buy
                switch (result.getResult()) {
                    case 4:
                        Toasts.showToast(EmojisPreviewActivity.this,ResourceUtil.getString( R.string.please_login), 164);
                        break;
                    case 6:
                        Toasts.showToast(EmojisPreviewActivity.this, ResourceUtil.getString(R.string.please_binding_number), 164);
                        break;
                    case 7:
                        Toasts.showToast(EmojisPreviewActivity.this, ResourceUtil.getString(R.string.please_activate_binding_account), 164);
                        break;
                    case 1:
                        Toasts.showToast(EmojisPreviewActivity.this,ResourceUtil.getString(R.string.buy_success), 164);
                        // After a purchase, a pack already on disk is only recorded for the
                        // current user; otherwise the download flow starts, and it records the
                        // pack when it finishes.
                        if (EmojiDownloader.isEmojiReady(EmojisPreviewActivity.this, emojiModel.getId())) {
                            EmojiInfo emojiInfo = new EmojiInfo();
                            emojiInfo.setId(emojiModel.getId());
                            emojiInfo.setUrl(emojiModel.getGift());
                            emojiInfo.setName(emojiModel.getName());
                            // A purchased pack is recorded with num 1, the same as in
                            // downloadListener.onSuccess(response).
                            emojiInfo.setNum(1);
                            emojiInfo.setPrice(emojiModel.getPrice());
                            EmojiDownloader.saveEmoji(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId(), emojiInfo, EmojisPreviewActivity.this);
                            showPurchasedState();
                        } else {
                            downloadEmojis();
                        }
                        break;
                    case 2:
                        String send = getResources().getString(R.string.emojis_dialog_sfqczym);
                        String cancel = getResources().getString(R.string.ty_qx);
                        String confirm = ResourceUtil.getString(R.string.emojis_text_qxz);
                        // Not enough beans: the confirm button leads to the showTimeoutPage
                        // screen, and the cancel button does nothing here.
                        DialogHelper.showConfirmDialog(EmojisPreviewActivity.this,send, new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase dialog) {

                            }

                            @Override
                            public void onRightClicked(IUIViewBase dialog) {
                                storeController.showTimeoutPage();
                            }
                        },new String[]{cancel,confirm});
                        break;
                }
            }
        }, "buy");
    }

    /**
     * Cancels any pending detail, purchase and URL requests before the activity goes away. A file
     * download already started in downloadListener is not among them.
     */
    @Override
    protected void onDestroy() {
        if (loadBusiness!=null){
            loadBusiness.cancel();
        }
        if (buyBusiness!=null){
            buyBusiness.cancel();
        }
        if (urlBusiness!=null){
            urlBusiness.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is reloaded each time the activity comes back to the foreground, so the label
        // follows purchases or downloads made meanwhile.
        loadEmojiDetail(emojiId);
        // Registration here is paired with the unregister in onStop, which runs only if it was
        // registered.
        if (LiveRoomManager.getInstance(this).isOrdered()){
            registerMicReceiver();
        }
    }

    /**
     * Asks the store for the pack's detail and builds the preview and button state from it. The
     * label it sets decides what onClick does.
     */
    public void loadEmojiDetail(int emojiId) {
        loadBusiness = BusinessProvider.getStoreBusiness();
        loadBusiness.getStoreDetail(emojiId, new IBusinessListener<EmojisResult>() {
            @Override
            public void onLoading(Object object) {

            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object object) {
                Toasts.showToast(EmojisPreviewActivity.this, dataSourceError.getErrorMessage(), 164);
                // Keeping progressLayout hidden after a failure blocks both click paths in onClick
                // until a later reload succeeds.
                progressLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadComplete(EmojisResult model, Object object) {
                handleResult(model, object);
            }

            public void handleResult(EmojisResult result, Object object) {
                emojiModel = result.getEmojis();
                price = String.valueOf(emojiModel.getPrice());
                name = emojiModel.getName();
                nameText.setText(name);
                // Row 0 holds covers and row 1 GIFs. For example, emojisIndex 3 picks images[0][2]
                // as the cover and images[1][2] as the GIF.
                String[][] images = result.getEmojis().getImageList();
                String gifUrl = images[1][emojisIndex-1];
                String cover = images[0][emojisIndex-1];
                emojiImage.setImageUrl(emojiModel.getImage(), R.drawable.k40_lyb_sy4_default);
                // When the pack is on disk, initPreview has already shown the local files, so the
                // remote preview is loaded only when it is not.
                if(!EmojiDownloader.isEmojiReady(EmojisPreviewActivity.this,EmojisPreviewActivity.this.emojiId)) {
                    ChatHelper.loadGifImage(webView, cover, gifUrl, DensityUtil.dpToPx(EmojisPreviewActivity.this, 344), DensityUtil.dpToPx(EmojisPreviewActivity.this, 344));
                }
                // A num above 0 counts as owned: if the files are present the button shows
                // purchased, otherwise it offers a download. Any other num offers a purchase.
                if (emojiModel != null && emojiModel.getNum() > 0) {
                    if (EmojiDownloader.isEmojiReady(EmojisPreviewActivity.this, emojiModel.getId())) {
                        showPurchasedState();
                    } else {
                        purchaseText.setText(ResourceUtil.getString(R.string.emojis_text_xz));
                    }
                    progressLayout.setVisibility(View.VISIBLE);
                } else {
                    purchaseText.setText(ResourceUtil.getString(R.string.emojis_text_gm));
                }
                progressLayout.setVisibility(View.VISIBLE);
            }

        }, "load");
    }

    /**
     * Works in two steps: first the store returns a download URL for emojiId, then that file is
     * downloaded and handled by downloadListener.
     */
    public void downloadEmojis() {
        urlBusiness = BusinessProvider.getStoreBusiness();
        urlBusiness.getStoreEmojisUrl(emojiId, new IBusinessListener<IEmojisUrlResult>() {
            @Override
            public void onLoading(Object object) {

            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object object) {
                Toasts.showToast(EmojisPreviewActivity.this, dataSourceError.getErrorMessage(), 164);
            }

            @Override
            public void onLoadComplete(IEmojisUrlResult result, Object object) {
                handleResult(result, object);
            }

            public void handleResult(IEmojisUrlResult result, Object object) {
                // With no URL the flow stops without any message.
                if (result.getEmojisUrl() == null) {
                    return;
                }
                String emojiPath = EmojiStorage.getRootDir();
                // The file is saved first under a temporary name. For id 12 this is "12.tmp",
                // passed through getLocalFileName and placed in the emoji root directory.
                String zipName = emojiId + ".tmp";
                zipName = EmojiDownloader.getLocalFileName(zipName);
                String savePath = emojiPath + zipName;
                // In xUtils HttpUtils.download the two flags turn on resume and turn off
                // auto-rename, so the file lands exactly at savePath.
                new com.lidroid.xutils.HttpUtils().download(result.getEmojisUrl(), savePath, true, false, downloadListener);
            }

        }, "url");
    }

    boolean enabled = true;
    com.lidroid.xutils.http.callback.RequestCallBack<File> downloadListener = new com.lidroid.xutils.http.callback.RequestCallBack<File>() {

        // Switches the button to a white fill with blue text while the download runs.
        @Override
        public void onStart() {
            purchaseText.setText(getResources().getString(R.string.emojis_text_xzz));
            progressLayout.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(40, 0xffffffff, 2, 0xff2fb8fc));
            purchaseText.setTextColor(0xff2fb8fc);
            purchaseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(purchaseText.getContext(), 42));
        }

        @Override
        public void onLoading(long current, long count, boolean ist) {
            purchaseText.setText(getResources().getString(R.string.emojis_text_xzz));
            purchaseButton.setTotal((int) current);
            purchaseButton.setProgress((int) count);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            Toasts.showToast(EmojisPreviewActivity.this, msg, 164);
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            // The pack is read as "<id>.zip"; the download went to "<id>.tmp".
            responseInfo.result.renameTo(new File(EmojiStorage.getRootDir() + EmojiDownloader.getLocalFileName(emojiId + ".zip")));
            EmojiInfo emojiInfo = new EmojiInfo();
            emojiInfo.setId(emojiModel.getId());
            emojiInfo.setUrl(emojiModel.getGift());
            emojiInfo.setName(emojiModel.getName());
            emojiInfo.setNum(1);
            emojiInfo.setPrice(emojiModel.getPrice());
            EmojiDownloader.saveEmoji(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId(), emojiInfo, EmojisPreviewActivity.this);
            showPurchasedState();
            Toasts.showToast(EmojisPreviewActivity.this, ResourceUtil.getString(R.string.download_success), 164);
        }
    };

    /**
     * Guards against registering micReceiver twice and tells onStop whether to unregister it.
     */
    private boolean micReceiverRegistered;

    /**
     * Listens for the three mic actions that micReceiver handles.
     */
    public void registerMicReceiver(){
        if (micReceiverRegistered) return;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("successMic");
        intentFilter.addAction("turntoMic");
        intentFilter.addAction("failmic");
        registerReceiver(micReceiver,intentFilter);
        micReceiverRegistered = true;
    }
    /**
     * Reacts to live-room mic broadcasts while the activity is in the foreground.
     */
    private BroadcastReceiver micReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("successMic")) {
                String msg = getResources().getString(R.string.mic_success);
                Toasts.showToast(EmojisPreviewActivity.this,msg,252);
            } else if (action.equals("turntoMic")) {
                // On "turntoMic", a dialog lets the user answer. Accepting broadcasts
                // "okTurntoMic" and finishes all activities through AppHelper, and declining
                // broadcasts "cancelTurntoMic".
                micDialog = new LivePlayOrStopDialog(EmojisPreviewActivity.this);
                micDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
                    @Override
                    public void onPlayClick() {
                        Intent onclickIntent = new Intent();
                        onclickIntent.setAction("okTurntoMic");
                        sendBroadcast(onclickIntent);
                        AppHelper.finishAllActivities();
                    }

                    @Override
                    public void onStopClick() {
                        Intent onclickIntent = new Intent();
                        onclickIntent.setAction("cancelTurntoMic");
                        sendBroadcast(onclickIntent);
                    }
                });
                micDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
                micDialog.show();
            } else if (action.equals("failmic")){
                // On "failmic", the broadcast's "msg" extra is shown as the toast text.
                String msg = intent.getStringExtra("msg");
                Toasts.showToast(EmojisPreviewActivity.this,msg,252);
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Only a registered receiver is unregistered.
        if (micReceiver != null && micReceiverRegistered) {
            unregisterReceiver(micReceiver);
            micReceiverRegistered = false;
        }
    }
}
