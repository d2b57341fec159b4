/*
 * Opens the database through DbManager at the start of each test, saves login models with
 * LoginInfoDao and reads them back with queryLoginInfo. One test saves twice and expects only the
 * later token. The other expects the switch model's mall flag and mall URL to come back unchanged.
 */
package com.ralnenix.karaoke.impls.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralnenix.karaoke.impls.db.DbManager;
import com.ralnenix.karaoke.impls.model.CommunityUserCompleteModel;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.model.LoginResultModel;
import com.ralnenix.karaoke.impls.model.LoginSwitchModel;
import com.ralnenix.karaoke.impls.model.LoginTvModel;
import com.ralnenix.karaoke.impls.model.LoginUpdateModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginInfoDaoTest {

    /**
     * Builds a LoginResultModel with the given token and an empty instance for each of the tv,
     * update, switch and user parts, so the token is the only value that differs between calls.
     */
    private static LoginModel login(String token) {
        LoginModel model = new LoginResultModel();
        model.setToken(token);
        model.setTvModel(new LoginTvModel());
        model.setUpdateModel(new LoginUpdateModel());
        model.setSwitchModel(new LoginSwitchModel());
        model.setUserModel(new CommunityUserCompleteModel());
        return model;
    }

    @Test
    public void savedLoginComesBackAndReplacesTheOldOne() {
        // Each test opens the database itself before any DAO call and does not rely on the other
        // test.
        DbManager.open(RuntimeEnvironment.getApplication());
        LoginInfoDao.saveLoginInfo(login("first"));
        // A second save with another token: the query must give back "second", not "first".
        LoginInfoDao.saveLoginInfo(login("second"));

        assertEquals("second", LoginInfoDao.queryLoginInfo().getToken());
    }

    @Test
    public void savedMallSwitchAndAddressComeBack() {
        DbManager.open(RuntimeEnvironment.getApplication());
        LoginModel model = login("token");
        // The empty switch model from the helper is replaced by one with non-default values,
        // mall_off 1 and a URL, so a field that was dropped on save would show up as a default
        // value.
        LoginSwitchModel switches = new LoginSwitchModel();
        switches.setMall_off(1);
        switches.setMall_url("http://mall.example/shop");
        model.setSwitchModel(switches);
        LoginInfoDao.saveLoginInfo(model);

        LoginModel stored = LoginInfoDao.queryLoginInfo();
        assertEquals(1, stored.getSwitchModel().getMall_off());
        assertEquals("http://mall.example/shop", stored.getSwitchModel().getMall_url());
    }
}
