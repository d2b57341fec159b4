package com.ralnenix.karaoke.phone.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseTitleView;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.user.IVerifyBusibess;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.UIBaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;

public class EmailUnbundActivity extends UIBaseActivity {

    TextView hintView;
    Button actionButton;
    BaseTitleView titleView;
    ActivityPageSwitcher pageNavigator;
    IVerifyBusibess verifyBusiness;
    LoadingDialog2 loadingDialog;

    boolean emailUnbound = false;
    String email = "";

    private void requestUnbind() {
        verifyBusiness = BusinessProvider.getVerifyBusiness();
        verifyBusiness.unbindEmail(email, new IBusinessListener() {
            @Override
            public void onLoading(Object obj) {
                emailUnbound = false;
                showLoadingDialog();
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object obj) {
                dismissLoadingDialog();
                emailUnbound = false;
                hintView.setText(String.format(ResourceUtil.getString(R.string.email_unbund_Failed_hint), email));
                actionButton.setText(ResourceUtil.getString(R.string.reSend));
            }

            @Override
            public void onLoadComplete(Object data, Object obj) {
                onSuccess((IBaseBusinessResult) data, obj);
            }

            public void onSuccess(IBaseBusinessResult data, Object obj) {
                dismissLoadingDialog();
                emailUnbound = true;
                hintView.setText(String.format(ResourceUtil.getString(R.string.email_unbund_success_hint), email));
                actionButton.setText(ResourceUtil.getString(R.string.ty_qd));
            }
        }, null);

    }

    private void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_emailunbund);
        pageNavigator = new ActivityPageSwitcher(this);
        loadingDialog = new LoadingDialog2(this);

        email = getIntent().getExtras().getString("email");

        titleView = (BaseTitleView) findViewById(R.id.emailunbund_title_view);
        titleView.setTitle(getResources().getString(R.string.email_unbund_title));
        titleView.setRightButtonVisibile(View.GONE);
        titleView.setLeftBtnCenter();
        titleView.setLeftBtn(R.drawable.k40_tongyong_dbbt_fh_dj);
        titleView.setListener(new BaseTitleView.IBaseTitleListener() {
            @Override
            public void onLeftClick(View v) {
                pageNavigator.showProfilePage();
            }

            @Override
            public void onRightClick(View v) {
            }
        });

        hintView = (TextView) findViewById(R.id.textView);
        actionButton = (Button) findViewById(R.id.button);
        actionButton.setBackground(ShapeDrawables.createRoundedRect(30, 0xff2fb8fc));
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emailUnbound) {
                    pageNavigator.showProfilePage();
                } else {
                    requestUnbind();
                }
            }
        });
        requestUnbind();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
