package com.ralnenix.karaoke.phone.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.RecordDialog;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.EmojiInfo;
import com.ralnenix.karaoke.impls.model.EmojiItem;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.UISwitchView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.interfaces.ui.base.IFocusChangeListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.EmojiDownloader;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class CommentPanel2 extends UIRelativeLayout implements IUIViewBase.OnClickListener {
    public UIRelativeLayout rootLayout;
    UIRelativeLayout contentLayout;
    UIImageView voiceButton;
    UISwitchView danmuSwitch;
    EditTextView inputEdit;
    UITextView hintView;
    UIImageView emojiButton;
    UIImageView picButton;
    UIImageView sendButton;
    CommentPanel emojiPanel;
    CommentEmojiView picPanel;
    VoiceCommentRecorder commentDialog;
    RecordDialog dialog;
    SendListener sendListener;
    public ActionListener actionListener;
    ToggleListener toggleListener;
    PanelChangeListener panelChangeListener;
    private InputListener inputListener;
    PanelBinder binder;

    EmojiDownloader sender;
    CommentPopup popupWindow;
    public EmojiInputHelper helper;
    int maxLength = 620;
    IPageSwitcher pageSwitcher = new ActivityPageSwitcher((Activity) getContext());
    Window window;
    private CommentEmojiView.ChatType mode = CommentEmojiView.ChatType.其他;
    private int lastStart = 0;
    private int lastCount = 0;

    public CommentPanel2(Context context, Window window, boolean emotion, boolean img, boolean recordVoice, PanelBinder binder) {
        this(context, window, emotion, img, recordVoice, CommentEmojiView.ChatType.其他, binder);
    }

    public CommentPanel2(Context context, Window window, boolean emotion, boolean img, boolean recordVoice, CommentEmojiView.ChatType mode, PanelBinder binder) {
        this(context, window, emotion, img, recordVoice, mode, false, 1, binder);
    }

    public CommentPanel2(Context context, Window window, boolean emotion, boolean img, boolean recordVoice, CommentEmojiView.ChatType mode, boolean isGroup, int sharingType, PanelBinder binder) {
        super(context);
        this.window = window;
        this.binder = binder;
        this.mode = mode;

        // ---------------- 底部四个按钮背部布局 ----------------
        rootLayout = new UIRelativeLayout(context);
        rootLayout.setViewId(100);
        rootLayout.setSize(-1, -2);
        rootLayout.setVisibility(Color.WHITE);
        rootLayout.setMargins(0, 0, 0, 0);

        DividerView rootDivider = new DividerView(context);
        rootDivider.setSize(-1, 1);
        rootDivider.setVisibility(0xFFC8C8C8);
        rootLayout.addChild(rootDivider);


        contentLayout = new UIRelativeLayout(context);
        contentLayout.setPadding(112, 24, 746, -2);
        contentLayout.setViewId(1990);
        contentLayout.setGravity(mode == CommentEmojiView.ChatType.直播 ? 192 : 112);
        rootLayout.addChild(contentLayout, 15);


        // ---------------- 底部四个按钮的上边框 ----------------
        DividerView topDivider = new DividerView(context);
        topDivider.setPadding(0, 24, -1, 1);
        topDivider.setVisibility(0xFFDCDCDC);
        rootLayout.addChild(topDivider, 0, 3, contentLayout.getLeft2());

        // ---------------- 底部四个按钮 ----------------
        // ---------------- 开麦按钮 ----------------
        voiceButton = new UIImageView(context);
        voiceButton.setViewId(200);
        voiceButton.setPadding(12, 0, 72, 72);
        if (!recordVoice) {
            voiceButton.setVisible(false);
        }
        voiceButton.setImageResource(R.drawable.voice_button_selector);
        voiceButton.setOnClickListener(this);
        rootLayout.addChild(voiceButton, 15, 8, contentLayout.getLeft2());

        // ---------------- 弹幕开关 ----------------
        danmuSwitch = new UISwitchView(context);
        danmuSwitch.setViewId(210);
        danmuSwitch.setPadding(32, 0, 130, 84);
        if (mode != CommentEmojiView.ChatType.直播) {
            danmuSwitch.setVisible(false);
        }
        danmuSwitch.setSwitchStyle(0);
        danmuSwitch.setSwitchColors(-1, -1);
        danmuSwitch.setSwitchImage(R.drawable.speak_danmu_switch_iv_unchoose);
        danmuSwitch.setOnCheckedListener(new UISwitchView.OnCheckedListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (AppConfig.debugMode) {
                    return;
                }

                if (context != null) {
                    if (isChecked) {
                        inputEdit.setHint(context.getResources().getString(R.string.speak_danmu_edit_hint));
                        danmuSwitch.setSwitchImage(R.drawable.speak_danmu_switch_iv_choose);
                    } else {
                        inputEdit.setHint(context.getResources().getString(R.string.edt_hint_speak_something));
                        danmuSwitch.setSwitchImage(R.drawable.speak_danmu_switch_iv_unchoose);
                    }

                    if (toggleListener != null) {
                        toggleListener.onDanmuToggled(isChecked);
                    }
                    UmengAnalytics.reportEvent(context, "");
                }
            }
        });


        rootLayout.addChild(danmuSwitch, 15, 8, contentLayout.getLeft2());


        // ---------------- 发图片按钮 ----------------
        picButton = new UIImageView(context);
        picButton.setViewId(300);
        picButton.setPadding(20, 0, 72, 72);
        picButton.setMinWidth(30);
        if (!img) {
            picButton.setVisible(false);
        }
        picButton.setImageResource(R.drawable.pic_button_selector);
        picButton.setOnClickListener(this);
        picButton.setRotation(15);
        rootLayout.addChild(picButton, 11, 8, contentLayout.getLeft2());

        // ---------------- 发送按钮 ----------------
        sendButton = new UIImageView(context);
        sendButton.setViewId(326);
        sendButton.setSize(108, 70);
        sendButton.setRotation(11);
        sendButton.setMinWidth(12);
        sendButton.setOnClickListener(this);
        sendButton.setImageResource(R.drawable.k40_tongyong_fsan_wdj);
        sendButton.setLayoutWeight(4);
        sendButton.setRotation(15);
        rootLayout.addChild(sendButton, 11, 8, contentLayout.getLeft2());
        // ---------------- 表情按钮 ----------------

        emojiButton = new UIImageView(context);
        emojiButton.setViewId(400);
        emojiButton.setSize(72, 72);
        emojiButton.setImageResource(R.drawable.emoji_view__selector);
        emojiButton.setMinWidth(10);
        emojiButton.setOnClickListener(this);
        if (picButton.isEnabled()) {
            emojiButton.setPosition(0, picButton.getLeft2());
        } else {
            emojiButton.setRotation(11);
            emojiButton.setMinWidth(28);
        }

        rootLayout.addChild(emojiButton, 15, 8, contentLayout.getLeft2());


        // ---------------- 输入框 ----------------

        // 平时显示的textView
        hintView = new UITextView(context);
        hintView.setSize(-1, 92);
        hintView.setText(ResourceUtil.getString(R.string.click_speak));
        TextStyler.applyStyle(hintView, 9);
        hintView.setVisible(false);
        hintView.setBackgroundResource(0);
        hintView.setBackground(ShapeDrawables.createStrokedRoundRect(35, Color.WHITE, 1, 0xFFDDDDDD));
        hintView.setElevation(17);

        contentLayout.addChild(hintView, 15);


        // 点击后显示的EditText
        inputEdit = new EditTextView(context);
        inputEdit.setSize(-1, -2);
        inputEdit.setMaxLines(5);
        inputEdit.setImeOptions(4);
        inputEdit.setVisibility(View.VISIBLE);
        inputEdit.setBackground(ShapeDrawables.createStrokedRoundRect(12, Color.WHITE, 1, 0xFFDDDDDD));
        inputEdit.setHintTextColor(0xFF848484);
        inputEdit.setHint(ResourceUtil.getString(R.string.speak_something));
        TextStyler.applyStyle(inputEdit, 9);
        inputEdit.setMargins(36, 36, 0, 0);
        inputEdit.setElevation(16);
        inputEdit.setOnClickListener(this);
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        inputEdit.getEditText().setMinimumHeight(DensityUtil.dip2px(context, 92));

        inputEdit.setFocusChangeListener(new IFocusChangeListener() {
            @Override
            public void onFocusChange(IUIViewBase v, boolean hasFocus) {
                if (hasFocus) {
                    inputEdit.setLayoutWeight(0);
                    hintView.setLayoutWeight(8);
                    if (emojiPanel != null) {
                        emojiPanel.setLayoutWeight(8);
                    }
                    if (picPanel != null) {
                        picPanel.setLayoutWeight(8);
                    }

                    emojiButton.setImageResource(R.drawable.emoji_view__selector);
                    helper.setInputVisible(false);


                }
            }
        });

        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The soft keyboard's send key comes with no key event; a hardware enter sends on its down.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (inputEdit.getEditable().toString().length() > 0) {
                        ILoginManager loginManager = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
                        if (loginManager.isLogin() == false) {
                            pageSwitcher.showSuccessPage();
                            helper.closeHost();
                            return true;
                        }
                        try {
                            if (inputEdit.getEditable().toString().getBytes("utf-8").length > 2000) {
                                Toasts.showDefaultToast(getContext(), getContext().getResources().getString(R.string.text_overlength));
                                return true;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (countLength(inputEdit.getEditable().toString()) > 600) {
                            Toasts.showDefaultToast(context, context.getResources().getString(R.string.text_overlength));
                            return true;
                        }

                        sendListener.onSendText(0, inputEdit.getEditable().toString(), UUID.randomUUID());
                        inputEdit.setText(null);
                    } else {
                        Toasts.showToast(((Activity) getContext()), context.getResources().getString(R.string.input_text), 164);
                    }
                    return true;
                }
                return true;
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastStart = start;
                lastCount = after;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("onTextChanged", "onTextChanged 被执行---->" + "s=" + s + "----" + "start=" + start + "----" + "before=" + before + "----" + "count" + count);
                checkTextLength(inputEdit);
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = inputEdit.getEditable().toString().length();
                if (mode != CommentEmojiView.ChatType.直播) {
                    if (length > 0) {
                        sendButton.setLayoutWeight(0);
                        picButton.setLayoutWeight(4);
                    } else {
                        sendButton.setLayoutWeight(4);
                        picButton.setLayoutWeight(0);
                    }

                }
                if (length > 0 && sharingType == 3) {
                    if (inputEdit != null && inputEdit.getSelectionEnd() > 0 && inputEdit.getEditable().toString().charAt(inputEdit.getSelectionEnd() - 1) == '@') {
                        if (inputListener != null) {
                            inputListener.onAtInput(inputEdit);
                        }
                    }
                }

            }
        });

        // 删除键监听
        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    String[] names = AppHelper.getEmojiNames(getContext());
                    int i;
                    int pos = inputEdit.getSelectionEnd();
                    String prefix = inputEdit.getEditable().toString().substring(0, pos);
                    for (i = 0; i < names.length; i++) {
                        //查询每一个符是不是和前缀匹配，如果匹配，就将它删掉。
                        if (prefix.endsWith(names[i])) {
                            String name = names[i];
                            inputEdit.getEditable().delete(pos - name.length(), pos);
                            return true;
                        }
                    }
                    if (inputListener != null) {
                        return inputListener.onDeleteKey(inputEdit);
                    }
                }
                return false;
            }
        });
        contentLayout.addChild(inputEdit, 15);

        if (img) {
            if (isGroup) {
                showPicPanel(sharingType == 2 || sharingType == 3 ? maxLength : maxLength, mode, true, sharingType);
            } else {
                showPicPanel(maxLength, mode, false, 1);
            }
        }


        if (emotion) {
            showEmojiPanel(maxLength);
        }

        if (recordVoice) {
            initCommentDialog();
        }

        if (binder != null) {
            binder.onPanelsCreated(emojiPanel, picPanel, popupWindow, commentDialog);
        }

        helper = new EmojiInputHelper();
        helper.setHost(new CommentView.CommentViewHost() {


            @Override
            public int getDuration() {
                return maxLength;
            }

            @Override
            public void setDuration(int duration) {
                rootLayout.setViewId(duration);
            }

            @Override
            public void setComment(String barrage) {
                Toasts.showToast(getContext(), barrage);
            }

            @Override
            public Window getWindow() {
                return window;
            }

            @Override
            public void showToast(String url) {
                EmojiInfo emojiInfo = new EmojiInfo();
                emojiInfo.setId(3);
                emojiInfo.setUrl(url);
                sender.downloadWithProgress(emojiInfo, 1);
            }

            @Override
            public void hideKeyboard() {
                EmojiInputHelper.hideSoftInput(inputEdit.getContext(), inputEdit.getEditText());
            }

            @Override
            public void dismiss() {

                inputEdit.getEditText().requestFocus();
                EmojiInputHelper.showSoftInput2(inputEdit.getContext(), inputEdit.getEditText());

            }

            @Override
            public ILoginManager getLoginManager() {
                return LoginManager.getInstance();
            }


        });
        helper.init();
    }


    private void checkTextLength(EditTextView preInputEdit) {
        Editable editable = preInputEdit.getEditable();
        int selectionEnd = inputEdit.getSelectionEnd();
        String str = editable.toString();

        if (str != null) {
            int wordNum = 0;

            for (int i = 0; i < str.length(); i++) {
                char temp = str.charAt(i);
                if (temp >= 0x20 && temp <= 0x7A) {
                    wordNum++;
                } else {
                    wordNum += 2;
                }

                if (wordNum > 600) {
                    inputEdit.getEditable().delete(lastStart, selectionEnd);
                    Toasts.showDefaultToast(getContext(), getContext().getResources().getString(R.string.text_overlength));
                    break;
                }
            }
        }
    }

    private int countLength(String str) {
        int wordNum = 0;
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                char temp = str.charAt(i);
                if (temp >= 0x20 && temp <= 0x7A) {
                    wordNum++;
                } else {
                    wordNum += 2;
                }
            }
        }
        return wordNum;
    }

    protected void showEmojiPanel(int panelHeight) {
        sender = new EmojiDownloader(getContext());

        emojiPanel = new CommentPanel(getContext(), new CommentPanel.CommentPanelListener() {
            @Override
            public void onStickerSelected(RequestParams stickerId, int stickerType) {
                sendListener.onSendText(stickerType, stickerId.toString(), UUID.randomUUID());
            }

            @Override
            public void onEmojiSelected(EmojiItem emojiName, int stickerType) {
                if (stickerType == 26) {
                    if (TextUtils.isEmpty(inputEdit.getEditable().toString())) {
                        return;
                    }

                    //comment 删除表情

                    String[] names = AppHelper.getEmojiNames(getContext());
                    int i;
                    int pos = inputEdit.getSelectionEnd();
                    String prefix = inputEdit.getEditable().toString().substring(0, pos);
                    boolean found = false;
                    for (i = 0; i < names.length; i++) {
                        if (prefix.endsWith(names[i])) {
                            found = true;
                            break;
                        }
                    }

                    if (found) {
                        String name = names[i];
                        inputEdit.getEditable().delete(pos - name.length(), pos);
                    } else {
                        if (pos >= 1) {
                            inputEdit.getEditable().delete(pos - 1, pos);
                        }
                    }
                    return;

                }

                if (inputEdit != null) {
                    int pos = inputEdit.getSelectionEnd();
                    String text = inputEdit.getEditable().toString() + emojiName.getEmojiText();
                    int length1 = text.length();
                    if (countLength(text) > 600) {
                        Toasts.showDefaultToast(getContext(), getContext().getResources().getString(R.string.text_overlength));
                        return;
                    }
                    inputEdit.getEditable().insert(pos, emojiName.getEmojiText());
                    inputEdit.setSelection(pos + emojiName.getEmojiText().length());
                }
            }

            @Override
            public void onEmojiDeselected(EmojiItem emojiName, int position) {


            }

            @Override
            public void onSendClick() {
                if (inputEdit != null) {
                    if (inputEdit.getEditable().toString().length() > 0) {
                        ILoginManager loginManager = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
                        if (loginManager.isLogin() == false) {
                            pageSwitcher.showSuccessPage();
                            helper.closeHost();
                            return;
                        }
                        sendListener.onSendText(0, inputEdit.getEditable().toString(), UUID.randomUUID());
                        inputEdit.setText(null);
                    } else {
                        Toasts.showDefaultToast(getContext(), "");
                    }
                }
            }

            @Override
            public void onStoreClick() {
                emojiButton.setImageResource(R.drawable.emoji_view__selector);
                emojiPanel.setVisible(false);
                helper.setInputVisible(false);
            }
        }, mode);


        emojiPanel.setSize(-1, panelHeight);
        emojiPanel.setVisible(false);
        popupWindow = new CommentPopup(getContext(), -2, -2);
        popupWindow.setSize(-1, -1);
        popupWindow.setVisible(true);
        emojiPanel.setPopup(popupWindow);


    }


    protected void showPicPanel(int panelHeight, CommentEmojiView.ChatType mode, boolean isGroup, int sharingType) {


        picPanel = new CommentEmojiView(getContext(), mode, isGroup, sharingType);


        picPanel.setSize(-1, panelHeight);
        picPanel.setVisible(false);
        picPanel.setVisibility(0xfff5f5f5);

        picPanel.setClickImgListener(new CommentEmojiView.OnMessageSendListener() {
            @Override
            public void onSendMessage(RequestParams stickerId, int stickerType, Object tag) {
                sendListener.onSendText(stickerType, stickerId.toString(), tag);
                if (picPanel.isEnabled()) {
                    picPanel.setVisible(false);
                }

                if (helper.isInputVisible()) {
                    helper.setInputVisible(false);
                }
            }

            @Override
            public void onSendFailed(int type, Object tag) {
                sendListener.onSend(type, tag);
            }
        });
    }


    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setToggleListener(ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public void setPanelChangeListener(PanelChangeListener panelChangeListener) {
        this.panelChangeListener = panelChangeListener;
    }

    public void setSendListener(SendListener listener) {
        sendListener = listener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }




    public void setText(String text) {
        inputEdit.setHint(text);
        helper.refreshHost();

    }

    public void setSelection(int length) {
        if (inputEdit != null) {
            inputEdit.setSelection(length);
        }
    }

    public void setInputText(String s) {
        inputEdit.setHint(s);
    }

    public void setHint(String hint) {
        if (inputEdit != null) {
            inputEdit.setText(hint);
        }
    }

    /**
     * 键盘栏返回键逻辑
     *
     * @return true 表示需要拦截返回键
     */
    public boolean onBackPressed() {
        if (hintView.isEnabled()) {
            voiceButton.setImageResource(R.drawable.voice_button_selector);
            hintView.setLayoutWeight(8);
            inputEdit.setLayoutWeight(0);
            helper.setInputVisible(false);

        }
        if (picPanel != null && picPanel.isEnabled()) {
            picPanel.setLayoutWeight(8);
            helper.setInputVisible(false);
            return true;
        }

        if (emojiPanel.isEnabled()) {
            emojiButton.setImageResource(R.drawable.emoji_view__selector);
            emojiPanel.setLayoutWeight(8);
            helper.setInputVisible(false);
            return true;
        }

        // 键盘弹起的处理
        if (inputEdit.getKeyboardState() != 0) {
            AppHelper.hideKeyboardForActivity(getContext());
            return true;
        }

        return false;
    }

    public boolean insertText(String s) {
        if (inputEdit != null) {
            int pos = inputEdit.getSelectionEnd();
            String text = inputEdit.getEditable().toString() + s;
            int length1 = text.length();
            if (countLength(text) > 600) {
                Toasts.showDefaultToast(getContext(), getContext().getResources().getString(R.string.text_overlength));
                return false;
            }
            inputEdit.getEditable().insert(pos, s);
            inputEdit.setSelection(pos + s.length());
            return true;
        }
        return false;
    }

    public void initCommentDialog() {
        dialog = new RecordDialog(getContext());
        commentDialog = new VoiceCommentRecorder(getContext());

        commentDialog.setUiCallback(new VoiceCommentRecorder.RecordUiCallback() {
            @Override
            public void onRecordBegin() {
                if (actionListener != null) {
                    actionListener.onPanelOpened();
                }
            }

            @Override
            public void onUploadFailed(int length, Object tag) {
                sendListener.onSend(length, tag);
            }

            @Override
            public void onUploadSucceeded(int length, String url, Object tag) {
                sendListener.onSendText(length, url, tag);
            }

            @Override
            public void onRecordReset() {
                if (panelChangeListener != null) {
                    panelChangeListener.onPanelChanged();
                }
                if (actionListener != null) {
                    actionListener.onEmojiClosed();
                }

                // 取消并释放播放资源
                if (AudioPlayer.isPlaying) {
                    AudioPlayer p = AudioPlayer.getInstance(getContext());
                    p.stop();
                }
            }

            @Override
            public void onRecordEnd() {
                if (actionListener != null) {
                    actionListener.onPanelOpened();
                }
            }

            @Override
            public void onRecordStop() {
                if (actionListener != null) {
                    actionListener.onVoiceStart();
                }
            }

            @Override
            public void onPermissionDenied() {
                if (actionListener != null) {
                    actionListener.onVoiceStop();
                    actionListener.requestPermissions();
                }
            }
        });

        commentDialog.setupRecorder(dialog, hintView);
    }

    public void showEmojiDownloadDialog() {
        if (helper != null) {
            helper.closeHost();
        }
        DialogHelper.showConfirmDialog(getContext(), getContext().getResources().getString(R.string.leavewordlist_down_emoji), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase byDialog) {
                AppHelper.setEmojiTip(getContext(), false);
            }

            @Override
            public void onRightClicked(IUIViewBase byDialog) {
                if (!AppHelper.isNetworkConnected(getContext())) {
                    Toasts.showDefaultToast(getContext(), getContext().getResources().getString(R.string.the_network_isno_available));
                    return;
                }
                if (!EmojiDownloader.isEmojiReady(getContext(), 3)) {
                    helper.loadEmojiUrls();
                }
            }

        }, new String[]{"", ""});

    }

    /** The emoji preview that shows over the panel. */
    public CommentPopup getEmojiPopup() {
        return popupWindow;
    }

    public UIRelativeLayout getRootLayout() {
        return rootLayout;
    }

    public void dismissRecordDialog() {
        dialog.dismiss();
    }

    @Override
    public void onClick(IUIViewBase v) {
        // 登录拦截
        ILoginManager loginManager = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
        if (loginManager.isLogin() == false) {
            pageSwitcher.showSuccessPage();
        } else if (v == voiceButton) {
            // 点击语音区域
            emojiButton.setImageResource(R.drawable.emoji_view__selector);
            // 当前弹出文字显示
            if (!hintView.isEnabled()) {
                voiceButton.setImageDrawable(AppHelper.mergeDrawables(getContext(), R.drawable.k40_srk_jp_wdj, R.drawable.k40_srk_jp_dj));
                emojiPanel.setLayoutWeight(8);
                if (picPanel != null) {
                    picPanel.setLayoutWeight(8);
                }
                inputEdit.setLayoutWeight(8);
                hintView.setLayoutWeight(0);
                helper.closeHost();

            } else {
                if (panelChangeListener != null) {
                    panelChangeListener.onPanelChanged();
                }

                voiceButton.setImageResource(R.drawable.voice_button_selector);
                inputEdit.setLayoutWeight(0);
                hintView.setLayoutWeight(8);
                helper.refreshHost();
            }

            helper.setInputVisible(false);
        } else if (v == emojiButton) {
            //当前显示弹出表情
            if (!EmojiDownloader.hasDefaultEmoji()) {
                showEmojiDownloadDialog();
                return;
            } else {
                boolean isEmojiUrl = new EmojiDownloader((Activity) getContext()).hasEmojiList(getContext());
                if (!EmojiDownloader.isEmojiReady(getContext(), 3) && !isEmojiUrl) {
                    showEmojiDownloadDialog();
                    return;
                }

            }

            Log.e("","");


            emojiPanel.reloadTabs();
            voiceButton.setImageResource(R.drawable.voice_button_selector);
            hintView.setLayoutWeight(8);
            inputEdit.setLayoutWeight(0);


            if (emojiPanel.isEnabled() || (picPanel != null && picPanel.isEnabled())) {
                if (emojiPanel.isEnabled()) {
                    emojiPanel.setLayoutWeight(8);
                    emojiButton.setImageResource(R.drawable.emoji_view__selector);
                    helper.refreshHost();
                    helper.setInputVisible(false);
                } else {
                    picPanel.setLayoutWeight(8);
                    emojiPanel.setLayoutWeight(0);
                    emojiButton.setImageResource(R.drawable.k40_srk_jp_dj);
                    helper.closeHost();
                    helper.setInputVisible(true);
                    if (panelChangeListener == null) {
                        return;
                    }
                    panelChangeListener.onPanelChanged();
                }
                return;
            }


            // 延迟100毫秒后打开表情面板
            helper.closeHost();
            MainThreadDispatcher.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    emojiPanel.setLayoutWeight(0);
                    emojiButton.setImageResource(R.drawable.k40_srk_jp_dj);
                    helper.setInputVisible(true);
                    if (panelChangeListener == null) {
                        return;
                    }
                    panelChangeListener.onPanelChanged();
                }
            }, 100L);
        } else if (v == picButton) {
            if (panelChangeListener != null) {
                panelChangeListener.onPanelChanged();
            }
            voiceButton.setImageResource(R.drawable.voice_button_selector);
            emojiButton.setImageResource(R.drawable.emoji_view__selector);
            inputEdit.setLayoutWeight(0);
            hintView.setLayoutWeight(8);
            // 点击图片
            if (emojiPanel.isEnabled()) {
                emojiPanel.setLayoutWeight(8);
                picPanel.setLayoutWeight(0);
                helper.setInputVisible(true);
            } else {
                if (!picPanel.isEnabled()) {
                    picPanel.setLayoutWeight(0);
                    helper.closeHost();
                    helper.setInputVisible(true);

                } else {
                    picPanel.setLayoutWeight(8);
                    helper.setInputVisible(false);
                }
            }

        } else if (v == inputEdit) {
            // 点击输入框
            inputEdit.setLayoutWeight(0);
            hintView.setLayoutWeight(8);
            emojiPanel.setLayoutWeight(8);
            if (picPanel != null) {
                picPanel.setLayoutWeight(8);
            }

            emojiButton.setImageResource(R.drawable.emoji_view__selector);
            helper.setInputVisible(false);


            if (panelChangeListener == null) {
                return;
            }
            panelChangeListener.onPanelChanged();
        } else if (v == sendButton) {
            if (inputEdit.getEditable().toString().length() > 0) {
                ILoginManager manager= KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
                if (manager.isLogin() == false) {
                    pageSwitcher.showSuccessPage();
                    helper.closeHost();
                    return;
                }

                try {
                    if (inputEdit.getEditable().toString().getBytes("utf-8").length > 2000) {
                        Toasts.showDefaultToast(getContext(), getContext().getResources().getString(R.string.text_overlength));
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


                if (countLength(inputEdit.getEditable().toString()) > 600) {
                    checkTextLength(inputEdit);
                    return;
                }


                sendListener.onSendText(0, inputEdit.getEditable().toString(), UUID.randomUUID());
                inputEdit.setText(null);
            }

        }
    }


    public static interface SendListener {
        void onSend(int type, Object id);

        void onSendText(int type, String text, Object tag);

        void onDismissed();
    }

    public static interface ToggleListener {
        void onDanmuToggled(boolean open);
    }

    public static interface PanelChangeListener {
        void onPanelChanged();
    }

    public static interface ActionListener {
        void onPanelOpened();

        void onVoiceStart();

        void onVoiceStop();

        /** The recorder was reset; a listener without a use for it leaves it out. */
        default void onEmojiClosed() {
        }

        /** The voice recorder may not use the microphone yet. */
        default void requestPermissions() {
        }
    }

    public static interface PanelBinder {
        void onPanelsCreated(CommentPanel emojiPanel, CommentEmojiView picPanel, CommentPopup emotionPopup, VoiceCommentRecorder commentDialog);
    }

    public interface InputListener {
        void onAtInput(EditTextView inputEdit);

        boolean onDeleteKey(EditTextView editText);
    }


}
