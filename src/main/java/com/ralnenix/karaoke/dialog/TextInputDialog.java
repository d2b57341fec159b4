package com.ralnenix.karaoke.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.prefs.InputMethodHelper;
import com.ralnenix.karaoke.interfaces.ui.base.IUIInputLimitListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.util.StatusBarHelper;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.views.InputCountListener;

public class TextInputDialog extends BaseDialog {
    public UIRelativeLayout contentLayout10;
    public UIRelativeLayout bodyLayout;
    public UITextView messageView;
    UITextView countView;
    UIImageView clearButton;
    public EditTextView inputView;
    public UITextView cancelButton;
    public UITextView confirmButton;
    public DividerView buttonDivider;

    public TextInputDialog.TextInputListener listener;
    int maxLength = 30;
    String emptyMessage = null;
    boolean requireInput;
    String inputText;
    Context context;

    public TextInputDialog(final Context context) {
        super(context, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        this.context = context;

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        StatusBarHelper.applyTitleMode(getWindow(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);

        contentLayout.setBackgroundColor(0x7f000000);

        contentLayout10 = new UIRelativeLayout(context);
        contentLayout10.setViewId(32);
        contentLayout10.setSize(864, 579);
        contentLayout10.setBackground(ResourceUtil.createRoundRect(context, android.graphics.Color.WHITE, 0, 0, 84));
        contentLayout.addView(contentLayout10, RelativeLayout.CENTER_IN_PARENT);

        bodyLayout = new UIRelativeLayout(context);
        bodyLayout.setViewId(33);
        bodyLayout.setSize(800, 406);
        contentLayout10.addView(bodyLayout, RelativeLayout.CENTER_HORIZONTAL);

        messageView = new UITextView(context);
        messageView.setViewId(34);
        messageView.setText("");
        messageView.setLayout(0, 70, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextStyler.applyStyle(messageView, 17);
        messageView.setGravity(Gravity.CENTER);
        bodyLayout.addView(messageView, RelativeLayout.CENTER_HORIZONTAL);

        countView = new UITextView(context);
        countView.setSize(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        countView.setText("");
        countView.setTextStyle(0);
        countView.setGravity(Gravity.CENTER);
        TextStyler.applyStyle(countView, 17);
        bodyLayout.addView(countView, RelativeLayout.CENTER_HORIZONTAL, 3, messageView.getViewId());

        DividerView divider = new DividerView(context);
        divider.setViewId(35);
        divider.setBackgroundColor(0xFFDDDDDD);
        divider.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        contentLayout10.addView(divider, -1, 3, bodyLayout.getViewId());

        UILinearLayout buttonLayout = new UILinearLayout(context);
        buttonLayout.setViewId(36);
        buttonLayout.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 172);
        contentLayout10.addView(buttonLayout, -1, RelativeLayout.ALIGN_PARENT_BOTTOM, contentLayout10.getViewId());

        UIRelativeLayout inputlayut = new UIRelativeLayout(context);
        inputlayut.setLayout(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        inputlayut.setBottomMargin(52);
        inputlayut.setBackground(ResourceUtil.createRoundRect(context, android.graphics.Color.WHITE, 2, 0xFFDDDDDD, 45));
        bodyLayout.addView(inputlayut, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);

        clearButton = new UIImageView(context);
        clearButton.setViewId(63);
        clearButton.setSize(72, 72);
        clearButton.setRightMargin(24);
        clearButton.setVisible(false);
        clearButton.setImageDrawable(ResourceUtil.createSelector(R.drawable.k40_tongyong_srkqk_wdj, R.drawable.k40_tongyong_srkqk_dj));
        inputlayut.addView(clearButton, -1, RelativeLayout.CENTER_VERTICAL, inputlayut.getViewId(),
                RelativeLayout.ALIGN_PARENT_RIGHT, inputlayut.getViewId());
        clearButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                inputView.setText("");
            }
        });

        inputView = new EditTextView(context);
        inputView.setLayout(20, 0, ViewGroup.LayoutParams.MATCH_PARENT, 128);
        inputView.setSingleLine();
        inputView.setViewId(100);
        inputView.setBackgroundColor(0x00000000);
        TextStyler.applyStyle(inputView, 22);
        inputView.setGravity(Gravity.CENTER_VERTICAL);
        inputlayut.addView(inputView, -1, RelativeLayout.CENTER_VERTICAL, inputlayut.getViewId(),
                RelativeLayout.LEFT_OF, clearButton.getViewId());

        inputView.setMaxLength(maxLength, new IUIInputLimitListener() {
            @Override
            public void onLimitReached() {
                TextStyler.applyStyle(countView, 19);
                Toasts.showToast(TextInputDialog.this,
                        context.getResources().getString(R.string.ty_ycczsxz), 0xcc2fb8fc,
                        4, 72, 156, 24, 24, (ViewGroup) contentLayout.getView());

            }
        });

        inputView.setOnInputCountListener(new InputCountListener() {
            @Override
            public void onInputCount(int count) {
                if (count == 0) {
                    TextStyler.applyStyle(countView, 10);
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    TextStyler.applyStyle(countView, 9);
                    clearButton.setVisibility(View.VISIBLE);
                }

                countView.setText(count + "" + maxLength);
            }
        });

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (emptyMessage != null && emptyMessage.equals(getContext().getResources().getString(R.string.yx_intput_emptyhint))) {
                    inputText = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                int last = inputView.getCursorPosition() - 1;
                if (last > 0) {
                    char a = s.charAt(last);
                    if (isValidChar(a)) {
                        inputView.getText().delete(last, last + 1);
                        Toasts.showDefaultToast(context, "");

                    }
                }

            }
        });

