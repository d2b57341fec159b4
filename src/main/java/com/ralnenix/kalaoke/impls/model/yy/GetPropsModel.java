package com.ralnenix.kalaoke.impls.model.yy;

/**
 * Where the free props of the YY gift config are got (the "get" node).
 */
public class GetPropsModel {
    public String type;
    public String togetUrl;
    public String description;
    public String num;
    public String icon;
    public String gameCode;
    public String jumpFrom;
}
