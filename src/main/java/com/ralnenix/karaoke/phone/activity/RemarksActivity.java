/*
 * Shows a one-field screen for editing a remark on a user and returns the saved text to the screen
 * that opened it. onCreate reads the user id and any existing remark from the launching intent,
 * then buildUi lays out the title bar, the input row and a Done button. Done or the dialog's save
 * button calls saveRemarks, which sends the text through a RemarksController. When the controller
 * reports success, the result goes back to the caller and the activity closes. Leaving with
 * unsaved text brings up a confirm dialog, and touches outside the input hide the soft keyboard.
 */
package com.ralnenix.karaoke.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.controller.chat.RemarksController;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.chat.IMateriaActivityController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIInputLimitListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.TextStyler;

public class RemarksActivity extends BaseActivity {
    private EditTextView nameInput;
    /**
     * Read from the "userId" extra in onCreate and set to 0 when the extra is absent; it is the
     * key for both the save call and the cache entry.
     */
    private int userId;
    /**
     * Remark passed in by the caller, or null when the "note" extra is missing; it is used to
     * prefill the input and to detect unsaved edits.
     */
    private String note;
    RemarksController remarksController;
    ConfirmDialog saveDialog;
    /**
     * Passed to the input's setInputLimit in buildUi. The limit callback given there does nothing.
     */
    int maxNameLength = 20;

    /**
     * Reads note and maxNameLength, so onCreate must assign note before calling this method.
     */
    private void buildUi() {
        TitleBarView titleBarView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBarView.setTitle(ResourceUtil.getString(R.string.data_set));
        titleBarView.setId(819);
        titleBarView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        TextStyler.applyStyle(titleBarView, 6);
        root.addChild(titleBarView);
        titleBarView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                // The dialog appears only for non-empty text that differs from the original
                // remark. With note "Al", input "Al" or "" closes the screen directly, and input
                // "Bo" asks first. With a null note, any non-empty text asks.
                if (!"".equals(nameInput.getText().toString()) && (note == null || !note.equals(nameInput.getText().toString()))) {
                    showSaveDialog();
                } else {
                    finish();
                }
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });
        //分割线
        UITextView splie = new UITextView(this);
        splie.setBackgroundColor(0xffdddddd);
        splie.setPosition(3, titleBarView.getBottom());
        root.addChild(splie);

        //中间布局
        UIRelativeLayout centerLayout = new UIRelativeLayout(this);
        centerLayout.setBounds(0, 284, -1, 126);
        centerLayout.setId(122);
        centerLayout.setBackgroundColor(0xffffffff);
        root.addChild(centerLayout);

        UITextView textView = new UITextView(this);
        textView.setBounds(36, 0, -2, -1);
        textView.setText(ResourceUtil.getString(R.string.remarks));
        textView.setGravity(16);
        TextStyler.applyStyle(textView, 1);
        centerLayout.addChild(textView);

        nameInput = new EditTextView(this);
        nameInput.setSize(-1, -1);
        nameInput.setWidth(140);
        nameInput.setGravity(16);
        // The check is null-safe: "".equals(null) is false, so a null note reaches note != null
        // and ends up in the hint branch.
        if(!"".equals(note) && note != null){
            nameInput.setText(note);
        }else{
            nameInput.setHint(ResourceUtil.getString(R.string.input_remarks_name));
        }
        nameInput.setBackgroundResource(R.drawable.edittextview_color);
        TextStyler.applyStyle(nameInput, 1);
        nameInput.setMinWidth(90);
        nameInput.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // The hint is cleared on the first tap so it does not show behind the text being
                // typed.
                nameInput.setHint("");
            }
        });
        nameInput.setInputLimit(maxNameLength, new IUIInputLimitListener() {
            @Override
            public void onLimitReached() {

            }
        });
        centerLayout.addChild(nameInput, 15);

        UIImageView imageView = new UIImageView(this);
        imageView.setImageResource(R.drawable.k40_zlsz_sc);
        imageView.setSize(50, 60);
        imageView.setMinWidth(36);
        imageView.setMargins(0, 0, 16, 0);

        imageView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // The delete icon only clears the field. An empty field then lets both back paths
                // close the screen without asking.
                nameInput.setText("");
            }
        });

        imageView.addRule(11);
        centerLayout.addChild(imageView, 15);

        //底部完成按钮
        UIRelativeLayout bottomLayout = new UIRelativeLayout(this);
        bottomLayout.setBounds(0, 430, -1, -1);
        bottomLayout.setBackgroundColor(0xffdddddd);
        root.addChild(bottomLayout);
        UITextView bottomTextView = new UITextView(this);
        bottomTextView.setSize(980, 126);
        bottomTextView.setBackgroundResource(R.drawable.beizhu_color);
        bottomTextView.setTextSize(12);
        bottomTextView.setTextSize(14);
        bottomTextView.setViewId(520);
        bottomTextView.setText(ResourceUtil.getString(R.string.ty_wc));
        bottomTextView.setId(125);
        bottomTextView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // Done saves straight away with no confirmation.
                saveRemarks(1);
            }
        });
        TextStyler.applyStyle(bottomTextView, 5);
        bottomTextView.setGravity(17);
        bottomLayout.addChild(bottomTextView);
    }

    /**
     * Creates the dialog once and reuses it. The listener is set again on every call, so the left
     * button always closes without saving and the right button always saves.
     */
    public ConfirmDialog showSaveDialog() {
        if (saveDialog == null) {
            saveDialog = new ConfirmDialog(this);
        }
        saveDialog.setMessage(ResourceUtil.getString(R.string.isSave_Name));
        saveDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase iuiViewBase) {
                RemarksActivity.this.finish();
            }

            @Override
            public void onRightClicked(IUIViewBase iuiViewBase) {
                saveRemarks(0);
            }
        });
        saveDialog.show();
        return saveDialog;
    }

    /**
     * Reads the current input text for both the request and the result. The intent is built only
     * when onRemarksSaved fires, so the screen stays open until the controller answers.
     */
    public void saveRemarks(int center) {
        Log.e("baidu",nameInput.getText().toString());
        // A new controller is made on each save, and the field keeps only the latest one for
        // onDestroy to release.
        remarksController = new RemarksController();
        remarksController.save(userId, nameInput.getText().toString());

        remarksController.setListener(new IMateriaActivityController.IRemarksActivityListener() {
            @Override
            public void onRemarksSaved(String s) {
                // Caches the new remark under userId, then returns the launching intent with
                // result code 3. Because getIntent() is reused, the original "userId" and "note"
                // extras go back along with "success" and "beizhu".
                AppHelper.cache.put(userId, nameInput.getText().toString());
                Intent intent = getIntent();
                intent.putExtra("success", true);
                intent.putExtra("beizhu", nameInput.getText().toString());
                setResult(3, intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before the window's content is set, so this call
        // comes ahead of super.onCreate and buildUi.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        userId = intent.getIntExtra("userId", 0);
        note = intent.getStringExtra("note");
        buildUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (remarksController != null) {
            remarksController.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key does not compare the text with the original note: any non-empty input
            // opens the save dialog, even unchanged text.
            if(nameInput.getText().toString().equals("")){
                finish();
            }else {
                showSaveDialog();
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed. While a view has
        // focus, the keyboard is hidden and the hide result is returned, so such a touch never
        // reaches the base handler.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
            return manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
