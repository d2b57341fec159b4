/*
 * Shows a one-field editor for either a room's name or its announcement, choosing the layout by
 * whether the title passed in the arguments contains the live_item_fjmc or the live_item_fjgg
 * string. The arguments also give the room id, the starting text and isUpEdit. A TextWatcher sets
 * contentChanged on every edit, and the back paths ask for confirmation while it is set. The title
 * bar's right button either sends the text through IRoomInfoController.updateRoomInfo, whose
 * listener shows a loading dialog and leaves the page only on success, or, when isUpEdit is false,
 * passes the text to ShakeHelper and leaves at once.
 */
package com.ralnenix.karaoke.phone.live;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.impls.controller.EditControllerImpl;
import com.ralnenix.karaoke.impls.controller.RoomInfoController;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IEditController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.live.IRoomInfoController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUIImageView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIInputLimitListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.views.InputCountListener;

public class EditRoomInfoFragment extends BaseFragment implements IEditController.IEditControlListener {
    TitleBarView titleView;
    EditControllerImpl presenter;
    UITextView countView;
    IUIImageView clearButton;
    EditTextView inputView;
    int roomId;
    LoadingDialog2 loadingDialog;
    private IRoomInfoController roomController;
    /**
     * Set by the TextWatcher on every text change and read by both back paths and the done button.
     * It is cleared at the end of onCreate, after the prefill, and whenever a save or a discard
     * goes ahead.
     */
    boolean contentChanged = false;
    /**
     * When true, the done button saves through roomController and the page closes only in
     * onUpdateSuccess. When false, the text only goes to ShakeHelper and the page closes at once.
     */
    boolean isUpEdit = false;
    boolean locked = false;
    /**
     * Chooses both the layout built in onCreate and the field named in updateRoomInfo. It is
     * matched with contains against the two room string resources.
     */
    String titleText = "";
    String content = "";

    @Override
    public IUIBaseTitleView getTitleView() {
        return titleView;
    }

    /**
     * The title comes from the titleText argument in onCreate, so this callback changes nothing.
     */
    @Override
    public void setTitle(String titleText) {

    }

    @Override
    public void showEditInfo(String desc, String hint, String value) {

    }

    /**
     * Builds a new switcher bound to the current activity on each call.
     */
    @Override
    public IPageSwitcher getPageSwitcher() {
        return new ActivityPageSwitcher(getActivity());
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Handles leaving the page. With unsaved edits it shows a confirm dialog: the left button does
     * nothing, and the right one hides the keyboard, clears contentChanged and calls
     * attachToActivity. Without edits it does the same at once. It returns true on both paths,
     * because the dialog is shown without waiting for an answer.
     */
    @Override
    public boolean isAudioFocusEnabled() {
        if (contentChanged) {
            DialogHelper.showConfirmDialog(getActivity(), getResources().getString(R.string.ty_dialog_xzfh), new ConfirmDialog.ButtonClickListener() {
                @Override
                public void onLeftClicked(IUIViewBase iuiViewBase) {

                }

                @Override
                public void onRightClicked(IUIViewBase iuiViewBase) {
                    KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().hideSoftInputFromView(getActivity(), inputView.getNativeView());
                    contentChanged = false;
                    attachToActivity();
                }
            }, new String[]{getResources().getString(R.string.ty_qx), getResources().getString(R.string.ty_qd)});
        } else {
            KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().hideSoftInputFromView(getActivity(), inputView.getNativeView());
            attachToActivity();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Making the root clickable lets a tap anywhere outside the field reach this listener and
        // close the keyboard.
        rootView.setClickable(true);
        rootView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                AppHelper.hideKeyboardForActivity(getContext());
            }
        });
        // The keys read here are roomId, isUpEdit, titleText and content. Without arguments,
        // titleText and content keep their empty defaults.
        if (getArguments() != null) {
            roomId = getArguments().getInt("roomId");
            isUpEdit = getArguments().getBoolean("isUpEdit");
            titleText = getArguments().getString("titleText");
            content = getArguments().getString("content");
        }
        loadingDialog = new LoadingDialog2(getActivity());
        roomController = new RoomInfoController();
        // The controller reports each update's start, failure and success here. This is the only
        // place the server path closes the page.
        roomController.setUpdateListener(new IRoomInfoController.IUpdataListener() {
            @Override
            public void onUpdateStart() {
                // Recreated if it is missing. The isShowing check keeps repeated starts from
                // calling show on a dialog that is already showing.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog2(getActivity());
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }

            }

            @Override
            public void onUpdateError(IDataSourceError error, String errorMsg) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // The toast sits 24 below the title bar's height. Reopening the keyboard lets the
                // user correct the text and press done again.
                Toasts.showToast(getActivity(), error.getErrorMessage(), titleView.getTitleHeight() + 24);
                AppHelper.showKeyboard(getActivity(), inputView.getNativeView());
            }

