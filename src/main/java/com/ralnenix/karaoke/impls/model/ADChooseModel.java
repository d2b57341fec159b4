/*
 * Reads a splash-ad click description from JSON into flat fields. The image and id sit at the top
 * level, while the click target lives in a nested "toview" object. Its "type" and "isLocalH5" are
 * read directly, and its "content" sub-object supplies activity, password, display and link
 * values. parseJson is the only writer, and every getter returns what the last parse left. Keys
 * that are absent keep the field at its prior value, which is 0 or null on a fresh instance.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IADChooseModel;

public class ADChooseModel extends BaseModel implements IADChooseModel {
    private String image;
    private String type;
    /**
     * Returned unchanged by getToview, so toview keys that are not copied into fields stay
     * reachable.
     */
    private IJson toview;
    private int id;
    private int activityId;
    private String activityName;
    private int isPass;
    private String password;
    private int showType;
    private String url;
    private String name;
    private int vflag;
    private int isLocalH5; //  判断被点击的是否是本地H5 1是 0否

    public int getActivityId() {
        return activityId;
    }


    public String getActivityName() {
        return activityName;
    }


    public int getId() {
        return id;
    }


    public String getImage() {
        return image;
    }


    public int getIsPass() {
        return isPass;
    }


    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }


    public int getShowType() {
        return showType;
    }


    @Override
    public IJson getToview() {
        return toview;
    }


    public String getType() {
        return type;
    }


    public String getUrl() {
        return url;
    }


    public int getVFlag() {
        return vflag;
    }


    public int isLocalH5() {
        return isLocalH5;
    }


    public void parseJson(IJson src) {
        //服务器将app开屏广告的点击类型抽象出来统一使用toview字段， 包含当前app开屏广告点击需要的所有参数
        image = src.getString("image");
        toview = src.getJson("toview");
        if (src.has("id")) {
            id = src.getInt("id");
        }
        if (toview.has("type")) {
            type = toview.getString("type");
        }
        // Starts as an empty RequestParams so that, when "content" is missing, every has() check
        // below is false and those fields stay unset instead of the parse failing.
        IJson jo = new RequestParams();
        if (toview.has("content")) {
            jo = toview.getJson("content");
        }
        if (jo.has("is_pass")) {
            isPass = jo.getInt("is_pass");
        }
        if (jo.has("activity_name")) {
            activityName = jo.getString("activity_name");
        }
        if (jo.has("pass_word")) {
            password = jo.getString("pass_word");
        }
        if (jo.has("activity_id")) {
            activityId = jo.getInt("activity_id");
        }

        if (jo.has("show_type")) {
            showType = jo.getInt("show_type");
        }
        if (jo.has("url")) {
            url = jo.getString("url");
        }

        if (jo.has("name")) {
            name = jo.getString("name");
        }
        if (jo.has("vflag")) {
            vflag = jo.getInt("vflag");
        }
        // Read from toview itself rather than from content, unlike the other click fields.
        if (toview.has("isLocalH5")) {
            isLocalH5 = toview.getInt("isLocalH5");
        }
    }

}
