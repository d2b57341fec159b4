/*
 * Shows the update notes stored on the login model, or else the app name and installed version.
 * When the update also carries a non-empty url, a button under the notes opens it through an
 * ACTION_VIEW intent. The title is the fourth entry of the settings type array.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ILoginUpdateModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.TitledPageActivity;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * The update notes of the settings list: the notes the server sent with the login for a newer
 * version, with its download link, or else the version installed.
 */
public class UpdateActivity extends TitledPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTitleBar(IUIBaseTitleView.TITLE.USE_NOTIFICATION, getResources().getStringArray(R.array.settingActivity_type)[3], 0,
                R.drawable.k40_tongyong_dbbt_fh_wdj);

        LoginModel loginModel = LoginManager.getInstance().getLoginModel();
        // A missing login model or a missing update model both leave update null, which leads to
        // the version text and no button.
        final ILoginUpdateModel update = loginModel == null ? null : loginModel.getUpdateModel();
        UITextView notesView = new UITextView(this);
        notesView.setSize(-1, -2);
        notesView.setPadding(36, 36, 36, 36);
        TextStyler.applyStyle(notesView, 3);
        // Empty notes are treated like no update, but the url is checked on its own below.
        if (update != null && !TextUtils.isEmpty(update.getText())) {
            notesView.setText(update.getText());
        } else {
            // If the version lookup throws, version stays empty and the text is the app name
            // followed by a space.
            String version = "";
            try {
                version = AppHelper.getVersionName(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            notesView.setText(ResourceUtil.getString(R.string.app_name) + " " + version);
        }
        root.addChildWithMargins(notesView, -1, 3, titleView.getLeft2());

        // The button appears only for a non-empty url, whatever the notes held.
        if (update != null && !TextUtils.isEmpty(update.getUrl())) {
            UITextView downloadView = new UITextView(this);
            downloadView.setSize(-1, 126);
            downloadView.setGravity(17);
            downloadView.setText(ResourceUtil.getString(R.string.update));
            TextStyler.applyStyle(downloadView, 5);
            downloadView.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    // ACTION_VIEW lets the system choose an app for the URI; if none can handle
                    // it, startActivity throws ActivityNotFoundException.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrl())));
                }
            });
            root.addChildWithMargins(downloadView, -1, 3, notesView.getLeft2());
        }
    }
}
