/*
 * Holds the feature switches, a mall link, a registration hint and three PrivateModel documents,
 * filled in by parseJson from an IJson object and carried between Android components through a
 * Parcel. parseJson only assigns a field when its key is present. Any field the response leaves
 * out keeps its initializer value, which is -1 for four of the switches and 0 for the rest.
 * writeToParcel and the Parcel constructor share one fixed field order and cover only a subset of
 * the fields. The remaining switches come back at their initializer values after unparcelling.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILoginSwitchModel;
import com.ralnenix.karaoke.interfaces.model.IPrivateModel;

/**
 * Implements ILoginSwitchModel for callers and Parcelable so instances can be flattened and
 * rebuilt by the Android framework.
 */
public class LoginSwitchModel extends BaseModel implements ILoginSwitchModel, Parcelable {

    private int chinaunicom_ring;
    private int withdrawalsOff, makeMoneyOff,hardwareSaleIncomeOff, uploadAppUsingLogOff,
            advertsWall_limei, adverts_youmeng, yyroom_off, mall_off;
    /**
     * h5ActivityOff, shareSMSOff and uploadIDCardOff start at -1 rather than 0, so a caller can
     * tell a switch the server never sent from one sent as 0; userSignOff's explicit 0 equals the
     * int default.
     */
    private int appStoreScoreOff, realNameAuthenticationOff, bigEvent_off, h5ActivityOff = -1, userSignOff = 0,
            shareSMSOff = -1, uploadIDCardOff = -1;
    private int kgestore_off, using_vip, off, room_live_gift_off;
    private String mall_url;
    /**
     * Raw value behind getMsgVersionSwitch; it stays -1 until parsed, which that getter reports as
     * false.
     */
    private int msgVersionSwitch = -1;
    /**
     * Each is replaced by a freshly parsed PrivateModel whenever its key appears, and stays null
     * if neither the JSON nor the parcel supplied one.
     */
    private PrivateModel communityTerms, userPrivatePolicy, userPrivateSimple;
    private String registerCheckTips;

    /**
     * Factory the Android framework uses to rebuild instances; it simply delegates to the Parcel
     * constructor.
     */
    public static final Creator<LoginSwitchModel> CREATOR = new Creator<LoginSwitchModel>() {

        @Override
        public LoginSwitchModel createFromParcel(Parcel source) {
            return new LoginSwitchModel(source);
        }

        @Override
        public LoginSwitchModel[] newArray(int size) {
            return new LoginSwitchModel[size];
        }

    };