            @Override
            public void onUpdateSuccess(String message) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // On success it behaves like the local path in onRightClick: it hides the
                // keyboard, hands the saved text to ShakeHelper, then goes back.
                UtilsFactory.getInstance().getInputUtils().hideSoftInputFromView(getActivity(), inputView.getNativeView());
                ShakeHelper.getInstance().notifyClick(inputView.getText().toString());
                handleBack();
            }
        });

        titleView = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        titleView.setTitle(titleText);
        titleView.setId(231);
        titleView.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.addRightTextButton(getResources().getString(R.string.ty_wc));
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        rootView.addChild(titleView);

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase iuiViewBase) {
                // Same discard rule as isAudioFocusEnabled, but it leaves with handleBack instead
                // of attachToActivity.
                if (contentChanged) {
                    DialogHelper.showConfirmDialog(getActivity(), getResources().getString(R.string.ty_dialog_xzfh), new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase iuiViewBase) {

                        }

                        @Override
                        public void onRightClicked(IUIViewBase iuiViewBase) {
                            contentChanged = false;
                            handleBack();
                        }
                    }, new String[]{getResources().getString(R.string.ty_qx), getResources().getString(R.string.ty_qd)});
                } else {
                    handleBack();
                }
                // Runs straight after, whether the dialog is still showing or handleBack has
                // already run.
                KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().hideSoftInputFromView(getActivity(), inputView.getNativeView());
            }

            @Override
            public void onRightClick(IUIViewBase iuiViewBase) {
                // Without edits the button just goes back. With edits, text that is empty after
                // trimming only shows a toast and the page stays.
                if (contentChanged) {
                    if (inputView.getText().toString().trim().isEmpty()) {
                        Toasts.showToast(getActivity(), getResources().getString(R.string.ty_xgnrbnwk), titleView.getTitleHeight() + 24);
                    } else {
                        // Server path. It returns before handleBack, and the page closes later in
                        // onUpdateSuccess. A title that matches neither resource sends nothing but
                        // still clears contentChanged.
                        if (isUpEdit) {
                            if (titleText.contains(getResources().getString(R.string.live_item_fjmc))) {
                                roomController.updateRoomInfo(roomId, "name", inputView.getText().toString(), "name");
                            } else if (titleText.contains(getResources().getString(R.string.live_item_fjgg))) {
                                if (inputView.getText().toString().trim().isEmpty()) {
                                    Toasts.showToast(getActivity(), getResources().getString(R.string.ty_xgnrbnwk), titleView.getTitleHeight() + 24);
                                }
                                roomController.updateRoomInfo(roomId, "content", inputView.getText().toString(), "content");
                            }
                            contentChanged = false;
                            return;
                        }
                        // Local path, used when isUpEdit is false. The text goes to ShakeHelper
                        // and the page closes without any server call.
                        UtilsFactory.getInstance().getInputUtils().hideSoftInputFromView(getActivity(), inputView.getNativeView());
                        ShakeHelper.getInstance().notifyClick(inputView.getText().toString());
                        contentChanged = false;
                        handleBack();
                    }
                } else {
                    handleBack();
                    KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().hideSoftInputFromView(getActivity(), inputView.getNativeView());
                }
            }
        });

        final UIRelativeLayout layout01 = new UIRelativeLayout(getActivity());
        layout01.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addChildWithMargins(layout01, ViewGroup.LayoutParams.MATCH_PARENT,
                RelativeLayout.BELOW, titleView.getLeft2());

        inputView = new EditTextView(getActivity());
        inputView.setTextColor(Color.DKGRAY);

        // These base bounds, margins and text styles are shared by both layouts. The name layout
        // below overrides the bounds, margins, gravity and background.
        inputView.setBounds(36, 36, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputView.setMargins(0, 0, 12, 0);
        inputView.getEditText().setHighlightColor(0x13421772);
        TextStyler.applyStyle(inputView, 9);
        inputView.setBackgroundColor(Color.TRANSPARENT);
        TextStyler.applyStyle(inputView, 1);
        rootView.addChildWithMargins(inputView, ViewGroup.LayoutParams.MATCH_PARENT,
                RelativeLayout.BELOW, titleView.getLeft2());

        // The fjgg check comes first here. A title containing both strings therefore gets this
        // multi-line layout with its 1000-character limit. The default text set next is replaced
        // by content whenever content is non-empty.
        if (titleText.contains(getResources().getString(R.string.live_item_fjgg))) {
            rootView.setBackgroundColor(Color.WHITE);
            inputView.setGravity(Gravity.TOP);
            inputView.setText(getResources().getString(R.string.live_hit_wztlkgcjl));
            if (content != null && !content.isEmpty()) {
                inputView.setText(content);
            }
            inputView.setInputLimit(1000, new IUIInputLimitListener() {
                @Override
                public void onLimitReached() {
                    Toasts.showToast(getActivity(), getResources().getString(R.string.ty_ycczsxz), titleView.getTitleHeight());
                }
            });
            // Every edit, including any later setText call, marks the content as changed.
            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    contentChanged = true;
                }
            });


        } else if (titleText.contains(getResources().getString(R.string.live_item_fjmc))) {
            // Name layout: a fixed 130-high single field with a hint, a 0/20 counter and a clear
            // button.
            inputView.setBounds(0, 36, ViewGroup.LayoutParams.MATCH_PARENT, 130);
            inputView.setMargins(36, 0, 0, 0);
            inputView.setText("");
            inputView.setHint(getResources().getString(R.string.live_hit_qsrgjmc));
            TextStyler.applyStyle(inputView, 9);
            inputView.setGravity(Gravity.CENTER_VERTICAL);
            inputView.setBackgroundColor(getResources().getColor(R.color.createfamily_bg));
            if (content != null && !content.isEmpty()) {
                inputView.setText(content);
            }

            // Holds the counter and the clear button below the title bar, on top of the input.
            final UIRelativeLayout layout = new UIRelativeLayout(getActivity());
            layout.setPadding(0, 36, ViewGroup.LayoutParams.MATCH_PARENT, 130);


            rootView.addChildWithMargins(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    RelativeLayout.BELOW, titleView.getLeft2());

            countView = new UITextView(getActivity());
            countView.setId(0x1c5);
            countView.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            countView.setMarginRight(36);
            TextStyler.applyStyle(countView, 10);
            // Starting label. The count listener below rewrites it as the text length changes.
            countView.setText("0" + "/" + "20");
            layout.addChildAtOffset(countView, 15, 11);

            clearButton = new UIImageView(getActivity());
            clearButton.setId(0x1c6);
            clearButton.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            clearButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_tongyong_srkqk_wdj), getResources().getDrawable(R.drawable.k40_tongyong_srkqk_dj)));

            // Placed to the left of countView, inside the same layout.
            layout.addChildWithBounds(clearButton, -1, 0, countView.getLeft2(), 15, layout.getLeft2());
            clearButton.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase iuiViewBase) {
                    // The TextWatcher added below also fires on this call, so clearing counts as
                    // an edit.
                    inputView.setText("");
                    clearButton.setVisible(false);
                }
            });
            // Hides the button when the field starts out empty, so it appears only once there is
            // text.
            if (inputView.getText().toString().isEmpty()) {
                clearButton.setVisible(false);
            }
            inputView.setOnInputCountListener(new InputCountListener() {
                @Override
                public void onInputCount(int count) {
                    // 0 gives style 10 and a hidden clear button. Exactly 20, the limit, gives
                    // style 19. Anything else gives style 9, e.g. 7 shows "7/20".
                    if (count == 0) {
                        clearButton.setVisible(false);
                        TextStyler.applyStyle(countView, 10);
                    } else if (count == 20) {
                        clearButton.setVisible(true);
                        TextStyler.applyStyle(countView, 19);
                    } else {
                        clearButton.setVisible(true);
                        TextStyler.applyStyle(countView, 9);
                    }
                    countView.setText(count + "" + "/" + "20");
                }
            });

            // The limit of 20 matches the counter's /20 and its count == 20 case.
            inputView.setInputLimit(20, new IUIInputLimitListener() {
                @Override
                public void onLimitReached() {
                    Toasts.showToast(getActivity(), getResources().getString(R.string.ty_ycczsxz), titleView.getTitleHeight());
                }
            });

            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    contentChanged = true;
                }
            });

        }

        // This runs after the watchers are attached, so it sets contentChanged. The reset at the
        // end of onCreate undoes that.
        if (content != null && !content.trim().equals("")) {
            inputView.setText(content);
        }

        // The field takes focus before the keyboard is shown for it.
        inputView.requestFocus();
        presenter = new EditControllerImpl();
        presenter.setListener(this);
        presenter.init();
        AppHelper.showKeyboard(getActivity(), inputView.getNativeView());
        // The prefill must not count as an edit. Otherwise leaving without typing would still ask
        // for confirmation.
        contentChanged = false;


    }

    @Override
    public void onResume() {
        super.onResume();
        // After 100 ms on the main thread, the soft keyboard is toggled for the activity.
        MainThreadDispatcher.postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                UtilsFactory.getInstance().getInputUtils().toggleSoftInput(getActivity());
            }
        }, 100);
    }

}
