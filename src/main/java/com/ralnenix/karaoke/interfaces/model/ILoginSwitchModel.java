/*
 * Declares a login-time model of per-feature int switches plus a mall URL, a message-version
 * boolean and three PrivateModel terms objects, all filled by parseJson from an IJson and then
 * read through the getters. Each int value also has a setter, so a caller can override one after
 * parsing. getMsgVersionSwitch, getMall_url and the three PrivateModel getters have no setter
 * here, so callers cannot change them through this interface.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.impls.model.PrivateModel;
import com.ralnenix.karaoke.interfaces.json.IJson;

public interface ILoginSwitchModel extends IModel {
    public boolean getMsgVersionSwitch();

    public int getUsing_vip();

    public String getMall_url();

    public int getMall_off();

    public int getOff();

    /**
     * Returns the concrete PrivateModel class from the impls package, not the IPrivateModel
     * interface; getUserPrivatePolicy and getUserPrivateSimple do the same.
     */
    public PrivateModel getCommunityTerms();

    public int getChinaunicom_ring();

    public void setChinaunicom_ring(int chinaunicom_ring);

    public void setOff(int off);

    public int getRoom_live_gift_off();

    public void setRoom_live_gift_off(int room_live_gift_off);

    public int getYyroom_off();

    public void setYyroom_off(int yyroom_off);

    public int getBigEvent_off();

    public void setBigEvent_off(int bigEvent_off);

    public int getAdverts_youmeng();

    public void setAdverts_youmeng(int adverts_youmeng);

    public int getKgestore_off();

    public void setKgestore_off(int kgestore_off);

    public int getAdvertsWall_limei();

    public void setAdvertsWall_limei(int advertsWall_limei);

    /**
     * Same signature as IModel.parseJson, so one implementation satisfies both declarations.
     */
    public void parseJson(IJson json);

    public void setUsing_vip(int using_vip);

    public void setMall_off(int mall_off);

    public int getAppStoreScoreOff();

    public void setAppStoreScoreOff(int appStoreScoreOff);

    public void setMakeMoneyOff(int makeMoneyOff);

    public int getMakeMoneyOff();

    public void setUserSignOff(int userSignOff);

    public int getUserSignOff();

    public void setH5ActivityOff(int h5ActivityOff);

    public int getH5ActivityOff();

    public void setUploadAppUsingLogOff(int flag);

    /**
     * Reads the value written by setUploadAppUsingLogOff; unlike the other readers here, its name
     * has no get prefix.
     */
    public int uploadAppUsingLogOff();

    public void setShareSMSOff(int shareSMSOff);

    public int getShareSMSOff();

    public void setWithdrawalsOff(int withdrawalsOff);

    public int getWithdrawalsOff();

    public void setHardwareSaleIncomeOff(int hardwareSaleIncomeOff);

    public int getHardwareSaleIncomeOff();

    public void setRealNameAuthenticationOff(int realNameAuthenticationOff);

    public int getRealNameAuthenticationOff();

    public PrivateModel getUserPrivatePolicy();

    public PrivateModel getUserPrivateSimple();

}
