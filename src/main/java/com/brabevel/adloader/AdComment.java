package com.brabevel.adloader;

/**
 * <b>类说明</b>：</br>
 *      描述<广告各项信息>
 * <b>使用方法</b>：</br>
 *      必须填写：
 *              @field channel 渠道；
 *              @field adType 广告类型；
 *      其他字段：
 *              如果只是启动页，和首页；这其他字段可以不用填写；
 *              如果要显示录制的功能的中插屏广告，请填写每一项值；
 */
public class AdComment {
    /**
     * 渠道
     */
    public Channel channel;
    /**
     * 广告类型
     */
    public AdType adType;
    /**
     * 广告位置
     */
    public int adPosition ;
    /**
     * 列表的开头位置
     */
    public long startTime ;
    /**
     * 列表的结尾位置
     */
    public long endTime ;

    /**
     * 广告的APP ID
     */
    public String appId ;
    /**
     * 广告的版位ID
     */
    public String placeId ;

    /**
     * Channel and adType must both be set here, as the class doc requires, or this throws
     * NullPointerException. It prints their getName strings, not the constant names.
     */
    @Override
    public String toString() {
        return "AdComment{" +
                "channel=" + channel.getName() +
                ", adType=" + adType.getName() +
                ", adPosition=" + adPosition +
                '}';
    }
}