    public LoginSwitchModel() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: five ints, two strings, six
     * ints, then three parcelables. Adding or reordering a field on one side without the other
     * shifts every later read. Fields not read here keep their initializers, so msgVersionSwitch
     * and uploadIDCardOff are -1 and withdrawalsOff, off and the like are 0.
     */
    public LoginSwitchModel(Parcel parcel) {
        chinaunicom_ring = parcel.readInt();
        advertsWall_limei = parcel.readInt();
        adverts_youmeng = parcel.readInt();
        yyroom_off = parcel.readInt();
        mall_off = parcel.readInt();
        mall_url = parcel.readString();
        registerCheckTips = parcel.readString();
        bigEvent_off = parcel.readInt();
        appStoreScoreOff = parcel.readInt();
        uploadAppUsingLogOff = parcel.readInt();
        h5ActivityOff = parcel.readInt();
        userSignOff = parcel.readInt();
        shareSMSOff = parcel.readInt();

        // The class loader of IPrivateModel is handed over so the framework can locate the stored
        // class; the cast relies on the parcel holding a PrivateModel or null, which is what
        // writeToParcel writes.
        communityTerms = (PrivateModel) parcel.readParcelable(IPrivateModel.class.getClassLoader());
        userPrivatePolicy = (PrivateModel) parcel.readParcelable(IPrivateModel.class.getClassLoader());
        userPrivateSimple = (PrivateModel) parcel.readParcelable(IPrivateModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getChinaunicom_ring() {
        return chinaunicom_ring;
    }

    @Override
    public int getAdvertsWall_limei() {
        return advertsWall_limei;
    }

    @Override
    public int getAdverts_youmeng() {
        return adverts_youmeng;
    }

    @Override
    public int getYyroom_off() {
        return yyroom_off;
    }


    /**
     * Stores the raw switch value as given; no range check is applied, so any int is accepted.
     */
    @Override
    public void setChinaunicom_ring(int yes) {
        this.chinaunicom_ring = yes;
    }

    @Override
    public void setAdvertsWall_limei(int yes) {
        this.advertsWall_limei = yes;
    }

    @Override
    public void setAdverts_youmeng(int yes) {
        this.adverts_youmeng = yes;
    }

    @Override
    public void setYyroom_off(int yyroom_off) {
        this.yyroom_off = yyroom_off;
    }

    @Override
    public void setMall_off(int mall_off) {
        this.mall_off = mall_off;
    }

    @Override
    public int getMall_off() {
        return mall_off;
    }

    @Override
    public String getMall_url() {
        return mall_url;
    }

    @Override
    public int getKgestore_off() {
        return kgestore_off;
    }

    @Override
    public int getUsing_vip() {
        return using_vip;
    }

    @Override
    public int getOff() {
        return off;
    }

    @Override
    public int getMakeMoneyOff() {
        return makeMoneyOff;
    }

    @Override
    public int getHardwareSaleIncomeOff() {
        return hardwareSaleIncomeOff;
    }

    @Override
    public int getRealNameAuthenticationOff() {
        return realNameAuthenticationOff;
    }

    @Override
    public PrivateModel getCommunityTerms() {
        return communityTerms;
    }

    public String getRegisterCheckTips() {
        return registerCheckTips;
    }

    @Override
    public void setRealNameAuthenticationOff(int realNameAuthenticationOff) {
        this.realNameAuthenticationOff = realNameAuthenticationOff;
    }

    @Override
    public void setKgestore_off(int kgestore_off) {
        this.kgestore_off = kgestore_off;
    }

    @Override
    public int getWithdrawalsOff() {
        return withdrawalsOff;
    }

    @Override
    public int getRoom_live_gift_off() {
        return room_live_gift_off;
    }

    @Override
    public int getAppStoreScoreOff() {
        return appStoreScoreOff;
    }

    /**
     * Unlike its neighbours this interface accessor has no get prefix; it reads
     * uploadAppUsingLogOff.
     */
    @Override
    public int uploadAppUsingLogOff() {
        return uploadAppUsingLogOff;
    }

    @Override
    public int getH5ActivityOff() {
        return h5ActivityOff;
    }

    @Override
    public int getUserSignOff() {
        return userSignOff;
    }

    @Override
    public int getShareSMSOff() {
        return shareSMSOff;
    }

    /**
     * Collapses the raw int to a boolean: only exactly 1 yields true. The default -1, 0, and any
     * other value such as 2 all yield false.
     */
    @Override
    public boolean getMsgVersionSwitch() {
        return msgVersionSwitch == 1;
    }

    @Override
    public int getBigEvent_off() {
        return bigEvent_off;
    }

    /**
     * Reads the uploadIDCardOff field, which stays -1 until a JSON key of that name is parsed.
     */
    public int getUpdateIdentificationCard() {
        return uploadIDCardOff;
    }

    @Override
    public PrivateModel getUserPrivateSimple() {
        return userPrivateSimple;
    }

    @Override
    public PrivateModel getUserPrivatePolicy() {
        return userPrivatePolicy;
    }

    /**
     * Each key is copied only if present, so calling this on a partial object, or a second time,
     * updates just the keys it contains and leaves the rest as they were. For example, an object
     * holding only mall_off = 1 sets mall_off to 1 and leaves h5ActivityOff at -1.
     */
    @Override
    public void parseJson(IJson json) {

        if (json.has("adverts_youmeng")) {
            adverts_youmeng = json.getInt("adverts_youmeng");
        }
        if (json.has("mall_off")) {
            mall_off = json.getInt("mall_off");
        }
        if (json.has("mall_url")) {
            mall_url = json.getString("mall_url");
        }
        if (json.has("registerCheckTips")) {
            registerCheckTips = json.getString("registerCheckTips");
        }
        if (json.has("chinaunicom_ring")) {
            chinaunicom_ring = json.getInt("chinaunicom_ring");
        }
        if (json.has("advertsWall_limei")) {
            advertsWall_limei = json.getInt("advertsWall_limei");
        }
        if (json.has("yyroom_off")) {
            yyroom_off = json.getInt("yyroom_off");
        }
        if (json.has("bigEvent_off")) {
            bigEvent_off = json.getInt("bigEvent_off");
        }
        if (json.has("kgestore_off")) {
            kgestore_off = json.getInt("kgestore_off");
        }
        if (json.has("using_vip")) {
            using_vip = json.getInt("using_vip");
        }
        if (json.has("off")) {
            off = json.getInt("off");
        }
        if (json.has("realNameAuthenticationOff")) {
            realNameAuthenticationOff = json.getInt("realNameAuthenticationOff");
        }
        if (json.has("hardwareSaleIncomeOff")) {
            hardwareSaleIncomeOff = json.getInt("hardwareSaleIncomeOff");
        }
        if (json.has("makeMoneyOff")) {
            makeMoneyOff = json.getInt("makeMoneyOff");
        }
        if (json.has("withdrawalsOff")) {
            withdrawalsOff = json.getInt("withdrawalsOff");
        }
        if (json.has("room_live_gift_off")) {
            room_live_gift_off = json.getInt("room_live_gift_off");
        }
        if (json.has("appStoreScoreOff")) {
            appStoreScoreOff = json.getInt("appStoreScoreOff");
        }
        if (json.has("uploadAppUsingLogOff")) {
            uploadAppUsingLogOff = json.getInt("uploadAppUsingLogOff");
        }
        if (json.has("h5ActivityOff")) {
            h5ActivityOff = json.getInt("h5ActivityOff");
        }
        if (json.has("userSignOff")) {
            userSignOff = json.getInt("userSignOff");
        }
        if (json.has("shareSMSOff")) {
            shareSMSOff = json.getInt("shareSMSOff");
        }
        if (json.has("msgVersionSwitch")) {
            msgVersionSwitch = json.getInt("msgVersionSwitch");
        }
        if (json.has("uploadIDCardOff")) {
            uploadIDCardOff = json.getInt("uploadIDCardOff");
        }
        // A nested object is parsed into a new PrivateModel, discarding any previous one rather
        // than merging into it.
        if (json.has("communityTerms")) {
            IJson json4 = json.getJson("communityTerms");
            communityTerms = new PrivateModel();
            communityTerms.parseJson(json4);
        }
        if (json.has("userPrivatePolicy")) {
            IJson json4 = json.getJson("userPrivatePolicy");
            userPrivatePolicy = new PrivateModel();
            userPrivatePolicy.parseJson(json4);
        }
        if (json.has("userPrivateSimple")) {
            IJson json4 = json.getJson("userPrivateSimple");
            userPrivateSimple = new PrivateModel();
            userPrivateSimple.parseJson(json4);
        }
    }

    @Override
    public void setMakeMoneyOff(int makeMoneyOff) {
        this.makeMoneyOff = makeMoneyOff;
    }

    @Override
    public void setHardwareSaleIncomeOff(int hardwareSaleIncomeOff) {
        this.hardwareSaleIncomeOff = hardwareSaleIncomeOff;
    }

    @Override
    public void setOff(int off) {
        this.off = off;
    }


    @Override
    public void setUsing_vip(int using_vip) {
        this.using_vip = using_vip;
    }

    @Override
    public void setRoom_live_gift_off(int room_live_gift_off) {
        this.room_live_gift_off = room_live_gift_off;
    }

    public void setMall_url(String mall_url) {
        this.mall_url = mall_url;
    }

    @Override
    public void setBigEvent_off(int bigEvent_off) {
        this.bigEvent_off = bigEvent_off;
    }

    @Override
    public void setUploadAppUsingLogOff(int uploadAppUsingLogOff) {
        this.uploadAppUsingLogOff = uploadAppUsingLogOff;
    }

    @Override
    public void setH5ActivityOff(int h5ActivityOff) {
        this.h5ActivityOff = h5ActivityOff;
    }

    @Override
    public void setUserSignOff(int userSignOff) {
        this.userSignOff = userSignOff;
    }

    @Override
    public void setShareSMSOff(int shareSMSOff) {
        this.shareSMSOff = shareSMSOff;
    }

    public void setCommunityTerms(PrivateModel communityTerms) {
        this.communityTerms = communityTerms;
    }

    @Override
    public void setWithdrawalsOff(int yes) {
        this.withdrawalsOff = yes;
    }

    public void setRegisterCheckTips(String registerCheckTips) {
        this.registerCheckTips = registerCheckTips;
    }

    @Override
    public void setAppStoreScoreOff(int appStoreScoreOff) {
        this.appStoreScoreOff = appStoreScoreOff;
    }

    public void setUserPrivateSimple(PrivateModel userPrivateSimple) {
        this.userPrivateSimple = userPrivateSimple;
    }

    public void setUserPrivatePolicy(PrivateModel userPrivatePolicy) {
        this.userPrivatePolicy = userPrivatePolicy;
    }

    /**
     * Must mirror the Parcel constructor's read order, with the three PrivateModels last; each of
     * them may be null. Only thirteen scalar fields are written, so switches such as
     * withdrawalsOff, kgestore_off and msgVersionSwitch are not carried across.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeInt(chinaunicom_ring);
        parcel.writeInt(advertsWall_limei);
        parcel.writeInt(adverts_youmeng);
        parcel.writeInt(yyroom_off);
        parcel.writeInt(mall_off);
        parcel.writeString(mall_url);
        parcel.writeString(registerCheckTips);
        parcel.writeInt(bigEvent_off);
        parcel.writeInt(appStoreScoreOff);
        parcel.writeInt(uploadAppUsingLogOff);
        parcel.writeInt(h5ActivityOff);
        parcel.writeInt(userSignOff);
        parcel.writeInt(shareSMSOff);


        // Flag 0 is passed to each nested writeParcelable rather than forwarding the incoming
        // flag.
        parcel.writeParcelable(communityTerms, 0);
        parcel.writeParcelable(userPrivatePolicy, 0);
        parcel.writeParcelable(userPrivateSimple, 0);
    }
}
