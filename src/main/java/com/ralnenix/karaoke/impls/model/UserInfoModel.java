/*
 * Holds one user's profile, counters, role flags and decoration settings, filled from an IJson
 * object by parseJson or set field by field through the setters. parseJson reads id, nickname and
 * headImage without a has() check and reads every other key only when it is present, so a key
 * missing from a response leaves its field at the earlier value or the Java default. equals and
 * hashCode cover the same set of fields, every field except tlId, so the pair stays consistent
 * when models are kept in hash-based collections.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;

/**
 * The fields are package-private, so other classes in this package can read and write them
 * directly without going through the accessors below.
 */
public class UserInfoModel extends BaseModel implements IUserInfoModel {
    /**
     * Compared first in equals and used as the starting value of hashCode.
     */
    int id;
    int attest;//是否认证 -1为非认证用户，0为初级认证用户，1为中级认证用户，2为高级认证用户
    String nickname;//用户昵称
    String headImage;
    int sex;//用户性别
    int hot_num;//热度值
    int level;//用户等级
    String nick_pindex;//昵称拼音
    String attestUrl;//用户认证标志
    String title;//认证说明
    String position;
    String constellations;//星座
    String introduction;//用户简介
    int exp;//用户经验值
    String birthday;//生日
    /**
     * Within this class only parseJson assigns this field, since there is a getter but no setter,
     * and the value takes part in both equals and hashCode.
     */
    String password;
    int fansNum;
    int attentionNum;
    int ticket;//门票数量
    int diamond;//钻石数量
    int coin;//金币数量
    int status;//封排状态
    /**
     * A response without a management key leaves this at 0, the ordinary-user value in the
     * comment.
     */
    int management = 0;//0：普通用户，1：管理员
    int signInNum;//签到送麦币数量
    /**
     * setIsSelected lets callers change this locally, and equals and hashCode both count it, so
     * selecting one of two otherwise identical models makes them unequal and usually changes its
     * hash.
     */
    int isSelected;//0：未选中改用户，1：选中了该用户
    //个人装饰
    String badgeUrl;
    /**
     * These decoration fields, with badgeUrl above and haveMessageBoard below, are read only from
     * the nested decorate object in parseJson and never from the top level of the user object.
     */
    String headPendantUrl;
    String nickNameColor;
    int haveMessageBoard;
    int prohibitionType;
    int isBlack;

    /**
     * Parsed when present but left out of both equals and hashCode, so two models that differ only
     * here compare equal and hash alike.
     */
    int tlId;

    public int getTlId() {
        return tlId;
    }

