package com.ralnenix.karaoke.interfaces.controller.ugc;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;

/**
 * 送礼物相关界面的控制器
 * 
 * 
 * @ClassName: IUgcSendGiftController
 */
public interface IUgcSendGiftController extends IBaseController {

}
