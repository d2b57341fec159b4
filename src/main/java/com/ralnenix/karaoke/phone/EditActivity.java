/*
 * Single-field text editor whose layout and behaviour are picked by matching the titleText extra
 * against string resources. The match sets one of four modes, each with its own layout, input
 * limit and character counter. The other intent extras (type, groupId, id, isCurChange, content)
 * decide which EditControllerImpl request the title bar's right button makes. The controller
 * answers through showEditInfo, onConfirm and onCancel. The edited flag is set by input-count
 * listeners and cleared when preset content is loaded; it decides whether leaving asks for
 * confirmation and whether the right button submits anything.
 */
package com.ralnenix.karaoke.phone;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.impls.controller.EditControllerImpl;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IEditController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.ui.base.IUIImageView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIInputLimitListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.StatusBarHelper;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.views.InputCountListener;

public class EditActivity extends BaseActivity implements IEditController.IEditControlListener {
    TitleBarView titleView;
    EditTextView inputView;
    EditControllerImpl presenter;
    /**
     * Read from the intent, or -1 when absent. Values 1, 2 and 3 choose different submit paths,
     * and 1 also turns on the 3000-byte check and the bulletin touch blocking.
     */
    int type;
    String titleText;
    private int groupId;
    private int itemId;
    UITextView countView;
    /**
     * Character limit for mode 3. It is shown as the denominator of countView and applied as the
     * input limit in onResume.
     */
    int maxLength = 20;
    /**
     * True once input changes. It gates the discard-confirmation dialog and whether the right
     * title button submits at all.
     */
    boolean edited = false;
    String content = "";
    /**
     * When true, submission goes to modifyUserInfo or submitGroupText, chosen by itemId, before
     * any type check is made.
     */
    boolean isCurChange = false;
    /**
     * Set in onCreate and cleared at the end of the first onResume.
     */
    boolean firstLoad;
    /**
     * Stays -1 when no title matches. 1 is the family_bulletin title, 2 the
     * activity_create_item_hdgg title, 3 the single-line name-like titles and 4 the
     * personalized_signature title.
     */
    int mode = -1;
    private LoadingDialog2 loadingDialog;

    @Override
    public IUIBaseTitleView getTitleView() {
        return titleView;
    }

    /**
     * Shows the text as a toast placed just below the title bar; the bar's caption is left
     * unchanged.
     */
    @Override
    public void setTitle(String title) {
        Toasts.showToast(this, title, titleView.getTitleHeight() + 24);
    }

