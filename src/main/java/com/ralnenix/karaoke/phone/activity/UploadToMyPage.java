/*
 * Runs a full-screen form for publishing a work to the user's page. The user can pick a cover
 * image, edit a description of up to 120 characters, and choose who may view the work. onCreate
 * reads the WorkModel from the arguments, builds the views, and wires the title bar and the image
 * uploader. Cover picks go through CropImageLauncher and then ImageUploadController, and an upload
 * that succeeds writes the URL back into the model and persists it with WorkManager. The "selected
 * people" visibility option opens AddBlackActivity, and onActivityResult either keeps that choice
 * or rolls back to the previous one. Tapping the right title button copies the visibility and
 * description into the model and hands it to the result listener.
 */
package com.ralnenix.karaoke.phone.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.ImageUploadController;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.DefaultContainerView;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.impls.work.WorkManager;
import com.ralnenix.karaoke.interfaces.controller.IUploadToMyPageController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIInputLimitListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUILinearLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.CropImageLauncher;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.views.InputCountListener;

import java.util.ArrayList;
import java.util.Random;

/**
 * 上传作品到个人主页
 */
public class UploadToMyPage extends BaseFragment {

    public static String sharedContent = "";

    WorkModel workModel;

    UILinearLayout limitRow;
    IUILinearLayout divider;
    UITextView limitText;
    DefaultContainerView popup;
    IMenuDialog limitDialog;
    String[] limitOptions = {
            ResourceUtil.getString(R.string.upload_toMyPage_gk),
            ResourceUtil.getString(R.string.upload_toMyPage_bfhykj),
            ResourceUtil.getString(R.string.upload_toMyPage_sm)
    };
    String[] coverOptions = {
            ResourceUtil.getString(R.string.ty_sjxc),
            ResourceUtil.getString(R.string.ty_tlxc),
            ResourceUtil.getString(R.string.ty_pz)
    };
    /**
     * Indexes limitOptions, where 0 is public, 1 is selected people and 2 is private. The right
     * title button maps these to limit types 0, 2 and 3.
     */
    int limitChoice = 0;
    /**
     * The choice held before the last dialog pick, restored when picking people is cancelled or
     * returns nobody.
     */
    int previousLimitChoice = 0;
    private EditTextView contentInput;
    private TitleBarView titleView;
    private ArrayList<String> selectedIds = new ArrayList<String>();
    /**
     * Built in onActivityResult as a list of ids, each followed by a comma, such as "u1,u2,".
     */
    private StringBuffer selectedNames;
    private ImageUploadController uploader;
    RemoteImageView coverImage;
    int defaultLimit = 1;
    private String workName;


