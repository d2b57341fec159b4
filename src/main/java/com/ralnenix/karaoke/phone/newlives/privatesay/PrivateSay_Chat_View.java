/*
 * Shows a private chat screen as a RelativeLayout: a message list with two row layouts, a text
 * box, an emoji panel that the button beside the box opens and closes, and a back button. Host
 * code fills the list with refreshChat or setMessages and sets its listeners through the setters
 * after construction. Outgoing text goes out through PrivateSayListener.onSelected, and panel
 * state, popups, hints and row taps go to PrivateChatListener. Typed text is capped at a width of
 * 600, where characters 32 to 122 count 1 and all others count 2. A send from the editor action is
 * also refused above 2000 UTF-8 bytes.
 */
package com.ralnenix.karaoke.phone.newlives.privatesay;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.common.zdyView.IListViewItemWithTypeListener;
import com.ralnenix.common.zdyView.PullListViewWithData;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.prefs.InputMethodHelper;
import com.ralnenix.karaoke.impls.prefs.SensitiveWordFilter;
import com.ralnenix.karaoke.impls.model.PrivateChatModel;
import com.ralnenix.karaoke.impls.model.EmojiItem;
import com.ralnenix.karaoke.impls.model.EmojiInfo;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.IEmojisUrlResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.EmojiDownloader;
import com.ralnenix.karaoke.phone.comment.CommentPanel;
import com.ralnenix.karaoke.phone.comment.CommentEmojiView;
import com.ralnenix.karaoke.phone.newlives.widget.LongClickCopeView;

import me.lxw.dtl.scale.ScreenAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Both constructors run init, so the layout, list and emoji panel exist before any setter is
 * called. The listener fields are still null during init and are only read later, when the user
 * interacts.
 */
public class PrivateSay_Chat_View extends RelativeLayout implements View.OnClickListener {

    Context context;
    View rootView;
    RelativeLayout sendLayout;
    LinearLayout emojiContainer;

    PullListViewWithData<PrivateChatModel> chatListView;
    private ImageView backIv;
    private TextView nameTv;
    private EditText msgEditText;
    private ImageView sendBtn;
    private View divider;
    private IUIEmptyView emptyView;

    PrivateSayListener listener;
    PrivateChatListener chatListener;
    OnRedPacketMsgClickListener redPacketListener;
    /**
     * Passed back unchanged with each outgoing message. When it is 0 or 3, refreshChat shows a
     * fixed title instead of the caller's title.
     */
    int chatType;
    String title;
    /**
     * Owned copy of the displayed messages. refreshChat and setMessages clear it and refill it
     * from the caller's list, so later changes to the caller's list do not reach the adapter.
     */
    ArrayList<PrivateChatModel> messages = new ArrayList<>();
    /**
     * Start offset of the latest edit, recorded in beforeTextChanged. limitTextLength uses it to
     * delete exactly the text that was just typed or pasted.
     */
    private int changeStart = 0;
    /**
     * Only one copy/paste popup is kept at a time. showCopyPopup dismisses the previous one before
     * building a new popup.
     */
    PopupWindow popupWindow;

    CommentPanel emojiPanel;
    EmojiDownloader permissionChecker;
    /**
     * Passed to onViewToggled when the back button closes the view.
     */
    boolean fromInfo = false;

    public PrivateSay_Chat_View(Context context) {
        super(context);
        init(context);
    }

