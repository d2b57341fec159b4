package com.ralnenix.kalaoke.impls.model.yy;

/**
 * A free prop of the YY gift config (a "free" node); the type is the prop id.
 */
public class FreePropsModel {
    public String type;
    public String name;
    public String num;
    public String description;
    public String icon;
    public String image;
    public String grade;
    public String icon2;
    public String image2;
    public String mobileIconPath;
}
