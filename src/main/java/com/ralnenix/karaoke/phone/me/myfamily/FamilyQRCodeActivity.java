/*
 * Shows a family's QR code card and lets the user save it as an image. onCreate reads the family
 * model from the launching intent, builds the title bar, code view and save menu, then hands
 * control to the controller. The controller reads the family back through getFamilyInfo and
 * reports through the listener. onQrInfoLoaded fills the code view and makes a long press open the
 * menu, and picking a menu item runs saveQrCode. saveQrCode renders the code view to a bitmap and
 * writes it with FileUtil.
 */
package com.ralnenix.karaoke.phone.me.myfamily;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.ralnenix.log.Logger;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.myfamily.FamilyQRCodeActivityController;
import com.ralnenix.karaoke.impls.model.FamilyAllInfoModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.FamilyCodeView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.myfamily.IFamilyQRCodeActivityController;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IFamilyCodeView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.FileUtil;
import com.ralnenix.karaoke.util.Toasts;

public class FamilyQRCodeActivity extends BaseActivity {
    IUIBaseTitleView titleView;
    IFamilyCodeView codeView;

    IMenuDialog menuDialog;
    IFamilyAllInfoModel familyModel;
    String savedPath = "";
    private String[] saveOptions;
    private int saveStatus = 0;
    IFamilyQRCodeActivityController controller;

    // Renders the view's drawing cache into a standalone bitmap
    private Bitmap captureView(View captureView) {
        captureView.clearFocus();
        captureView.setPressed(false);
        boolean willNotCache = captureView.willNotCacheDrawing();
        captureView.setWillNotCacheDrawing(false);
        int color = captureView.getDrawingCacheBackgroundColor();
        captureView.setDrawingCacheBackgroundColor(0);
        if (color != 0) {
            captureView.destroyDrawingCache();
        }
        captureView.buildDrawingCache();
        Bitmap cacheBitmap = captureView.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        captureView.destroyDrawingCache();
        captureView.setWillNotCacheDrawing(willNotCache);
        captureView.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * Saving runs only when the code widget already holds an image; otherwise a failure toast is
     * shown. The path FileUtil returns is kept in savedPath. With saveStatus at 0 a success toast
     * follows; any other value returns without a toast.
     */
    private void saveQrCode() {
        int messageResId;
        if (codeView.getCodeWidget().getImage() != null) {
            Bitmap bitmap = captureView(codeView.getNativeView());
            savedPath = FileUtil.saveBitmap(this, bitmap);
            if (saveStatus == 0) {
                messageResId = R.string.save_succeed;
            } else {
                return;
            }
        } else {
            messageResId = R.string.get_code_failure;
        }
        Toasts.showToast(this, ResourceUtil.getString(messageResId), 0xCC2FB8FC, 4, 72, 156, 24, 24, codeView.getParentView());
    }

    public void initTitleBar() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        String title = ResourceUtil.getString(R.string.family_two_code);
        titleView.addTextButton(title);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.addRightButtons(new int[]{R.drawable.k40_tongyong_dbbt_gd_wdj});

        titleView.setViewId(8023);
        root.addChild(titleView);

        // The left button asks the controller to generate the code and the right one asks it to
        // save, so both go through the controller rather than calling saveQrCode directly.
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase u) {
               controller.generateQrCode();
            }

            @Override
            public void onRightClick(IUIViewBase u) {
                controller.saveQrCode();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before the menu dialog is built, because setItems below uses these strings as the
        // menu entries.
        saveOptions = getBaseContext().getResources().getStringArray(R.array.save_album);
        // The extra named "model" must be present and castable to FamilyAllInfoModel, since the
        // logging just below calls methods on it.
        familyModel = (FamilyAllInfoModel) (getIntent().getParcelableExtra("model"));
        Logger.i("read", "getName=" + familyModel.getName());
        Logger.i("read", "url=" + familyModel.getGroupUrl());
        root.setVisibility(-1);
        // The title bar is built before the code view because the code view's margins are set
        // against titleView.
        initTitleBar();
        codeView = new FamilyCodeView(this);
        codeView.setViewId(8065);
        root.addChildWithMargins(codeView, -1, 3, titleView.getLeft2());
        menuDialog = new MenuListDialog(this) ;
        menuDialog.setItems(saveOptions);
        // Every menu entry takes the same path: whichever index is chosen, the code is saved and
        // the dialog closes.
        menuDialog.setListener(new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int i) {
                saveQrCode();
                menuDialog.dismiss();
            }
        });

       controller=new FamilyQRCodeActivityController();
        controller.setControllerListener(new IFamilyQRCodeActivityController.IFamilyQRCodeActivityControllerListener() {
            @Override
            public void showLoading() {

            }

            @Override
            public void onQrInfoLoaded(IFamilyAllInfoModel model) {
              codeView.setFamilyInfo(model);
              // Returning false leaves the long press unconsumed. The listener is attached only
              // after the info is loaded, so the menu cannot open before the code view has its
              // model.
              codeView.getCodeWidget().setOnLongClickListener(new View.OnLongClickListener() {
                  @Override
                  public boolean onLongClick(View view) {
                      menuDialog.show();
                      return false;
                  }
              });
            }

            @Override
            public void showError(String error) {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(FamilyQRCodeActivity.this);
            }

            @Override
            public void onQrSaved() {
                menuDialog.show();
            }

            @Override
            public IFamilyAllInfoModel getFamilyInfo() {
                return familyModel;
            }
        });
        // Called last so the listener is already in place when the controller starts reporting.
        controller.init();

    }

}
