/*
 * Fills public string fields from the nested "info" object of a JSON response.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

public class InfoDetail {
  public String title;
  public String content;
  public String phoneNum;
  public String country;
  public String infoType;

  /**
   * Each field is assigned only when its key is present, so absent keys keep earlier values; a
   * missing or null "info" object changes nothing, and the "type" key lands in infoType.
   */
  public void parseJson(IJson json) {
    if (json.has("info")) {
      IJson infoJson = json.getJson("info");
      if (infoJson != null) {
        if (infoJson.has("title")) {
          title = infoJson.getString("title");
        }
        if (infoJson.has("content")) {
          content = infoJson.getString("content");
        }
        if (infoJson.has("phoneNum")) {
          phoneNum = infoJson.getString("phoneNum");
        }
        if (infoJson.has("country")) {
          country = infoJson.getString("country");
        }
        if (infoJson.has("type")) {
          infoType = infoJson.getString("type");
        }
      }
    }
  }
}
