package com.ralnenix.karaoke.phone.me.chat.controller;

/**
 * What the family picker asks of the page's presenter.
 */
public interface FamilyController {
    /** state -1 marks a family that was not picked. */
    void setFamilyState(int familyId, int state);
}
