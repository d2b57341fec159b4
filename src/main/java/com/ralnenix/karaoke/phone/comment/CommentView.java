package com.ralnenix.karaoke.phone.comment;

import android.view.Window;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.provider.ILoginManagerProvider;

public interface CommentView extends IBaseController {

	interface CommentViewHost extends ILoginManagerProvider {
		public Window getWindow();

		public void showToast(String text);

		public void setComment(String comment);

		public int getDuration();

		public void setDuration(int duration);

		void hideKeyboard();

		void dismiss();
	}
}
