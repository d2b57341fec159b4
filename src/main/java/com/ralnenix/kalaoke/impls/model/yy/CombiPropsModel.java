package com.ralnenix.kalaoke.impls.model.yy;

/**
 * A combo of the YY gift config (a "combi" node): the paid gift it repeats and its effect images.
 */
public class CombiPropsModel {
    public String type;
    public String name;
    public String paidPropsId;
    public String flashUrl;
    public String mbIconUrl;
    public String mbSmallUrl;
    public String mbEffectUrl;
    public String res7zUrl;
    public String webResUrl;
}
