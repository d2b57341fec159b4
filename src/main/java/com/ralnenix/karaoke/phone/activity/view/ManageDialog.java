/*
 * Bottom sheet with four option rows for managing a user in a live room: a setting toggle, a
 * talk-ban toggle, a remove action and cancel. Row clicks go straight to a ManagePresenter built
 * with this dialog and the live room model. The presenter's results are relayed to the optional
 * ManageListener. Row labels start from the user's prohibition and management codes, and the label
 * and toast methods are public so other code can change the dialog after construction.
 */
package com.ralnenix.karaoke.phone.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.UserInfoModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;
import com.ralnenix.karaoke.phone.activity.presenter.ManagePresenter;
import com.ralnenix.karaoke.util.Toasts;

import me.lxw.dtl.scale.ScreenAdapter;

public class ManageDialog extends Dialog implements android.view.View.OnClickListener{

	private RelativeLayout settingLayout;
	private RelativeLayout forbidTalkLayout;
	private RelativeLayout removeLayout;
	private RelativeLayout cancelLayout;
	
	private View popupView;
	private View anchorView;
	private final ManagePresenter presenter;
	
	/**
	 * Optional; while it is null, presenter results are dropped.
	 */
	ManageListener listener;
	private TextView settingText;
	private TextView forbidTalkText;
	private TextView removeText;
	private TextView cancelText;
	/**
	 * In updateSettingVisibility, 1 shows the setting row and 2 hides it; any other value leaves
	 * the row as laid out.
	 */
	private int roleType;
	public UserInfoModel userInfo;
	public Activity activity;
	
	public interface ManageListener{
		void onOptionChanged(int type, boolean isSucess);
	}
	
	public ManageDialog(Activity context, View anchor, UserInfoModel user, ILiveRoomEnterModel liveModel, int roleType) {
		super(context, R.style.dialog);
		this.activity = context;
		anchorView = anchor;
		userInfo = user;
		this.roleType=roleType;
		presenter = new ManagePresenter(this,liveModel);
		// Relays each result to whichever listener is set when the result arrives, so
		// setManageListener may be called after construction.
		presenter.setOnManageResultListener(new ManagePresenter.OnManageResultListener() {
			
			@Override
			public void onManageResult(int type, boolean isSucess) {
				if(listener != null) {
					listener.onOptionChanged(type, isSucess);
				}
			}
		});
		popupView = ScreenAdapter.inflateView(R.layout.pager_manage_pop, null);
		
		settingLayout = (RelativeLayout) popupView.findViewById(R.id.manage_setting_rl);
		forbidTalkLayout = (RelativeLayout) popupView.findViewById(R.id.manage_forbidtalk_rl);
		removeLayout = (RelativeLayout) popupView.findViewById(R.id.manage_remove_rl);
		cancelLayout = (RelativeLayout) popupView.findViewById(R.id.manage_cancle_rl);
		
		settingText = (TextView) popupView.findViewById(R.id.manage_setting_tv);
		forbidTalkText = (TextView) popupView.findViewById(R.id.manage_forbidtalk_tv);
		removeText = (TextView) popupView.findViewById(R.id.manage_remove_tv);
		cancelText = (TextView) popupView.findViewById(R.id.manage_cancle_tv);
		// A null user keeps the layout's default labels.
		if (user!=null){

			//是否被禁言，为1被禁言，为0显示禁言
			if (user.getProhibitionType()==1){
				setTalkLabel();
			}else if (user.getProhibitionType()==0){
				setForbidTalkLabel();
			}
			//管理员身份，为3显示移除管理，为1显示管理设置
			if (user.getManagement()==3){
				setRemoveSettingLabel();
			}else if (user.getManagement()==1){
				setSettingLabel();
			}
		}

		
		Display display=context.getWindowManager().getDefaultDisplay();
		Window dialogWindow=this.getWindow();  
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
        // The window spans the full display width; its height wraps the content.
        lp.width = display.getWidth(); 
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  
        dialogWindow.setAttributes(lp);  
        // Gravity is set after the first setAttributes, so the second call is the one that applies
        // bottom placement.
        lp.gravity = Gravity.BOTTOM;//可以设置显示的位置  
        dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		this.setContentView(popupView);
		
		bindClickListeners();
		// Both the back key and an outside touch cancel the dialog.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}
	
	private void bindClickListeners() {
		settingLayout.setOnClickListener(this);
		forbidTalkLayout.setOnClickListener(this);
		removeLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
	}

	public void showPopup() {
		show();
	}
	
	public void setManageListener(ManageListener listener) {
		this.listener = listener;
	}
	
	public void setSettingLabel() {
		settingText.setText(activity.getResources().getString(R.string.manager_setting));
	}
	
	public void setRemoveSettingLabel() {
		settingText.setText(activity.getResources().getString(R.string.manager_remove_setting));
	}

	public void setTalkLabel() {
		forbidTalkText.setText(activity.getResources().getString(R.string.manager_talk));
	}
	
	public void setForbidTalkLabel() {
		forbidTalkText.setText(activity.getResources().getString(R.string.manager_forbid_talk));
	}
	
	public void showRemoveSuccess() {
		Toasts.showDefaultToast(activity, activity.getResources().getString(R.string.manage_removeSucess));
	}
	
	public void showForbidSuccess() {
		Toasts.showDefaultToast(activity, activity.getResources().getString(R.string.manage_forbid_success));
	}

	/**
	 * The constructor never calls this, so the row keeps its layout visibility until a caller runs
	 * it; role types other than 1 and 2 change nothing.
	 */
	public void updateSettingVisibility() {
		switch (roleType) {
		case 1://主人
			settingLayout.setVisibility(View.VISIBLE);
			break;
		case 2://管理员
			settingLayout.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each row forwards to one presenter method; the dialog does not dismiss itself here, even
		// for cancel.
		switch (v.getId()){
		case R.id.manage_setting_rl:
			presenter.onSettingClicked();
			break;
		case R.id.manage_forbidtalk_rl:
			presenter.onForbidTalkClicked();
			break;
		case R.id.manage_remove_rl:
			presenter.onRemoveClicked();
			break;
		case R.id.manage_cancle_rl:
			presenter.onCancelClicked();
			break;
		}

	}

	
}
