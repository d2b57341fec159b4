/*
 * Declares callbacks for a write-off screen that checks a number: valid or invalid verdicts, a
 * success after the write-off, and loading, error, hint and navigation display.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.impls.model.InfoDetail;

public interface IWriteOffNumberActivityController extends IBaseController {
    interface IWriteOffNumberActivityControllerListener {
        void onResult(InfoDetail infoDetail);

        void hideLoading();

        void showLoading();

        void showNumberError(String content);

        void showError(String err);

        void showToast(String content);

        IPageSwitcher getPageSwitcher();

        void finish();

        void showHint(String content);
        /**
         * Each verdict carries back the number it concerns.
         */
        void onNumberValid(String number);
        void onNumberInvalid(String number);
        void onWriteOffSuccess(String number);
    }
}