        cancelButton = new UITextView(context);
        cancelButton.setViewId(37);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TextStyler.applyStyle(cancelButton, 17);
        cancelButton.setText(ResourceUtil.getString(R.string.ty_qx));
        buttonLayout.addView(cancelButton, 1, Gravity.CENTER);
        cancelButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {

                if (listener != null) {
                    if (!requireInput) {
                        dismiss();
                        listener.onCancel(v, "");
                    } else if ((!inputView.getText().toString().isEmpty())) {
                        inputText = inputView.getText().toString().trim();
                        dismiss();
                        if (listener != null) {
                            listener.onCancel(v, inputText);
                        }
                    } else {
                        if (inputText == null || inputText.trim().equals("")) {
                            String emsg;
                            emsg = emptyMessage == null ? ResourceUtil.getString(R.string.kg_srzpmc) : emptyMessage;
                            Toasts.showDefaultToast(context, emsg);
                            return;
                        }
                        dismiss();
                        if (listener != null) {
                            listener.onCancel(v, inputText);
                        }
                    }
                    InputMethodHelper.getInstance().hideSoftInput(getContext(), inputView.getEditView());

                }
            }
        });
        buttonDivider = new DividerView(context);
        buttonDivider.setViewId(38);
        buttonDivider.setBackgroundColor(0xFFDDDDDD);
        buttonDivider.setSize(1, ViewGroup.LayoutParams.MATCH_PARENT);
        buttonLayout.addView(buttonDivider);

        confirmButton = new UITextView(context);
        confirmButton.setViewId(39);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        confirmButton.setText(ResourceUtil.getString(R.string.ty_qd));
        confirmButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                if (inputView.getText().toString().trim().isEmpty()) {
                    if (inputText == null || inputText.trim().equals("")) {
                        String emsg;
                        emsg = emptyMessage == null ? ResourceUtil.getString(R.string.kg_srzpmc) : emptyMessage;
                        Toasts.showDefaultToast(context, emsg);
                        return;
                    }

                } else {
                    InputMethodHelper.getInstance().hideSoftInput(getContext(), inputView.getEditView());
                    inputText = inputView.getText().toString().trim();
                    dismiss();
                }
                if (listener != null) {
                    listener.onConfirm(v, inputText);
                }
            }
        });

        TextStyler.applyStyle(confirmButton, 16);
        buttonLayout.addView(confirmButton, 1, Gravity.CENTER);
    }

    // true for characters that are removed from the input
    public static boolean isValidChar(char c) {
        if (((c >= 0xE000) && (c <= 0xFFFD)) ||
                ((c >= 0x10000) && (c <= 0x10FFFF)))
            return true;
        if ((c == 0x0) ||
                (c == 0x9) ||
                (c == 0xA) ||
                (c == 0xD) ||
                ((c >= 0x20) && (c <= 0xD7FF)))
            return false;
        return true;
    }


    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        countView.setText((inputView != null ? inputView.getText().length() + "" : "") + maxLength);
        inputView.setMaxLength(maxLength, new IUIInputLimitListener() {
            @Override
            public void onLimitReached() {
                TextStyler.applyStyle(countView, 19);
            }
        });
    }


    public void setListener(TextInputDialog.TextInputListener listener) {
        this.listener = listener;
    }

    public void setMessage(CharSequence str) {
        messageView.setText(str);
    }

    public void setEmptyMessage(String emptyMessage) {
        this.emptyMessage = emptyMessage;
        this.inputView.setHint(emptyMessage);
    }

    public void setText(String str, boolean action) {
        if (str != null) {
            inputText = str;
            if (action) {
                inputView.setText(str);
                inputView.setFocusable(true);
                inputView.getEditText().setFocusableInTouchMode(true);
                inputView.requestFocus();
            } else {
                inputView.setHint(str);
            }

            try {
                ((EditText) inputView.getEditView()).setSelection(str.length());
            } catch (Exception e) {

            }

        }
    }

    public void setRequireInput(boolean requireInput) {
        this.requireInput = requireInput;
    }

    public void setButtons(String... btns) {
        if (btns == null || btns.length == 0) {
            return;
        }
        if (btns.length > 1) {
            confirmButton.setText(btns[1]);
            cancelButton.setText(btns[0]);
        } else {
            confirmButton.setText(btns[0]);
            buttonDivider.setVisible(false);
            cancelButton.setVisible(false);
        }
    }

    public void setHint(String str) {
        this.inputView.setHint(str);
    }


    public static interface TextInputListener {
        // 点击弹框内容后执行的方法
        void onConfirm(IUIViewBase v, String text);

        void onCancel(IUIViewBase v, String text);
    }
}
