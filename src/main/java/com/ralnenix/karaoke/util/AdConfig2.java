package com.ralnenix.karaoke.util;

/**
 * Texts, images and links of the sound and Type-C tips, filled from the server
 * (EffectManager.fetchSoundMessage) and read by the tip and tutorial screens.
 */
public class AdConfig2 {
    public static String title;
    public static String subtitle;
    public static String detailTitle;
    public static String detailText;
    public static String detailUrl;
    public static String monitorTip;
    public static String effectTip;
    public static String volumeTip;
    public static String toneTip;
    public static String reverbTip;
    public static String echoTip;
    public static String stateOnTip;
    public static String stateOffTip;
    public static String tipMessage;
    public static String tutorialUrl;
    public static String typecTutorialUrl;
    public static String tutorialImageUrl;
    public static String tutorialButtonText;
    public static String adContent;
    public static String adImage;
    public static String adImageUrl;
    public static String adLink;
    public static String adLinkUrl;
    public static String adButtonText;
    public static String buttonText;
    public static String imageUrl;
    public static String linkUrl;
}