    /**
     * Must run after initViews, because the listener reads titleView and contentInput.
     */
    private void bindTitleListener() {
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

            @Override
            public void onLeftClick(IUIViewBase m) {
                // Hides the keyboard before leaving so it does not remain over the previous
                // screen.
                UtilsFactory.getInstance().getInputUtils().hideSoftInputFromView(getActivity(), contentInput.getNativeView());
                handleBack();
            }

            @Override
            public void onRightClick(IUIViewBase m) {
                UtilsFactory.getInstance().getInputUtils().hideSoftInputFromView(getActivity(), contentInput.getNativeView());
                if (limitChoice == 0) {
                    workModel.setLimitType(0);
                } else if (limitChoice == 1) {
                    //只有指定的人才能查看
                    workModel.setLimitType(2);
                    // Drops the trailing comma, so "u1,u2," becomes "u1,u2", and an empty buffer
                    // gives "".
                    workModel.setLimitUsers(selectedNames.toString().length() == 0 ? "" : selectedNames.toString().substring(0, selectedNames.toString().length() - 1));
                } else {
                    //不能查看
                    workModel.setLimitType(3);
                }

                workModel.setDescription(contentInput.getText().toString());
                if (resultListener != null) {
                    // Passes the edited model along with the work's name as captured in initViews,
                    // not the description text.
                    resultListener.onResult(workModel, workName);
                }
                handleBack();
            }
        });
    }


    /**
     * Wraps rootView in a full-width container, then stacks the title bar, the cover poster, the
     * description panel and the visibility row.
     */
    private void initViews() {
        popup = new DefaultContainerView(getActivity());
        popup.setSize(-1, -2);

        rootView.setBackgroundColor(0xFFDDDDDD);
        // Returning true consumes every touch on the background, so touches do not reach whatever
        // lies beneath this screen.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        popup.addChild(rootView);


        titleView = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        titleView.setViewId(R.id.fragment_base_dialog_title_view);
        titleView.setRightText(getResources().getString(R.string.ty_sc));
        titleView.setTitle(getResources().getString(R.string.ty_scwdzy));
        titleView.setLeftIcons(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        rootView.addChild(titleView);

        UIRelativeLayout poster = new UIRelativeLayout(getActivity());
        poster.setLayout(292, 40, 496, 372);
        poster.setViewId(R.id.fragment_upload_thumb);

        Random rand = new Random();
        final int iconIndex = rand.nextInt(AppHelper.smallIconIds.length);
        final int res = AppHelper.smallIconIds[iconIndex];
        // Places the poster below the title bar.
        rootView.addChildInLine(poster, 14, rootView.getLeft2(), 3, titleView.getLeft2());

        coverImage = new RemoteImageView(getActivity());
        coverImage.setSize(-1, -1);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // See resolveCoverUrl for how a missing, local or placeholder cover is turned into a
        // loadable URL.
        String imageUrl = resolveCoverUrl();
        coverImage.loadImage(imageUrl, 0);
        poster.addChild(coverImage);
        poster.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase vv) {
                final MenuListDialog dialog = new MenuListDialog(getActivity());
                dialog.setItems(coverOptions);
                dialog.setListener(new IListDialog.IListDialogListener() {

                    @Override
                    public void onItemSelected(int i) {

                        // Each option starts a crop in a different mode and uploads the cropped
                        // file. Only option 1 also shows the local file at once and stores it in
                        // the model before the upload finishes. The others wait for onUploaded to
                        // update the cover.
                        if (i == 0) {
                            CropImageLauncher.getInstance().startCrop((BaseActivity) getActivity(), 1, new CropImageLauncher.CropCallback() {
                                @Override
                                public void onCropResult(String filePath) {
                                    uploader.uploadImage(filePath);
                                }
                            });

                        } else if (i == 1) {

                            CropImageLauncher.getInstance().startCrop((BaseActivity) getActivity(), 3, new CropImageLauncher.CropCallback() {
                                @Override
                                public void onCropResult(String filePath) {
                                    uploader.uploadImage(filePath);

                                    coverImage.loadImage(filePath, 0);
                                    workModel.setImageUrl(filePath);
                                    workModel.setUploadImage(filePath);
                                    WorkManager.getInstance().updateCoverUrl(workModel);
                                }
                            });

                        } else if (i == 2) {

                            CropImageLauncher.getInstance().startCrop((BaseActivity) getActivity(), 0, new CropImageLauncher.CropCallback() {
                                @Override
                                public void onCropResult(String filePath) {
                                    uploader.uploadImage(filePath);
                                }
                            });

                        }
                        // The dialog closes right after the crop starts, so the crop result
                        // arrives through the callback, not here.
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }

        });

        UITextView leftText = new UITextView(getActivity());
        leftText.setSize(-1, 112);
        TextStyler.applyStyle(leftText, 22);
        leftText.setTextColor(-1);
        leftText.setText(ResourceUtil.getString(R.string.ty_szzpfm));
        leftText.setGravity(Gravity.CENTER);
        leftText.setBackgroundColor(0x66000000);
        poster.addChildInLine(leftText, 12);


        UIRelativeLayout editPanel = new UIRelativeLayout(getActivity());
        editPanel.setViewId(R.id.fragment_upload_panel);
        editPanel.setLayout(0, 32, -1, 364);
        rootView.addChildInLine(editPanel, -1, 3, poster.getLeft2());


        contentInput = new EditTextView(getActivity());
        contentInput.setViewId(R.id.fragment_upload_content_input);

        contentInput.setSize(-1, -1);
        contentInput.setPadding(24, 24, 0, 0);
        contentInput.setGravity(Gravity.TOP);
        contentInput.setBackgroundColor(Color.rgb(255, 255, 255));

        // Caps the description at 120 characters and shows a toast just below the title bar when
        // the user tries to type past the limit.
        contentInput.setMaxLength(120, new IUIInputLimitListener() {
            @Override
            public void onLimitReached() {
                Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_ycczsxz), titleView.getTitleHeight() + 24);
            }
        });
        TextStyler.applyStyle(contentInput, 9);

        editPanel.addChild(contentInput);

        final UITextView wordCountView = new UITextView(getActivity());
        wordCountView.setSize(300, 80);
        TextStyler.applyStyle(wordCountView, 3);
        wordCountView.setGravity(Gravity.RIGHT);
        wordCountView.setText("0/120");
        wordCountView.setMarginRight(54);
        wordCountView.setMarginBottom(28);

        editPanel.addChildInLine(wordCountView, 11, editPanel.getLeft2(), 12, editPanel.getLeft2());
        // Keeps the counter in step with the input, for example "37/120".
        contentInput.setOnInputCountListener(new InputCountListener() {
            @Override
            public void onCountChanged(int i) {
                wordCountView.setText(String.valueOf(i) + "/120");
            }
        });

        // Prefills the description with a share sentence built from the work's name.
        if (workModel != null) {
            String format = String.format(ResourceUtil.getString(R.string.upload_toMyPage_share_work_content), workModel.getName());
            contentInput.setText(format);
        }

        // Dereferences workModel without a null check, so the fragment arguments must carry a
        // model.
        this.workName = workModel.getName();

        initLimitViews();


        // Opens the soft keyboard half a second after the views are built.
        MainThreadDispatcher.postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                UtilsFactory.getInstance().getInputUtils().toggleSoftInput(getActivity());
            }
        }, 500L);

        contentInput.isShown();
    }

    private String resolveCoverUrl() {
        if (workModel == null) {
            return null;
        }
        String imageUrl = workModel.getImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "drawable://" + new Random().nextInt(AppHelper.smallIconIds.length);
            workModel.setImageUrl(imageUrl);
            WorkManager.getInstance().updateCoverUrl(workModel);
        }
        if (!workModel.getImageUrl().startsWith("http")) {

            if (!workModel.getImageUrl().startsWith("drawable://")) {
                // At this point imageUrl equals the model's stored URL, because the empty case
                // above has already been written back.
                imageUrl = "file:///" + imageUrl;
            } else {

                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                    imageUrl = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getImage();
                } else {

                    try {
                        int index = Integer.parseInt(workModel.getImageUrl().replace("drawable://", ""));
                        if (index >= 0 && index < AppHelper.smallIconIds.length) {
                            imageUrl = "drawable://" + AppHelper.smallIconIds[index];
                        } else {
                            imageUrl = "drawable://" + AppHelper.smallIconIds[new Random().nextInt(AppHelper.smallIconIds.length)];
                        }
                    } catch (Exception e) {
                        imageUrl = "drawable://" + AppHelper.smallIconIds[new Random().nextInt(AppHelper.smallIconIds.length)];
                    }
                }
            }
        }
        return imageUrl;
    }

    /**
     * Builds the bottom visibility row, which has a gray spacer on top and a line showing the
     * label, the current choice and an arrow. It also builds the choice dialog, which opens when
     * the row is tapped.
     */
    public void initLimitViews() {

        limitRow = new UILinearLayout(getActivity());
        limitRow.setViewId(R.id.fragment_upload_limit_panel);
        limitRow.setVertical(true);
        limitRow.setSize(-1, 112);
        limitRow.setBackgroundColor(-1);
        rootView.addChildInLine(limitRow, 12, 9);


        divider = new UILinearLayout(getActivity());
        divider.setViewId(R.id.fragment_upload_limit_panel_divider);
        divider.setSize(-1, 24);
        divider.setBackgroundColor(0xFFDDDDDD);
        limitRow.addChild(divider);

        UIRelativeLayout row = new UIRelativeLayout(getActivity());
        row.setSize(-1, 88);
        limitRow.addChild(row);

        UITextView yssz = new UITextView(getActivity());
        yssz.setLayout(24, 0, -2, 88);
        yssz.setText(ResourceUtil.getString(R.string.upload_word_yssz));
        yssz.setGravity(16);
        TextStyler.applyStyle(yssz, 1);
        row.addChildInLine(yssz, 12, 9);

        UIImageView rightArrow = new UIImageView(getActivity());
        rightArrow.setViewId(R.id.fragment_upload_limit_right_arrow);
        rightArrow.setSize(72, 72);
        rightArrow.setMarginRight(24);
        rightArrow.setImageDrawable(getResources().getDrawable(R.drawable.k40_tongyong_xyjt_wdj));
        row.addChildInLine(rightArrow, 12, 11);

        limitText = new UITextView(getActivity());
        limitText.setViewId(R.id.fragment_upload_limit_text);
        limitText.setSize(-2, 88);
        limitText.setGravity(16);
        limitText.setText(ResourceUtil.getString(R.string.upload_toMyPage_gk));
        limitText.setSingleLine();
        limitText.setMarginRight(72);

        TextStyler.applyStyle(limitText, 3);
        row.addChildInLine(limitText, 12, 11);

        limitDialog = new MenuListDialog(getActivity());
        limitDialog.setItems(limitOptions);
        // Records the old choice before switching, so onActivityResult can roll back. For options
        // 0 and 2 the label updates at once and any picked people are dropped. For option 1 the
        // label is left for onActivityResult to update after the picker returns.
        limitDialog.setListener(new IListDialog.IListDialogListener() {

            @Override
            public void onItemSelected(int i) {
                previousLimitChoice = limitChoice;
                limitChoice = i;
                if (i != 1) {
                    limitText.setText(limitOptions[i]);
                    selectedIds.clear();
                }
                if (i == 1) {
                    Intent intent = new Intent(getActivity(), AddBlackActivity.class);
                    intent.putExtra("type", "uploadWorkLimitType");
                    intent.putExtra("mvId", workModel.getMvId());
                    // Sends the current picks so the picker can start from them, under request
                    // code 256, which onActivityResult checks.
                    intent.putStringArrayListExtra("selIds", selectedIds);
                    startActivityForResult(intent, 256);
                }
                limitDialog.dismiss();
            }
        });


        limitRow.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {

                // Hides the keyboard so it does not cover the dialog.
                UtilsFactory.getInstance().getInputUtils().hideSoftInputFromView(getActivity(), contentInput.getNativeView());

                // Highlights the current choice each time the dialog opens.
                limitDialog.setSelectedIndex(limitChoice);
                limitDialog.show();
            }
        });


    }

    @Override
    public boolean isAudioFocusEnabled() {
        return super.isAudioFocusEnabled();
    }

    /**
     * Called once when the user confirms the upload, with the updated model and the work's name.
     */
    public interface WorkResultListener {
        void onResult(WorkModel workModel, String workContent);
    }

    private WorkResultListener resultListener;

    public void setResultListener(WorkResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result data, such as when the picker is backed out of, the choice and label roll
        // back to the previous option.
        if (data == null) {
            limitDialog.setSelectedIndex(0);
            limitChoice = previousLimitChoice;
            limitText.setText(limitOptions[limitChoice]);
            return;
        }

        ArrayList<String> ids = data.getStringArrayListExtra("upinfo");
        switch (requestCode) {
            case 256:
                // Only request 256 with result code 16 replaces the picked ids and names. Other
                // codes keep the old lists, but the label logic below still runs.
                if (resultCode == 16) {
                    selectedNames = new StringBuffer();
                    selectedIds.clear();
                    for (int i = 0; i < ids.size(); i++) {
                        String id = ids.get(i);
                        // Each id is followed by a comma. The right title button trims the final
                        // one, so ["u1","u2"] becomes "u1,u2,".
                        selectedNames.append(id).append(",");
                        selectedIds.add(id);
                    }
                }
                break;
            default:
                break;
        }
        // An empty pick list reverts to the previous option, so "selected people" is only kept
        // when at least one person was chosen.
        if (ids.size() > 0) {
            limitText.setText(limitOptions[limitChoice]);
        } else {
            limitChoice = previousLimitChoice;
            limitText.setText(limitOptions[limitChoice]);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The model must be read before initViews, which uses it to build the cover and the
        // description.
        workModel = getArguments().getParcelable("model");
        initViews();
        bindTitleListener();
        // Created after the views, and the crop callbacks reach it only when a crop finishes.
        uploader = new ImageUploadController();
        uploader.setCallback(new IUploadToMyPageController.ImageOperationCallBackListener() {
            @Override
            public void onUploaded(String url) {
                coverImage.loadImage(url, 0);
                workModel.setUploadImage(url);
                workModel.setImageUrl(url);
                WorkManager.getInstance().updateCoverUrl(workModel);
            }

            @Override
            public void onFailed(String reason) {

            }

            @Override
            public void onCancel() {

            }
        });
        uploader.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CropImageLauncher.getInstance().startCrop(null, 3, null);
    }
}