    public PrivateSay_Chat_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 计算文字宽度：可见 ASCII 字符算 1，其它字符算 2
     */
    private int getTextWidth(String text) {
        int width = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // Example: "ab中" gives 1 + 1 + 2 = 4. Characters outside 32 to 122, including
                // newline and CJK, count 2.
                if (c >= 32 && c <= 122) {
                    width += 1;
                } else {
                    width += 2;
                }
            }
        }
        return width;
    }

    /**
     * 初始化一些控件
     */
    private void init(Context context) {
        this.context = context;
        // The layout is inflated into this view, and rootView keeps the inflated result.
        // getRootView returns it.
        rootView = ScreenAdapter.inflateView(R.layout.view_private_chat, this);
        sendLayout = (RelativeLayout) rootView.findViewById(R.id.msg_send_rl);
        sendLayout.setOnClickListener(this);
        emojiContainer = (LinearLayout) rootView.findViewById(R.id.emj_container);

        backIv = (ImageView) findViewById(R.id.back_iv);
        nameTv = (TextView) rootView.findViewById(R.id.name_tv);
        chatListView = (PullListViewWithData<PrivateChatModel>) rootView.findViewById(R.id.chat_recycleview);
        msgEditText = (EditText) rootView.findViewById(R.id.msg_ed);
        sendBtn = (ImageView) rootView.findViewById(R.id.send_btn);
        divider = rootView.findViewById(R.id.vpc_line);

        // Runs before the input listeners are attached, so the list and its empty and loading
        // views exist first. The list starts with the loading view showing until data is set.
        setupChatList();
        backIv.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        msgEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A hardware Enter goes straight to sendMessage. That path skips the byte and
                // width checks done in the editor action handler, and the sensitive-word check in
                // sendMessage still applies.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    sendMessage();
                    return true;
                }
                return false;
            }
        });

        msgEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 编辑框获取焦点，收起其他
                sendBtn.setBackgroundResource(R.drawable.emoji_view__selector);

                if (emojiContainer != null && emojiContainer.getVisibility() == VISIBLE) {
                    emojiContainer.setVisibility(GONE);
                    if (chatListener != null) {
                        chatListener.onStateChanged(false, false);
                    }
                }
            }
        });

        msgEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Recorded before every change so onTextChanged knows where the inserted text
                // starts.
                changeStart = start;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs during each text change. The delete it may perform fires this watcher
                // again, and that second pass sees the shorter text under the limit.
                limitTextLength(msgEditText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        msgEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The soft keyboard's send key comes with no key event; a hardware enter sends on its down.
                // Returning true still consumes every editor action.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (msgEditText.getText().toString().length() > 0) {
                        try {
                            // Example: 700 CJK characters are 3 UTF-8 bytes each, 2100 bytes, so
                            // the send is refused here before the width check runs. The error from
                            // getBytes cannot happen in practice, because UTF-8 is always
                            // supported.
                            if (msgEditText.getText().toString().getBytes("utf-8").length > 2000) {
                                Toasts.showDefaultToast(getContext(), getContext().getResources().getString(R.string.text_overlength));
                                return true;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // Second limit in width units. 301 CJK characters give 602 > 600 and are
                        // refused, while 300 give exactly 600 and are sent.
                        int length = getTextWidth(msgEditText.getText().toString());
                        if (length > 600) {
                            Toasts.showDefaultToast(context, context.getResources().getString(R.string.text_overlength));
                            return true;
                        }

                        sendMessage();
                    } else {
                        // An empty box shows a prompt instead of sending. The cast assumes the
                        // view's context is an Activity.
                        Toasts.showToast((Activity) getContext(), context.getResources().getString(R.string.input_text), 164);
                    }
                }
                return true;
            }
        });
        msgEditText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = 0;
                // The popup for the box uses isReceiver false. The message rows pass true. The
                // position argument is not read by showCopyPopup.
                showCopyPopup(v, false, position);
                sendBtn.setBackgroundResource(R.drawable.emoji_view__selector);

                // Opening the copy/paste popup also collapses the emoji panel and tells
                // chatListener the panel is closed, matching a plain tap on the box.
                if (emojiContainer.getVisibility() == View.VISIBLE) {
                    emojiContainer.setVisibility(View.GONE);
                    if (null != chatListener) {
                        chatListener.onStateChanged(false, false);
                    }
                }
                return true;
            }
        });
        initEmojiPanel(620);
    }

    /**
     * Builds a focusable popup whose copy action copies the anchor's text and whose paste action
     * appends to the box. The popup is not shown here: it is handed to chatListener.onPopupShown,
     * which is called without a null check, so a chat listener must be set before any long press.
     */
    private void showCopyPopup(final View anchor, boolean isReceiver, final int position) {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();

        LongClickCopeView longClickView = new LongClickCopeView(context, isReceiver);
        longClickView.setLongClickViewListener(new LongClickCopeView.LongClickListener() {
            @Override
            public void onCopy() {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The anchor is either the input box or a row's message TextView, so the cast to
                // TextView holds for both callers.
                cmb.setText(((TextView) anchor).getText());
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (chatListener != null) {
                    chatListener.onMessage(ResourceUtil.getString(R.string.aboutUsActivity_yfznrdjqb));
                }
            }

            @Override
            public void onPaste() {
                ClipboardManager cmbPaste = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmbPaste.getText() != null) {
                    // Pasted text is trimmed and appended at the end of the box, not at the
                    // cursor. The cursor then moves to the end, and the text watcher still
                    // enforces the width limit.
                    String paste = cmbPaste.getText().toString().trim();
                    String currentEdit = msgEditText.getText().toString();
                    msgEditText.setText(currentEdit + paste);
                    msgEditText.setSelection(msgEditText.getText().length());
                }

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // The final true makes the popup focusable, so it takes key and touch focus while shown.
        popupWindow = new PopupWindow(longClickView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // On Android, a popup needs a background drawable for outside touches and Back to dismiss
        // it, together with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        chatListener.onPopupShown(popupWindow, anchor,  isReceiver);
    }

    /**
     * 文字宽度超过 600 时删除本次输入的内容
     * @param mEditText
     */
    private void limitTextLength(EditText mEditText) {
        Editable s = mEditText.getText();
        // The cursor position marks the end of the edit just made. The range
        // changeStart..selectionEnd is the newly inserted text that gets removed.
        int selectionEnd = mEditText.getSelectionStart();
        String text = s.toString();
        if (text != null) {
            int tempWidth = 0;
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c >= 32 && c <= 122) {
                    tempWidth += 1;
                } else {
                    tempWidth += 2;
                }
                // Checks inside the loop and returns at the first character that crosses 600, so
                // the scan stops early and only one toast is shown per edit.
                if (tempWidth > 600) {
                    // Deletes only the just-inserted span, leaving earlier text. Example: at width
                    // 598, pasting "中中" at offset 299 reaches 602, and offsets 299 to 301 are
                    // removed.
                    mEditText.getText().delete(changeStart, selectionEnd);
                    Toasts.showDefaultToast(getContext(), getContext().getResources().getString(R.string.text_overlength));
                    return;
                }
            }
        }
    }

    private void dispatchMsgClick(PrivateChatModel data) {
        int type = data.getMsgType();
        // When logged out, a tap on a row of type 51, 56 or 57 closes the chat instead of running
        // its action. With no chatListener, the check falls through to the null guard below.
        if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
            if ((type == 51 || type == 56 || type == 57)
                    && chatListener != null) {
                chatListener.onClose();
                return;
            }
        }
        if (null == chatListener)
            return;

        // Maps the message type to one listener callback. Types not listed here, such as plain
        // text, do nothing on tap.
        switch (type) {
            case 51:
                chatListener.onClear();
                break;
            case 56:
                chatListener.onLoadFinished();
                break;
            case 57:
                chatListener.onRefresh();
                break;
            case 52:
            case 53:
            case 54:
            case 55:
            case 500:
            case 501:
                // These types carry a JSON payload that is passed on unchanged for the host to act
                // on.
                chatListener.onJsonResult(data.getToViewJson());
                break;
        }
    }

    private void setupChatList() {
        // Pull-to-refresh and load-more are turned off. Messages arrive only through refreshChat
        // or setMessages.
        chatListView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);

        emptyView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.no_mic), false);
        chatListView.setEmptyView(emptyView);
        // With TRANSCRIPT_MODE_ALWAYS_SCROLL, the list scrolls to the newest row whenever its data
        // changes.
        chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        chatListView.setLoadingView(LoadingViews.createLoadingView(context, ResourceUtil.getString(R.string.loading_tip)));
        chatListView.showLoadingView();

        chatListView.setItemListener(new IListViewItemWithTypeListener<PrivateChatModel>() {
            @Override
            public int getViewTypeCount() {
                // Must match the number of values getItemViewType can return, which is 0 and 1.
                return 2;
            }

            @Override
            public BaseListItem<PrivateChatModel> getListItem(int index) {
                BaseListItem<PrivateChatModel> item;
                CircleImageView head;

                // Index 0 builds rows with the false flag for SENTTEXT messages, and the other
                // index builds rows with true. The two branches differ only in that flag and in
                // the isLeft value given to the red-packet listener.
                if (index == 0) {
                    item = new PrivateSay_Chat_Item(context, false);
                    PrivateSay_Chat_Item li = (PrivateSay_Chat_Item) item;
                    li.setOnRedPacketMsgClickListener(new PrivateSay_Chat_Item.RedPacketClickListener() {
                        @Override
                        public void onRedPacketClick(int position) {
                            if (null != redPacketListener) {
                                // Reports isLeft false for the SENTTEXT row layout.
                                redPacketListener.onRedPacketClick(position, false);
                            }
                        }
                    });
                    TextView contentTextView = li.getMessageTv();
                    // Returns false so the touch keeps going to the row's long-click handling. A
                    // tap is dispatched on ACTION_UP, which also fires after a long press has
                    // shown the popup.
                    item.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            int action = event.getAction();
                            switch (action) {
                                case MotionEvent.ACTION_UP:
                                    PrivateChatModel data = ((PrivateSay_Chat_Item) item).getData();
                                    dispatchMsgClick(data);
                                    break;
                                default:
                                    break;
                            }
                            return false;
                        }
                    });
                    final BaseListItem<PrivateChatModel> finalItem = item;
                    item.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Copies from the row's message TextView and passes the row's index.
                            showCopyPopup(contentTextView, true, finalItem.getIndex());
                            return true;
                        }
                    });
                    head = li.getHeadIv();
                    head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A user id of 0 is ignored, so tapping its avatar does nothing.
                            if (((PrivateSay_Chat_Item) item).getData().getUserId() == 0) {
                                return;
                            }
                            chatListener.onChatSelected(((PrivateSay_Chat_Item) item).getData());
                        }
                    });
                } else {
                    // Row layout for every message that is not SENTTEXT, reported to the
                    // red-packet listener with isLeft true.
                    item = new PrivateSay_Chat_Item(context, true);
                    PrivateSay_Chat_Item li = (PrivateSay_Chat_Item) item;
                    li.setOnRedPacketMsgClickListener(new PrivateSay_Chat_Item.RedPacketClickListener() {
                        @Override
                        public void onRedPacketClick(int position) {
                            if (null != redPacketListener) {
                                redPacketListener.onRedPacketClick(position, true);
                            }
                        }
                    });
                    TextView contentTextView = li.getMessageTv();
                    item.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            int action = event.getAction();
                            switch (action) {
                                case MotionEvent.ACTION_UP:
                                    PrivateChatModel data = ((PrivateSay_Chat_Item) item).getData();
                                    dispatchMsgClick(data);
                                    break;
                                default:
                                    break;
                            }
                            return false;
                        }
                    });
                    final BaseListItem<PrivateChatModel> finalItem1 = item;
                    item.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            showCopyPopup(contentTextView, true, finalItem1.getIndex());
                            return true;
                        }
                    });
                    head = li.getHeadIv();
                    head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (((PrivateSay_Chat_Item) item).getData().getUserId() == 0) {
                                return;
                            }
                            chatListener.onChatSelected(((PrivateSay_Chat_Item) item).getData());
                        }
                    });
                }

                return item;
            }

            @Override
            public int getItemViewType(PrivateChatModel data) {
                // SENTTEXT picks view type 0, and every other chat type picks 1.
                if (data.getChatType() == PrivateChatModel.ChatType.SENTTEXT)
                    return 0;
                else
                    return 1;
            }
        });
    }

    private void sendMessage() {
        if (msgEditText.getText().toString().isEmpty()) {
            if (chatListener != null) {
                chatListener.onMessage(context.getResources().getString(R.string.edt_hint_speak_something));
            }
        } else {
            // Returns the first matching sensitive word, or null. A match shows a toast naming the
            // word, and the text stays in the box.
            String sensitiveWord = SensitiveWordFilter.getInstance().matchSensitiveWord(context, msgEditText.getText().toString());
            if (sensitiveWord != null) {
                // 含敏感词时提示，不发送
                Toasts.showDefaultToast(context, String.format(ResourceUtil.getString(R.string.sensitve_word_success), sensitiveWord));
            } else {
                // The box is cleared only after the text is handed to PrivateSayListener. Without
                // a listener, the text stays put and nothing is sent.
                if (listener != null) {
                    listener.onSelected(chatType, msgEditText.getText().toString());
                    msgEditText.setText("");
                }
            }
        }
    }

    public void hideSendLayout() {
        sendLayout.setVisibility(GONE);
    }

    /**
     * 初始化表情界面
     *
     * @param panelHeight
     */
    protected void initEmojiPanel(int panelHeight) {
        // Downloads emoji packs once requestEmojiUrl gets a URL.
        permissionChecker = new EmojiDownloader(getContext());
        emojiPanel = new CommentPanel(getContext(), new CommentPanel.CommentPanelListener() {
            @Override
            public void onStickerSelected(RequestParams media, int panelHeight) {

            }

            @Override
            public void onEmojiSelected(EmojiItem emoji, int panelHeight) {
                // This panelHeight is the callback's argument, not the method's. When it is 26,
                // the call acts as backspace and does not insert emoji.emoji.
                if (panelHeight == 26) {
                    if (TextUtils.isEmpty(msgEditText.getText().toString())) {
                        return;
                    }
                    // Backspace removes a whole emoji name in one step. If the text before the
                    // cursor ends with any name in the list, that whole name is deleted.
                    String[] emojiList = AppHelper.getEmojiNames(getContext());
                    int selectionStart = msgEditText.getSelectionStart();
                    String commentStr = msgEditText.getText().toString()
                            .substring(0, selectionStart);
                    for (int i = 0; i < emojiList.length; i++) {
                        if (commentStr.endsWith(emojiList[i])) {
                            String str = emojiList[i];
                            msgEditText.getText().delete(selectionStart - str.length(), selectionStart);
                            return;
                        }
                    }
                    // With no emoji name before the cursor, deletes one character. At offset 0
                    // nothing is deleted.
                    if (selectionStart >= 1) {
                        msgEditText.getText().delete(selectionStart - 1, selectionStart);
                    }
                } else {
                    if (msgEditText != null) {
                        int position = msgEditText.getSelectionStart();
                        String currentEdit = msgEditText.getText().toString() + emoji.getText();
                        try {
                            // Inserts at the cursor, then moves the cursor to the end of the text,
                            // not just after the inserted emoji.
                            msgEditText.getText().insert(position, emoji.getText());
                            msgEditText.setSelection(msgEditText.getText().length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onEmojiDeselected(EmojiItem emoji, int panelHeight) {
            }

            @Override
            public void onStoreClick() {
                emojiPanel.setVisible(false);
            }

            @Override
            public void onSendClick() {
                if (msgEditText != null) {
                    if (msgEditText.getText().toString().length() > 0) {
                        sendMessage();
                    } else {
                        if (chatListener != null) {
                            chatListener.onMessage(ResourceUtil.getString(R.string.edt_hint_speak_something));
                        }
                    }
                }
            }

        }, CommentEmojiView.ChatType.直播);
        // The height given by init is 620. The panel is added to emojiContainer, whose visibility
        // controls whether it shows.
        emojiPanel.setSize(-1, panelHeight);
        emojiPanel.setVisible(true);
        emojiContainer.addView(emojiPanel.getNativeView());
    }

    public void refreshChat(int chatType, String title, ArrayList<PrivateChatModel> messages) {
        this.chatType = chatType;
        // Types 0 and 3 take the live_message string as title, and the title argument is ignored.
        if (chatType == 0 || chatType == 3) {
            this.title = context.getResources().getString(R.string.live_message);
            nameTv.setText(this.title);
        } else {
            this.title = title;
            nameTv.setText(this.title);
        }

        // A null list keeps the messages already shown. setMessages instead clears the list on
        // null.
        if (messages != null) {
            this.messages.clear();
            this.messages.addAll(messages);
        }

        // Scrolls to the newest message after the data is replaced.
        chatListView.setData(this.messages);
        chatListView.setScrollMyListViewToBottom();
    }

    public void setMessages(ArrayList<PrivateChatModel> messages) {
        // Clears before checking for null, so passing null empties the list. Unlike refreshChat,
        // it does not scroll.
        this.messages.clear();
        if (messages != null) {
            this.messages.addAll(messages);
        }
        chatListView.setData(this.messages);
    }

    public void showSendLayout() {
        sendLayout.setVisibility(VISIBLE);
    }

    public void showLeaveWordDialog() {
        DialogHelper.showConfirmDialog(getContext(), getContext().getResources().getString(R.string.leavewordlist_down_emoji), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase view) {
                // The left button only turns off the emoji tip setting.
                AppHelper.setEmojiTip(getContext(), false);
            }

            @Override
            public void onRightClicked(IUIViewBase view) {
                if (!AppHelper.isNetworkConnected(getContext())) {
                    Toasts.showDefaultToast(getContext(), getContext().getResources().getString(R.string.the_network_isno_available));
                    return;
                }

                // Requests a URL only when pack 3 is not ready yet. If it is already ready,
                // confirming does nothing more.
                boolean isDefaultReady = EmojiDownloader.isEmojiReady(getContext(), 3);
                if (!isDefaultReady) {
                    // 默认表情包未就绪时，请求下载地址并开始下载
                    requestEmojiUrl();
                }
            }
        }, new String[]{"取消", "确定"});
    }

    public void requestEmojiUrl() {
        // Asks for the URL of pack 3. The "load" key is passed back to the callbacks unused.
        BusinessProvider.getStoreBusiness().getStoreEmojisUrl(3, new IBusinessListener<IEmojisUrlResult>() {
            @Override
            public void onLoadFailed(IDataSourceError sourceError, Object key) {
                if (chatListener != null) {
                    // The error text reaches the user only when a chat listener is set.
                    chatListener.onMessage("" + sourceError.getErrorMessage());
                }
            }

            @Override
            public void onLoading(Object key) {

            }

            @Override
            public void onLoadComplete(IEmojisUrlResult result, Object key) {
                EmojiInfo info = new EmojiInfo();
                // Id 3 matches the pack requested in getStoreEmojisUrl.
                info.setId(3);
                info.setUrl(result.getEmojisUrl());
                // Starts the download through the downloader made in initEmojiPanel.
                permissionChecker.downloadWithProgress(info, 1);
            }
        }, "load");
    }

    public EditText getEditText() {
        return msgEditText;
    }

    @Override
    public View getRootView() {
        // Overrides View.getRootView to return the inflated chat layout rather than the window's
        // topmost view.
        if (rootView == null) {
            return null;
        } else {
            return rootView;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sendBtn) {
            // The panel toggles only when default emoji exist and either pack 3 or the emoji list
            // is ready. Otherwise the code falls through to the download prompt below.
            if (EmojiDownloader.hasDefaultEmoji()) {
                // The cast assumes the view's context is an Activity.
                Activity dummy = (Activity) getContext();
                EmojiDownloader loader = new EmojiDownloader(dummy);
                boolean isEmojiSettingReady = loader.hasEmojiList(getContext());
                boolean isDefaultReady = EmojiDownloader.isEmojiReady(getContext(), 3);
                if (isDefaultReady || isEmojiSettingReady) {
                    // Offline, the panel does not toggle, and chatListener gets the network error
                    // text.
                    if (!AppHelper.isNetworkConnected(context)) {
                        if (chatListener != null) {
                            chatListener.onMessage(ResourceUtil.getString(R.string.net_error_empty_text));
                        }
                        return;
                    }
                    // GONE opens the panel and swaps the button to the keyboard icon. Any other
                    // visibility closes the panel, hides the keyboard and puts focus back on the
                    // box.
                    if (emojiContainer.getVisibility() == GONE) {
                        InputMethodHelper.getInstance().showKeyboard(context, this);
                        emojiContainer.setVisibility(VISIBLE);
                        // 显示键盘图标，点击只收起键盘
                        sendBtn.setBackgroundResource(R.drawable.k40_srk_jp_dj);

                        if (null != chatListener) {
                            chatListener.onStateChanged(true, false);
                        }
                    } else {
                        emojiContainer.setVisibility(GONE);
                        sendBtn.setBackgroundResource(R.drawable.emoji_view__selector);
                        InputMethodHelper.getInstance().hideKeyboard(context);
                        // Refocuses the box after the panel closes so typing can continue.
                        msgEditText.setFocusable(true);
                        msgEditText.setFocusableInTouchMode(true);
                        msgEditText.requestFocus();

                        if (null != chatListener) {
                            chatListener.onStateChanged(false, false);
                        }
                    }
                    return;
                }
            }

            // 如果即没有默认的表情包，也没有根据获取到网络返回的的表情列表
            InputMethodHelper.getInstance().showKeyboard(context, this);
            showLeaveWordDialog();
        } else if (v == backIv) {
            // Closing through back reports onStateChanged(false, true). The second argument
            // separates this from the (false, false) sent when the panel closes for input.
            if (emojiContainer.getVisibility() == VISIBLE) {
                emojiContainer.setVisibility(View.GONE);

                if (null != chatListener) {
                    chatListener.onStateChanged(false, true);
                }
            }

            if (listener != null) {
                // Tells the host the view is closing, passing the fromInfo flag set by
                // setIsFromInfo, before the view hides itself.
                listener.onViewToggled(this, fromInfo);
            }
            setVisibility(GONE);
        } else if (v == sendLayout) {

        }
    }

    public void setIsFromInfo(boolean fromInfo) {
        this.fromInfo = fromInfo;
    }

    public void setListener(PrivateSayListener l) {
        listener = l;
    }

    public void setOnRedPacketMsgClickListener(OnRedPacketMsgClickListener l) {
        redPacketListener = l;
    }

    public void setOnSayChatListener(PrivateChatListener l) {
        chatListener = l;
    }

    public interface OnRedPacketMsgClickListener {
        /**
         * isLeft is false for SENTTEXT rows and true for every other row.
         */
        void onRedPacketClick(int position, boolean isLeft);
    }

}
