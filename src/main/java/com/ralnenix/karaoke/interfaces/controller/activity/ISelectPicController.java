/*
 * Declares a picture-picker controller whose listener supplies the host Activity and a prior
 * selection, receives the updated selection list, and is told when picking ends.
 */
package com.ralnenix.karaoke.interfaces.controller.activity;

import android.app.Activity;

import com.ralnenix.karaoke.impls.model.UIPictureModle;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;

import java.util.ArrayList;

/**
 * Selections travel as ArrayList<UIPictureModle> in both directions.
 */
public interface ISelectPicController extends IBaseController {

    /**
     * 图片选择控制器
     */
    interface ISelectPicControllerListener {
        /**
         * 获取Activity页面
         *
         * @return
         */
        Activity getHostActivity();

        /**
         * 图片总数变更
         *
         * @param selectPictureList 图片列表
         */
        void onPicturesSelected(ArrayList<UIPictureModle> selectPictureList);

        /**
         * 获取图片选择器上次输入的内容
         *
         * @return
         */
        ArrayList<UIPictureModle> getSelectedPictures();

        /**
         * 完成
         */
        void onDone();
    }
}
