/*
 * Declares a room noble as uid, nick, grade and rank, each readable and settable, with a JSON
 * parse to fill them.
 */
package com.ralnenix.kalaoke.interfaces.model.yy;

import org.json.JSONObject;

/**
 * A noble of a YY room.
 */
public interface IYYNoblesModel {

    String getNick();

    void setRank(int rank);

    void setNick(String nick);

    void parseJson(JSONObject json);

    String getUid();

    void setGrade(int grade);

    void setUid(String uid);

    int getGrade();

    int getRank();
}
