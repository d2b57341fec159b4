package cn.sharesdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for ShareSDK's store of a platform's signed-in user.
 */
public class PlatformDb {

    private String userId;
    private String userName;
    private String userIcon;

    void setUser(String userId, String userName, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    /** The stored user as a JSON object text: userID, nickname, icon. */
    public String exportData() {
        JSONObject json = new JSONObject();
        try {
            json.put("userID", userId);
            json.put("nickname", userName);
            json.put("icon", userIcon);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
