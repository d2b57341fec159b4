/*
 * Holds one chat member's data, taken from a JSON object by parseJson. Each field is filled only
 * when its key is present, so parsing a partial object keeps earlier or default values and merges
 * rather than resets. The nested "userinfo" object is parsed into a new UserInfoModel, and its
 * ticket, diamond and coin counts are also copied into this object's own fields. Getters and
 * setters read and write the same private fields with no checks.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IChatUserInfoModel;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;

public class ChatUserInfoModel extends BaseModel implements IChatUserInfoModel {

    public int getCoin() {
        return coin;
    }

    public int getDiamond() {
        return diamond;
    }

    public  int getIsBlack(){
        return isBlack;
    }

    @Override
    public int getIsManger() {
        return isManger;
    }

    @Override
    public String getPosition() {
        return position;
    }

    @Override
    public String getRemarkname() {
        return remarkname;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public int getTicket() {
        return ticket;
    }

    @Override
    public IUserInfoModel getUser() {
        return user;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public void setIsManger(int isManger) {
        this.isManger = isManger;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTicket(int ticket) {
        this.ticket = ticket;
    }

    public void setUser(IUserInfoModel user) {
        this.user = user;
    }

    @Override
    public void parseJson(IJson json) {


        // Every key is checked with has before it is read, so calling parseJson a second time with
        // fewer keys leaves the missing fields as they were.
        if (json.has("isBlack")) isBlack = json.getInt("isBlack");
        if (json.has("remarkname")) remarkname = json.getString("remarkname");
        if (json.has("userinfo")) {
            IJson userinfo = json.getJson("userinfo");
            // A new UserInfoModel replaces any earlier user each time "userinfo" is present. When
            // that key is absent, user keeps its old value, which is null on a fresh object.
            user = new UserInfoModel();
            user.parseJson(userinfo);
            // These three counts come from inside "userinfo", not from the top level. A value set
            // with setTicket, setDiamond or setCoin is overwritten only when the matching nested
            // key exists.
            if (userinfo.has("ticket")) ticket = userinfo.getInt("ticket");
            if (userinfo.has("diamond")) diamond = userinfo.getInt("diamond");
            if (userinfo.has("coin")) coin = userinfo.getInt("coin");

        }
        if (json.has("status")) status = json.getInt("status");
        if (json.has("position")) position = json.getString("position");

        if (json.has("isManger")) isManger = json.getInt("isManger");

    }


    /**
     * The ints start at 0 and the strings and user start at null until parseJson or a setter
     * assigns them.
     */
    private int status;
    private int isBlack;

    private int diamond;
    private int coin;
    private int ticket;
    private String remarkname;
    private IUserInfoModel user;

    private int isManger;
    private String position;
}