    public void setTlId(int tlId) {
        this.tlId = tlId;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public String getHeadPendantUrl() {
        return headPendantUrl;
    }

    public void setHeadPendantUrl(String headPendantUrl) {
        this.headPendantUrl = headPendantUrl;
    }

    public String getNickNameColor() {
        return nickNameColor;
    }

    public void setNickNameColor(String nickNameColor) {
        this.nickNameColor = nickNameColor;
    }

    public int getHaveMessageBoard() {
        return haveMessageBoard;
    }

    public void setHaveMessageBoard(int haveMessageBoard) {
        this.haveMessageBoard = haveMessageBoard;
    }

    public int getProhibitionType() {
        return prohibitionType;
    }

    public void setProhibitionType(int prohibitionType) {
        this.prohibitionType = prohibitionType;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }
    public int getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public void setSignInNum(int signInNum) {
        this.signInNum = signInNum;
    }

    public int getSignInNum() {
        return signInNum;
    }

    public int getManagement() {
        return management;
    }

    public void setManagement(int management) {
        this.management = management;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getTicket() {
        return ticket;
    }

    public void setTicket(int ticket) {
        this.ticket = ticket;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public String getConstellations() {
        return constellations;
    }

    public void setConstellations(String constellations) {
        this.constellations = constellations;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAttest() {
        return attest;
    }

    public void setAttest(int attest) {
        this.attest = attest;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getHot_num() {
        return hot_num;
    }

    public void setHot_num(int hot_num) {
        this.hot_num = hot_num;
    }

    public String getNick_pindex() {
        return nick_pindex;
    }

    public void setNick_pindex(String nick_pindex) {
        this.nick_pindex = nick_pindex;
    }

    public String getAttestUrl() {
        return attestUrl;
    }

    public void setAttestUrl(String attestUrl) {
        this.attestUrl = attestUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Fills this instance in place. Each guarded key is applied only when present, so two calls
     * with partial objects merge their values: if the second object lacks sex, the sex from the
     * first call is kept. The three unguarded reads of id, nickname and headImage run first, and
     * how they behave on an absent key depends on IJson's getInt and getString.
     */
    public void parseJson(IJson json) {
        id = json.getInt("id");

        nickname = json.getString("nickname");
        headImage = json.getString("headImage");
        if (json.has("tlId")) {
            tlId = json.getInt("tlId");
        }
        if (json.has("attest")) {
            attest = json.getInt("attest");
        }
        if (json.has("sex")) {
            sex = json.getInt("sex");
        }
        // Decoration values sit in a nested decorate object; when decorate is absent all four
        // decoration fields keep their earlier values, and inside it each key is checked
        // separately.
        if (json.has("decorate")) {
            IJson decorate = json.getJson("decorate");
            if (decorate.has("badgeUrl")) {
                badgeUrl = decorate.getString("badgeUrl");
            }
            if (decorate.has("headPendantUrl")) {
                headPendantUrl = decorate.getString("headPendantUrl");
            }
            if (decorate.has("nickNameColor")) {
                nickNameColor = decorate.getString("nickNameColor");
            }
            if (decorate.has("haveMessageBoard")) {
                haveMessageBoard = decorate.getInt("haveMessageBoard");
            }
        }
        if (json.has("hot_num")) {
            hot_num = json.getInt("hot_num");
        }
        if (json.has("level")) {
            level = json.getInt("level");
        }
        if (json.has("nick_pindex")) {
            nick_pindex = json.getString("nick_pindex");
        }
        if (json.has("attestUrl")) {
            attestUrl = json.getString("attestUrl");
        }
        if (json.has("title")) {
            title = json.getString("title");
        }
        if (json.has("constellations")) {
            constellations = json.getString("constellations");
        }
        if (json.has("introduction")) {
            introduction = json.getString("introduction");
        }
        if (json.has("exp")) {
            exp = json.getInt("exp");
        }
        if (json.has("birthday")) {
            birthday = json.getString("birthday");
        }
        if (json.has("password")) {
            password = json.getString("password");
        }
        if (json.has("fansNum")) {
            fansNum = json.getInt("fansNum");
        }
        if (json.has("attentionNum")) {
            attentionNum = json.getInt("attentionNum");
        }
        if (json.has("ticket")) {
            ticket = json.getInt("ticket");
        }
        if (json.has("diamond")) {
            diamond = json.getInt("diamond");
        }
        if (json.has("coin")) {
            coin = json.getInt("coin");
        }
        if (json.has("position")) {
            position = json.getString("position");
        }
        if (json.has("status")) {
            status = json.getInt("status");
        }
        if (json.has("management")) {
            management = json.getInt("management");
        }
        if (json.has("signInNum")) {
            signInNum = json.getInt("signInNum");
        }
        if (json.has("isSelected")) {
            isSelected = json.getInt("isSelected");
        }
        if (json.has("prohibitionType")) {
            prohibitionType = json.getInt("prohibitionType");
        }
        if (json.has("isBlack")) {
            isBlack = json.getInt("isBlack");
        }
    }

    /**
     * Uses getClass rather than instanceof, so an instance of a subclass never equals a
     * UserInfoModel even with identical fields. Int fields are compared first as cheap early
     * exits, then strings with a null-safe pattern in which two nulls match and null against a
     * value does not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserInfoModel model = (UserInfoModel) o;

        if (id != model.id) return false;
        if (attest != model.attest) return false;
        if (sex != model.sex) return false;
        if (hot_num != model.hot_num) return false;
        if (level != model.level) return false;
        if (exp != model.exp) return false;
        if (fansNum != model.fansNum) return false;
        if (attentionNum != model.attentionNum) return false;
        if (ticket != model.ticket) return false;
        if (diamond != model.diamond) return false;
        if (coin != model.coin) return false;
        if (status != model.status) return false;
        if (management != model.management) return false;
        if (signInNum != model.signInNum) return false;
        if (isSelected != model.isSelected) return false;
        if (prohibitionType != model.prohibitionType) return false;
        if (isBlack != model.isBlack) return false;
        if (haveMessageBoard != model.haveMessageBoard) return false;
        if (nickname != null ? !nickname.equals(model.nickname) : model.nickname != null)
            return false;
        if (headImage != null ? !headImage.equals(model.headImage) : model.headImage != null)
            return false;
        if (nick_pindex != null ? !nick_pindex.equals(model.nick_pindex) : model.nick_pindex != null)
            return false;
        if (attestUrl != null ? !attestUrl.equals(model.attestUrl) : model.attestUrl != null)
            return false;
        if (badgeUrl != null ? !badgeUrl.equals(model.badgeUrl) : model.badgeUrl != null)
            return false;
        if (headPendantUrl != null ? !headPendantUrl.equals(model.headPendantUrl) : model.headPendantUrl != null)
            return false;
        if (nickNameColor != null ? !nickNameColor.equals(model.nickNameColor) : model.nickNameColor != null)
            return false;
        if (title != null ? !title.equals(model.title) : model.title != null)
            return false;
        if (constellations != null ? !constellations.equals(model.constellations) : model.constellations != null)
            return false;
        if (introduction != null ? !introduction.equals(model.introduction) : model.introduction != null)
            return false;
        if (birthday != null ? !birthday.equals(model.birthday) : model.birthday != null)
            return false;
        if (password != null ? !password.equals(model.password) : model.password != null)
            return false;
        // position is compared last, and that result is returned directly as the final answer.
        return position != null ? position.equals(model.position) : model.position == null;

    }

    /**
     * Folds the same fields that equals compares, starting from id and multiplying by 31 at each
     * step; null strings add 0 and int overflow simply wraps. For example id = 1, attest = 2 and a
     * null nickname give 1, then 31 * 1 + 2 = 33, then 31 * 33 + 0 = 1023 before headImage is
     * added.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + attest;
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        result = 31 * result + (headImage != null ? headImage.hashCode() : 0);
        result = 31 * result + sex;
        result = 31 * result + hot_num;
        result = 31 * result + level;
        // haveMessageBoard is folded in here, earlier than it is checked in equals; the order
        // changes the hash value but not consistency, which only needs the same field set as
        // equals.
        result = 31 * result + haveMessageBoard;
        result = 31 * result + (nick_pindex != null ? nick_pindex.hashCode() : 0);
        result = 31 * result + (attestUrl != null ? attestUrl.hashCode() : 0);
        result = 31 * result + (badgeUrl != null ? badgeUrl.hashCode() : 0);
        result = 31 * result + (headPendantUrl != null ? headPendantUrl.hashCode() : 0);
        result = 31 * result + (nickNameColor != null ? nickNameColor.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (constellations != null ? constellations.hashCode() : 0);
        result = 31 * result + (introduction != null ? introduction.hashCode() : 0);
        result = 31 * result + exp;
        result = 31 * result + (birthday != null ? birthday.hashCode() : 0);
        result = 31 * result + (password != null ? password.hashCode() : 0);
        result = 31 * result + fansNum;
        result = 31 * result + attentionNum;
        result = 31 * result + ticket;
        result = 31 * result + diamond;
        result = 31 * result + coin;
        result = 31 * result + (position != null ? position.hashCode() : 0);
        result = 31 * result + status;
        result = 31 * result + management;
        result = 31 * result + signInNum;
        result = 31 * result + isSelected;
        result = 31 * result + prohibitionType;
        // isBlack is the last term; a field added to equals must also be added here so that equal
        // models keep equal hashes.
        result = 31 * result + isBlack;
        return result;
    }
}
