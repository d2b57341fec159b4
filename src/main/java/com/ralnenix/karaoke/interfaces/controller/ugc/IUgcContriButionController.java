package com.ralnenix.karaoke.interfaces.controller.ugc;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;

/**
 * 投稿界面的控制器
 * 
 * 
 * @ClassName: IUgcContriButionController
 */
public interface IUgcContriButionController extends IBaseController {

}