    /**
     * A non-empty error is toasted first. For the nickname and groupname modes, info is then
     * returned to the caller under the data extra with RESULT_OK and the screen finishes. Any
     * other changeMode leaves the screen open.
     */
    @Override
    public void showEditInfo(String error, String info, String changeMode) {
        if (!TextUtils.isEmpty(error)) {
            Toasts.showToast(this, error, titleView.getTitleHeight() + 24);
        }

        if ("nickname".equals(changeMode)) {
            Intent intent = new Intent();
            intent.putExtra("data", info);
            setResult(RESULT_OK, intent);
            finish();
        } else if ("groupname".equals(changeMode)) {
            Intent intent = new Intent();
            intent.putExtra("data", info);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public IPageSwitcher getPageSwitcher() {
        return new ActivityPageSwitcher(this);
    }

    /**
     * The loading dialog is created lazily and shared with onCancel. It is shown only if hidden,
     * so repeated calls do not stack dialogs.
     */
    @Override
    public void onConfirm() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    /**
     * Dismisses the shared loading dialog only if it is showing; a dialog is created even when
     * none existed yet.
     */
    @Override
    public void onCancel() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
        }
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizes the window above the soft keyboard so the field and its counter stay visible
        // while typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        StatusBarHelper.applyTitleMode(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        firstLoad = true;
        Intent intent = getIntent();
        // titleText is dereferenced with contains throughout onCreate, so callers must always pass
        // this extra.
        titleText = intent.getStringExtra("titleText");
        type = intent.getIntExtra("type", -1);
        groupId = intent.getIntExtra("groupId", 0);
        isCurChange = intent.getBooleanExtra("isCurChange", false);
        // Defaults to 0. The values -1 and -2 select the nickname and introduction edits when
        // isCurChange is set; any other id is treated as a group text item.
        itemId = intent.getIntExtra("id", 0);
        if (intent.getStringExtra("content") != null)
            this.content = intent.getStringExtra("content");
        titleView.setViewId(231);
        titleView.addRightTextButton(ResourceUtil.getString(R.string.ty_wc));
        // A bulletin opened with type 1 gets an extra empty right text button, and below, its
        // field is deselected and its touches are consumed.
        if (titleText.contains(ResourceUtil.getString(R.string.family_bulletin)) && type == 1) {
            titleView.addRightTextButton("");
        }
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.addTextButton(titleText);
        root.addView(titleView);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase clickView) {
                UtilsFactory.getInstance().getInputUtils().hideSoftInputFromView(getBaseContext(), inputView.getNativeView());
                inputView.setSelected(false);
                inputView.getNativeView().clearFocus();
                if (edited) {
                    DialogHelper.showConfirmDialog(EditActivity.this, ResourceUtil.getString(R.string.ty_dialog_xzfh), new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase clickView) {
                        }

                        @Override
                        public void onRightClicked(IUIViewBase clickView) {
                            presenter.close();
                        }
                    }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                } else {
                    presenter.close();
                }
            }

            @Override
            public void onRightClick(IUIViewBase clickView) {
                // Nothing is submitted unless edited; an unedited screen just closes. With
                // isCurChange, id -2 sends the introduction, id -1 sends a non-blank nickname, and
                // other ids submit group text. Otherwise type 2 sends a group name, type 3 a
                // member nickname, and any other type saves the text locally. Blank input returns
                // silently on every path except the introduction and group text.
                if (edited) {
                    UtilsFactory.getInstance().getInputUtils().hideSoftInputFromView(getBaseContext(), inputView.getNativeView());
                    inputView.setSelected(false);
                    inputView.getNativeView().clearFocus();
                    if (isCurChange) {
                        if (itemId == -1 || itemId == -2) {
                            if (itemId == -2)
                                presenter.modifyUserInfo("introduction", inputView.getText().toString());
                            else if (itemId == -1) {
                                if (inputView.getText().toString().trim().isEmpty()) {
                                    return;
                                }
                                presenter.modifyUserInfo("nickname", inputView.getText().toString());
                            }
                        } else {
                            // The limit counts bytes in the default charset (UTF-8 on Android),
                            // not characters. For example, 1001 three-byte characters make 3003
                            // bytes and are rejected with a toast.
                            if (type == 1 && inputView.getText().toString().getBytes().length > 3000) {
                                Toasts.showToast(EditActivity.this, getResources().getString(R.string.text_overlength), titleView.getTitleHeight() + 24);
                                return;
                            }
                            presenter.submitGroupText(itemId, inputView.getText().toString());
                        }

                    } else if (type == 2) {
                        if (inputView.getText().toString().trim().isEmpty()) {
                            return;
                        }
                        // content is replaced with the trimmed text before the request, so the
                        // mode-3 count listener compares later input against what was last sent.
                        content = inputView.getText().toString().trim();
                        presenter.loadGroupName(groupId, content);
                    } else if (type == 3) {
                        if (inputView.getText().toString().trim().isEmpty()) {
                            return;
                        }
                        content = inputView.getText().toString().trim();
                        presenter.loadMemberNickname(groupId, content);

                    } else {
                        if (inputView.getText().toString().trim().isEmpty()) {
                            return;
                        }
                        if (type == 1 && inputView.getText().toString().getBytes().length > 3000) {
                            Toasts.showToast(EditActivity.this, getResources().getString(R.string.text_overlength), titleView.getTitleHeight() + 24);
                            return;
                        } else {
                            presenter.saveLocalText(inputView.getText().toString());
                        }
                    }
                } else {
                    UtilsFactory.getInstance().getInputUtils().hideSoftInputFromView(getBaseContext(), inputView.getNativeView());
                    inputView.setSelected(false);
                    inputView.getNativeView().clearFocus();
                    presenter.close();
                }
            }
        });
        inputView = new EditTextView(this);
        inputView.setViewId(2121);
        inputView.setTextColor(Color.DKGRAY);
        // This is the default geometry; modes 3 and 4 call setLayout again below to replace it.
        inputView.setLayout(36, 36, -1, LinearLayout.LayoutParams.WRAP_CONTENT);
        inputView.setBackgroundResource(0);
        inputView.setBackgroundColor(0);
        TextStyler.applyStyle(inputView, 1);
        if (titleText.contains(ResourceUtil.getString(R.string.family_bulletin)) && type == 1) {
            inputView.setSelected(false);
        }
        // Placed below the title bar by its view id. In mode 3 the delete-icon layout is added at
        // the same position so that it overlays the field.
        root.addView(inputView, -1, 3, titleView.getViewId());
        inputView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on a type-1 bulletin are all consumed, so the EditText never receives
                // them. For other titles, ACTION_DOWN focuses the field and is consumed. Only the
                // nickname and grou_chat_default_name titles let it pass through to the EditText.
                if (titleText.contains(ResourceUtil.getString(R.string.family_bulletin)) && type == 1) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    inputView.setSelected(true);
                    inputView.setFocused(true);
                    inputView.getNativeView().requestFocus();
                    if (!titleText.contains(ResourceUtil.getString(R.string.nickname)) && !titleText.contains(ResourceUtil.getString(R.string.grou_chat_default_name))) {
                        return true;
                    }

                }
                return false;
            }
        });
        // The title checks run in this order and the first match wins. A title containing both the
        // family_bulletin and the nickname text therefore gets mode 1.
        if (titleText.contains(ResourceUtil.getString(R.string.family_bulletin))) {//群公告
            mode = 1;
            edited = false;
            TextStyler.applyStyle(inputView, 1);
            // The limit callbacks in modes 1, 2 and 4 are empty, so reaching the limit there gives
            // no visible feedback.
            inputView.setInputLimit(1500, new IUIInputLimitListener() {
                @Override
                public void onLimitReached() {
                }
            });
            inputView.setOnInputCountListener(new InputCountListener() {
                @Override
                public void onCountChanged(int count) {
                    edited = true;
                }
            });
        } else if (titleText.contains(ResourceUtil.getString(R.string.activity_create_item_hdgg))) {
            mode = 2;
            // Default join text from resources is used only when no content was passed. Passed
            // content is set later, after the mode block.
            if (content.isEmpty()) {
                inputView.setText(ResourceUtil.getString(R.string.create_activity_join));
            }
            inputView.setInputLimit(3000, new IUIInputLimitListener() {
                @Override
                public void onLimitReached() {
                }
            });
            inputView.setOnInputCountListener(new InputCountListener() {
                @Override
                public void onCountChanged(int count) {
                    edited = true;
                }
            });
        } else if (titleText.contains(ResourceUtil.getString(R.string.group_info_name)) || titleText.contains(ResourceUtil.getString(R.string.nickname))
                || titleText.contains(ResourceUtil.getString(R.string.activity_create_item_hdmc)) ||
                titleText.contains(ResourceUtil.getString(R.string.family_name)) || titleText.contains(ResourceUtil.getString(R.string.family_tag))) {
            // Mode 3 uses a 130-high single-line field. A second layout of the same size, placed
            // at the same spot, carries the counter and the clear icon over it.
            mode = 3;
            inputView.setLayout(0, 36, -1, 130);
            inputView.setMargins(36, 0, 0, 0);
            inputView.setSingleLine();
            inputView.setGravity(16);
            // A plain nickname title is checked before the among_group nickname case, so the
            // second nickname branch is reached only when among_group is present.
            if (titleText.contains(ResourceUtil.getString(R.string.nickname)) && !titleText.contains(getResources().getString(R.string.among_group))) {
                edited = false;
                inputView.setHint(ResourceUtil.getString(R.string.input_nickname));
            } else if (titleText.contains(ResourceUtil.getString(R.string.activity_create_item_hdmc))) {
                inputView.setHint(ResourceUtil.getString(R.string.activity_main_qsrhdmc));//请输入活动名称
            } else if (titleText.contains(ResourceUtil.getString(R.string.family_name))) {
                edited = false;
                inputView.setHint(ResourceUtil.getString(R.string.input_family_name));//请输入戏班名
            } else if (titleText.contains(ResourceUtil.getString(R.string.family_tag))) {
                inputView.setHint(ResourceUtil.getString(R.string.input_family_tag));
                edited = false;
            } else if (titleText.contains(ResourceUtil.getString(R.string.nickname)) && titleText.contains(getResources().getString(R.string.among_group))) {
                edited = false;
                // For the group-nickname and group-name titles, non-blank content is put in the
                // field and a hint is shown otherwise. The general content load after the mode
                // block sets the same text again.
                if (content == null || "".equals(content.trim())) {
                    inputView.setHint(getResources().getString(R.string.put_your_name_among_group));
                } else {
                    inputView.setText(content);
                }
            } else if (titleText.contains(ResourceUtil.getString(R.string.group_info_name))) {
                edited = false;
                if (content == null || "".equals(content.trim())) {
                    inputView.setHint(getResources().getString(R.string.put_into_group_info_name));
                } else {
                    inputView.setText(content);
                }
            }
            TextStyler.applyStyle(inputView, 9);
            inputView.setBackgroundColor(getResources().getColor(R.color.createfamily_bg));
            final UIRelativeLayout deleteIconLayout = new UIRelativeLayout(this);
            deleteIconLayout.setLayout(0, 36, -1, 130);
            root.addView(deleteIconLayout, -1, 3, titleView.getViewId());
            countView = new UITextView(EditActivity.this);
            countView.setViewId(453);
            countView.setSize(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            countView.setMarginRight(36);
            TextStyler.applyStyle(countView, 10);
            countView.setText("0/" + maxLength);
            // The counter starts at 0 out of maxLength even when content is preset; it changes
            // only when the count listener fires.
            deleteIconLayout.addView(countView, 15, 11);

            final IUIImageView icon = new UIImageView(EditActivity.this);
            icon.setViewId(454);
            icon.setSize(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            icon.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_tongyong_srkqk_wdj), getResources().getDrawable(R.drawable.k40_tongyong_srkqk_dj)));
            // The clear icon is laid out relative to countView inside deleteIconLayout.
            deleteIconLayout.addView(icon, -1, 0, countView.getViewId(), 15, deleteIconLayout.getViewId());
            icon.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase clickView) {
                    inputView.setText("");
                }
            });
            // The icon starts hidden when the field is empty. At this point only the
            // group-nickname and group-name titles have put preset content in the field.
            if (inputView.getText().toString().isEmpty()) {
                icon.setVisible(false);
            }
            inputView.setOnInputCountListener(new InputCountListener() {
                @Override
                public void onCountChanged(int count) {
                    // A count of 0 greys out and disables the right title button, hides the clear
                    // icon and resets edited. Any other count re-enables them and leaves edited
                    // true. Either way the counter shows count out of maxLength; for example, 5
                    // characters show 5/20.
                    edited = true;
                    if (count == 0) {
                        titleView.getRightTextView().setTextColor(-1275068417);
                        titleView.getRightTextView().setClickable(false);
                        TextStyler.applyStyle(countView, 10);
                        icon.setVisibility(4);
                        edited = false;
                    } else {
                        titleView.getRightTextView().setTextColor(Color.WHITE);
                        titleView.getRightTextView().setClickable(true);
                        if (!inputView.getText().toString().trim().equals(content)) {
                            edited = true;
                        }
                        TextStyler.applyStyle(countView, 9);
                        icon.setVisibility(0);
                    }
                    countView.setText(count + "/" + maxLength);
                }
            });


        } else if (titleText.contains(ResourceUtil.getString(R.string.personalized_signature))) {//个性签名
            mode = 4;
            inputView.setLayout(0, 48, -1, -1);
            inputView.setMargins(36, 0, 10, 0);
            inputView.setGravity(48);
            TextStyler.applyStyle(inputView, 1);
            inputView.setBackgroundColor(getResources().getColor(R.color.app_bg));
            countView = new UITextView(EditActivity.this);
            countView.setSize(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            countView.setMarginRight(36);
            countView.setMarginBottom(36);
            TextStyler.applyStyle(countView, 10);
            // The mode-4 limit of 40 is fixed in both the input limit and the counter text and
            // does not use maxLength.
            countView.setText("0/40");
            // Anchored to the bottom right of root through relative-position rules on root's view
            // id.
            root.addView(countView, -1, 12, root.getViewId(), 11, root.getViewId());
            inputView.setInputLimit(40, new IUIInputLimitListener() {
                @Override
                public void onLimitReached() {
                }
            });
            inputView.setOnInputCountListener(new InputCountListener() {
                @Override
                public void onCountChanged(int count) {
                    edited = true;
                    countView.setText(count + "/40");
                }
            });
        }
        // Opens the keyboard and focuses the field in every mode, including the bulletin whose
        // touches are blocked.
        UtilsFactory.getInstance().getInputUtils().toggleSoftInput(this);
        inputView.setSelected(true);
        inputView.getNativeView().requestFocus();
        // Preset content is placed with the cursor at its end. edited is reset afterwards, so any
        // listener call caused by this setText is not treated as a user edit.
        if (content != null && !content.trim().equals("")) {
            inputView.setText(content);
            try {
                ((EditText) inputView.getNativeView()).setSelection(content.length());//将光标移到最后
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            edited = false;
        }
        inputView.invalidate();
        // Adds an explanatory tip under the field for any title containing the among_group text,
        // whatever mode was chosen.
        if (titleText.contains(getResources().getString(R.string.among_group))) {
            UITextView tip = new UITextView(this);
            tip.setLayout(0, 14, -2, -2);
            tip.setPosition(3, inputView.getViewId());
            TextStyler.applyStyle(tip, 3);
            tip.setMarginLeft(24);
            tip.setMarginRight(24);
            tip.setText(getResources().getString(R.string.setting_group_nickname));
            root.addView(tip);
        }
        // The listener is set before init, so any callback that init triggers reaches this
        // activity.
        presenter = new EditControllerImpl();
        presenter.setListener(this);
        presenter.init();
    }

    @Override
    protected void onKeyBack() {
        // Asks for the same discard confirmation as the title bar's left button, but does not hide
        // the keyboard first.
        if (edited) {
            DialogHelper.showConfirmDialog(this, "现在返回，已输入的信息将不会被保存", new ConfirmDialog.ButtonClickListener() {
                @Override
                public void onLeftClicked(IUIViewBase clickView) {
                }

                @Override
                public void onRightClicked(IUIViewBase clickView) {
                    presenter.close();
                }
            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
        } else {
            presenter.close();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The length limit is applied only on the first resume
        if (mode == 3) {
            if (firstLoad) {
                // When input passes maxLength, countView switches to the warning style and a
                // text_overlength toast appears below the title bar.
                inputView.setInputLimit(maxLength, new IUIInputLimitListener() {
                    @Override
                    public void onLimitReached() {
                        TextStyler.applyStyle(countView, 19);
                        Toasts.showToast(EditActivity.this, getResources().getString(R.string.text_overlength), titleView.getTitleHeight() + 24);
                    }
                });
            }
        }
        // Cleared for every mode, so later resumes skip the mode-3 limit setup.
        firstLoad = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives a down touch only when no view consumes it. Here that
        // hides the keyboard and drops field focus, provided the focused view is attached to a
        // window.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            UtilsFactory.getInstance().getInputUtils().hideSoftInputFromView(this, inputView.getNativeView());
            inputView.setSelected(false);
            inputView.getNativeView().clearFocus();
        }
        return super.onTouchEvent(event);
    }
}
