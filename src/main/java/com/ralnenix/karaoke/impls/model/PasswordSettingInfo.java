/*
 * Reads three tip strings, an int password type from "setPassWordType" and a tlId nested under
 * "user"; a missing key leaves its field unchanged, as does a "user" object without "tlId".
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

public class PasswordSettingInfo {
  public String tipOne;
  public String tipTwo;
  public String tipThree;
  public int passwordType;
  public String tlId;//tlid

  public void parseJson(IJson json) {
    if (json.has("tips1")) {
      tipOne = json.getString("tips1");
    }
    if (json.has("setPassWordType")) {
      passwordType = json.getInt("setPassWordType");
    }
    if (json.has("tips2")) {
      tipTwo = json.getString("tips2");
    }
    if (json.has("tips3")) {
      tipThree = json.getString("tips3");
    }
    if (json.has("user")) {
      IJson user = json.getJson("user");
      if(user.has("tlId")){
        tlId=user.getString("tlId");
      }

    }
  }
}
