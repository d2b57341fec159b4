/*
 * Declares read-only details of one owned item: badge, id, text, url, name, int status and an end
 * time string.
 */
package com.ralnenix.karaoke.interfaces.model;

/**
 *
 * 我有的头饰 / 奖杯
 */
public interface IPendantIsHaveModel extends IModel {

    String getBadgeUrl();

    int getID();

    String getContent();

    String getUrl();

    String getName();

    int getStatus();

    String getEndTime();

}
