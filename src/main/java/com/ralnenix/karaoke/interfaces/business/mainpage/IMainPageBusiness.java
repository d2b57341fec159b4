package com.ralnenix.karaoke.interfaces.business.mainpage;

//专门处理主页面的逻辑
public interface IMainPageBusiness {
}
