/*
 * Lets the user choose how many flowers or gifts to send, with an optional anonymous toggle. The
 * constructor stores the limit and mode flags, then initViews inflates the layout and sets hints
 * for one of three modes: over-limit gift, flower or plain gift. It also installs the watchers. A
 * TextWatcher keeps sendCount in step with the number field and clamps it. onClick either passes
 * sendCount and the anonymous flag to SendFlowerListener or dismisses the dialog. The dialog also
 * dismisses itself when its root grows by more than a scaled 200 pixels, and on dismissal it hides
 * the soft keyboard and notifies the listener.
 */
package com.ralnenix.karaoke.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.prefs.InputMethodHelper;
import com.ralnenix.karaoke.util.Toasts;
import me.lxw.dtl.scale.ScreenAdapter;

/**
 * 发送数量选择对话框
 */
public class SendFlowerDialog extends Dialog implements View.OnClickListener {
    Context context;

    View contentView;

    EditText numberInput;

    TextView sendButton;
    RelativeLayout rootLayout;

    /**
     * Starts at 1, but initViews sets it to 0 in both gift modes. onClick only sends while it is
     * above 0.
     */
    int sendCount = 1;//礼物最小送出1个

    /**
     * Cap applied in flower mode and over-limit gift mode. Plain gift mode uses 99999 instead.
     */
    int maxCount;//最大送花限制
    /**
     * 匿名发送标记
     */
    boolean anonymous;
    ImageView quietlyIcon;
    LinearLayout quietlyLayout;
    /**
     * Still false when initViews reads it from the constructor, so the anonymous row starts hidden
     * until setQuietlyVisible(true).
     */
    boolean quietlyVisible = false;//默认未显示
    boolean giftMode = false;//送礼物模式
    /**
     * Checked before giftMode in initViews, so it wins when both flags are set.
     */
    boolean maxSendMode = false;//送礼可超送模式
    SendFlowerListener listener;

    public SendFlowerDialog(Context context, int maxCount,boolean giftMode,boolean maxSendMode) {
        super(context, R.style.dialog1);
        this.context = context;
        this.maxCount = maxCount;
        this.giftMode = giftMode;
        this.maxSendMode = maxSendMode;

        // ADJUST_RESIZE shrinks the window while the keyboard shows, so hiding the keyboard grows
        // the root layout. The layout listener below reacts to that growth.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initViews();
        setContentView(contentView);
    }

    private void initViews() {
        contentView = ScreenAdapter.inflateView(R.layout.dialog_sendflower, null);
        contentView.setMinimumWidth(ScreenAdapter.scale(1080));
        contentView.setMinimumHeight(ScreenAdapter.scale(1920));
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.sfd_root_rl);
        numberInput = (EditText) contentView.findViewById(R.id.flower_num_et);
        sendButton = (TextView) contentView.findViewById(R.id.send_flower_btn);
        quietlyLayout = (LinearLayout) contentView.findViewById(R.id.quitly_ll);
        quietlyLayout.setOnClickListener(this);
        // quietlyVisible is still false here, so this branch always hides the row during
        // construction.
        if (quietlyVisible) {
            quietlyLayout.setVisibility(View.VISIBLE);
        } else {
            quietlyLayout.setVisibility(View.GONE);
        }
        quietlyIcon = (ImageView) contentView.findViewById(R.id.quitly_iv);

        // Over-limit mode shows maxCount in the hint and starts at 0, so Send refuses until a
        // number is typed. Flower mode keeps sendCount 1, so Send with an empty field sends one.
        // Plain gift mode starts at 0 and hides the anonymous row.
        if(maxSendMode){ //允许超送礼物
            numberInput.setHint(String.format(context.getResources().getString(R.string.gift_max_send),maxCount));
            sendCount = 0;
        } else if( !giftMode ){ //送花模式
            numberInput.setHint("1");
        } else {
            numberInput.setHint(context.getResources().getString(R.string.please_input_gift_num));
            sendButton.setText(context.getResources().getString(R.string.confirm));
            quietlyLayout.setVisibility(View.GONE);
            sendCount = 0;
        }

        String text = numberInput.getText().toString();
        if(null != text
                && text.length() > 0){
            numberInput.setSelection(text.length());
        }

        sendButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);


        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                // For example, when the keyboard closes and the root bottom goes from 1100 to
                // 1920, the 820 growth exceeds the threshold and the dialog dismisses. oldBottom >
                // 0 skips the first layout, whose old bounds are all 0.
                if (bottom - oldBottom > ScreenAdapter.scale(200)) {
                    if (oldBottom > 0 && isShowing()) {
                        dismiss();
                    }

                }
            }
        });

        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    // Empty, blank or "0" input resets the hint and count to the mode's default. A
                    // "0" is also wiped, which runs this watcher again with empty text.
                    if(s == null || s.toString().trim().equals("") || s.toString().trim().equals("0")){
                        if( !giftMode ){ //送花模式
                            numberInput.setHint("1");
                            sendCount = 1;
                        } else {
                            if(maxSendMode){ //允许超送礼物
                                numberInput.setHint(String.format(context.getResources().getString(R.string.gift_max_send),maxCount));
                            } else {
                                numberInput.setHint(context.getResources().getString(R.string.input_number));
                            }
                            sendCount = 0;
                        }
                        if(null != s && s.toString().trim().equals("0")){
                            numberInput.setText("");
                        }
                    }else {
                        // Digits beyond int range are taken as Integer.MAX_VALUE and capped below.
                        // Other unparsable text leaves sendCount at its previous value.
                        int curNum;
                        try {
                            // The text is parsed untrimmed, so " 5" fails the digit check, is
                            // rethrown and is caught by the outer handler.
                            curNum = Integer.parseInt(s.toString());
                        } catch (NumberFormatException e) {
                            if (!s.toString().matches("\\d+")) {
                                throw e;
                            }
                            curNum = Integer.MAX_VALUE;
                        }
                        // Plain gift mode caps at 99999, so typing 123456 gives 99999. Other modes
                        // cap at maxCount: with maxCount 50, typing 80 gives 50.
                        if(giftMode && !maxSendMode){ //非超送模式，数量可以超过限制
                            if(curNum > 99999){ //超过最大5位数限制
                                curNum = 99999;
                                // Rewriting the field runs this watcher again with the capped
                                // value, which then passes unchanged.
                                numberInput.setText(99999 + "");
                            }
                            sendCount = curNum;
                        } else {
                            if(curNum > maxCount){
                                sendCount = maxCount;
                                numberInput.setText(sendCount + "");
                            }  else {
                                sendCount = curNum;
                            }
                        }
                    }
                    // Moves the cursor to the end after any rewrite of the field.
                    numberInput.setSelection(numberInput.getText().length());
                }catch (Exception e){
                    // On any exception the stack trace is printed and sendCount keeps its previous
                    // value.
                    e.printStackTrace();
                }
            }
        });

        OnDismissListener dismissListener = new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodHelper.getInstance().hideSoftInput(getContext(), numberInput);
                if (null != listener) {
                    listener.onDismiss3();
                }
            }
        };
        setOnDismissListener(dismissListener);
    }

    public void setListener(SendFlowerListener listener) {
        this.listener = listener;
    }

    /**
     * Can be called after construction and overrides the hidden state that gift mode set in
     * initViews.
     */
    public void setQuietlyVisible(boolean isVisible) {
        quietlyVisible = isVisible;
        if (isVisible) {
            quietlyLayout.setVisibility(View.VISIBLE);
        } else {
            quietlyLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_flower_btn:
                // If the listener leaves the dialog showing after onSend, control falls through to
                // the root case and dismisses it. With a positive count but no listener, the click
                // does nothing.
                if (sendCount > 0 && null != listener) {
                    listener.onSend(sendCount, anonymous);
                    if (!isShowing()) {
                        return;
                    }
                }else {
                    if(sendCount <= 0){
                        Toasts.showToast(this,context.getString(R.string.please_input_gift_num),184);
                    }
                    return;
                }
            case R.id.sfd_root_rl:
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.quitly_ll:
                // The drawable is chosen from the value before the flip below.
                if (anonymous) {
                    quietlyIcon.setBackground(context.getResources().getDrawable(R.drawable.k40_xzhy_wdj));
                } else {
                    quietlyIcon.setBackground(context.getResources().getDrawable(R.drawable.k40_tongyong_gxtb_dj));
                }
                anonymous = !anonymous;
                break;
        }
    }

    /**
     * onDismiss3 runs from the dismiss listener, and onSend from the send button with a positive
     * count.
     */
    public interface SendFlowerListener {
        void onDismiss3();

        void onSend(int count, boolean anonymous);
    }
}
