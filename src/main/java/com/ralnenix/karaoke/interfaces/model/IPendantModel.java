/*
 * Declares a read-only pendant entry with overdue and status ints, a button title, badge, name,
 * content and url. getBtnToView returns the raw IJson for the button.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 *
 * 头饰
 */
public interface IPendantModel extends IModel {

    public int getOverdue(); //是否过期

    public int getStatus();

    public String getBtnTitle();

    public String getBadgeUrl();

    public String getName();

    public String getContent();

    public String getUrl();

    public IJson getBtnToView();



}
