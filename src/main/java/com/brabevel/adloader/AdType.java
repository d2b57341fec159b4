/*
 * Lists the ad slots the dispatcher can show, each paired with a fixed name that getName returns
 * and AdComment.toString prints.
 */
package com.brabevel.adloader;

/**
 * <b>类说明</b>：</br>
 *      加载的广告类型，启动页、首页、录制功能，登陆
 */
public enum AdType {
    SPLASH("KAIPING_ADVERT"),//启动页
    RECY("HOME_ADVERT"),//首页
    SAVEMEDIA("UPLOAD_ADVERT"),//编辑页
    SINGIN("SIGNIN_ADVERT");//登录页

    private String name;
    AdType(String name){
        this.name=name;
    }

    public String getName() {
        return name;
    }
}
