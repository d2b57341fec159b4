package com.ralnenix.karaoke.interfaces.controller;

public interface IUploadToMyPageController extends IBaseController {

    /**
     * An upload ends in success with the image URL, failure with a prompt string for the user, or
     * cancellation.
     */
    interface ImageOperationCallBackListener {
        /**
         * 上传成功
         *
         * @param imageUrl 图片地址
         */
        void onUploaded(String imageUrl);

        /**
         * 上传失败
         *
         * @param prompt 提示信息
         */
        void onFailed(String prompt);

        /**
         * 取消上传
         */
        void onCancel();


    }
}
