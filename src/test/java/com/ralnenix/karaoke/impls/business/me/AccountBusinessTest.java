package com.ralnenix.karaoke.impls.business.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.JsonObject;

import com.ralnenix.karaoke.impls.business.StandInServerTest;
import com.ralnenix.karaoke.impls.business.ResetPasswordBusinessImpl;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.business.login.LoginBusiness;
import com.ralnenix.karaoke.impls.business.login.LoginCorrelationBusiness;
import com.ralnenix.karaoke.impls.business.login.TokenResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.login.ILoginResult;
import com.ralnenix.karaoke.interfaces.business.me.ICumulativeMoneyResult;
import com.ralnenix.karaoke.interfaces.business.me.IGetScanCodeResult;
import com.ralnenix.karaoke.interfaces.business.me.IGetTVBingindModelListResult;
import com.ralnenix.karaoke.interfaces.business.user.IResetPasswordResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** Logs in, registers by phone, recovers a password, saves settings, lets a TV log in by its scanned code and writes off the account through the app's account businesses, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountBusinessTest extends StandInServerTest {

    @Test
    public void dataFileUserLogsInAndWrongPasswordGetsTheServersText() throws Exception {
        // No common parameters are set, so this login carries no token.
        LoginBusiness business = new LoginBusiness(RuntimeEnvironment.getApplication());

        Listener<ILoginResult> wrong = new Listener<>();
        business.accountLogin("alice", 0, "nope", "", wrong, null);
        // A wrong password fails, and the server's own text arrives as the error message.
        assertEquals("密码错误", wrong.answer().error.getErrorMessage());

        Listener<ILoginResult> ok = new Listener<>();
        business.accountLogin("alice", 0, "alice123", "", ok, null);
        assertNull(ok.answer().error);
        String token = ok.result.getLoginModel().getToken();
        // The returned token must resolve to alice in the store, which shows it is a live session
        // and not just any string.
        assertEquals("alice", server.store.userByToken(token).username);
    }

    @Test
    public void newUserRegistersByPhoneWithTheServersCode() throws Exception {
        MeBusiness business = new MeBusiness(RuntimeEnvironment.getApplication());
        String phone = "13900000077";

        Listener<BaseBusinessResult> sent = new Listener<>();
        // Registration passes 0 as the second argument, where the recovery test passes 1;
        // afterwards the store holds a code for this phone.
        business.getUserProfile(phone, "0", sent, null);
        assertNull(sent.answer().error);
        String code = server.store.codes.get(phone);
        assertNotNull(code);

        Listener<ILoginResult> wrongCode = new Listener<>();
        // Picks a code sure to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        business.loginByPhone(phone, "secret1", phone, "", 1, code.equals("000000") ? "111111" : "000000", wrongCode, null);
        assertEquals("验证码错误", wrongCode.answer().error.getErrorMessage());

        Listener<ILoginResult> registered = new Listener<>();
        // The same phone and password with the stored code create the account and log it in within
        // this one call.
        business.loginByPhone(phone, "secret1", phone, "", 1, code, registered, null);
        assertNull(registered.answer().error);
        String token = registered.result.getLoginModel().getToken();
        assertEquals(phone, server.store.userByToken(token).phoneNum);
        // The new account is found by its phone and holds the chosen password.
        assertEquals("secret1", server.store.findAccount(phone).password);
    }

    @Test
    public void passwordRecoveredByPhoneLogsInAndTheOldOneIsRefused() throws Exception {
        // The test relies on this phone belonging to bob in the store, since bob's logins below
        // are what the reset changes.
        String phone = "13800000002";
        Listener<BaseBusinessResult> sent = new Listener<>();
        new MeBusiness(RuntimeEnvironment.getApplication()).getUserProfile(phone, "1", sent, null);
        assertNull(sent.answer().error);

        // The code passed to resetByPhone is read straight from the store, where the call above
        // put it.
        Listener<IResetPasswordResult> reset = new Listener<>();
        new ResetPasswordBusinessImpl(RuntimeEnvironment.getApplication())
                .resetByPhone(phone, 1, "newpass1", "86", server.store.codes.get(phone), reset, null);
        assertNull(reset.answer().error);

        LoginBusiness login = new LoginBusiness(RuntimeEnvironment.getApplication());
        Listener<ILoginResult> old = new Listener<>();
        login.accountLogin("bob", 0, "bob123", "", old, null);
        // The old password now gets the same wrong-password text as in the first test.
        assertEquals("密码错误", old.answer().error.getErrorMessage());
        Listener<ILoginResult> renewed = new Listener<>();
        login.accountLogin("bob", 0, "newpass1", "", renewed, null);
        assertNull(renewed.answer().error);
    }

    /** The token of a password login, as the app's common parameters carry it to later calls. */
    private String loginToken(String name, String password) throws Exception {
        Listener<ILoginResult> login = new Listener<>();
        new LoginBusiness(RuntimeEnvironment.getApplication()).accountLogin(name, 0, password, "", login, null);
        return login.answer().result.getLoginModel().getToken();
    }

    @Test
    public void notificationTypesAreSavedToTheServer() throws Exception {
        String token = loginToken("alice", "alice123");
        LoginCorrelationBusiness business = new LoginCorrelationBusiness(RuntimeEnvironment.getApplication());
        // The lambda returns a fixed JSON text holding alice's token, so every call of this
        // business carries it.
        business.setCommonParamsListener(() -> "{\"token\":\"" + token + "\"}");

        Listener<IBaseBusinessResult> saved = new Listener<>();
        // Six flags alternating 0 and 1; the store's settings then hold comment 1, letter 0 and
        // friendWorks 1, the three keys checked.
        business.saveNoticeSettings(0, 1, 0, 1, 0, 1, saved, null);
        assertNull(saved.answer().error);
        JsonObject settings = server.store.findAccount("alice").settings;
        assertEquals(1, settings.get("comment").getAsInt());
        assertEquals(0, settings.get("letter").getAsInt());
        assertEquals(1, settings.get("friendWorks").getAsInt());
    }

    @Test
    public void writtenOffAccountCannotLogIn() throws Exception {
        String token = loginToken("alice", "alice123");
        MeBusiness business = new MeBusiness(RuntimeEnvironment.getApplication());
        business.setCommonParamsListener(() -> "{\"token\":\"" + token + "\"}");

        Listener<IBaseBusinessResult> writtenOff = new Listener<>();
        // In this test getSettings is the call that writes off the account, as the refused login
        // below shows.
        business.getSettings(writtenOff, null);
        assertNull(writtenOff.answer().error);

        Listener<ILoginResult> refused = new Listener<>();
        new LoginBusiness(RuntimeEnvironment.getApplication()).accountLogin("alice", 0, "alice123", "", refused, null);
        // The login is refused with the server's account-missing text, which differs from the
        // wrong-password text above.
        assertEquals("账号不存在", refused.answer().error.getErrorMessage());
    }

    @Test
    public void scannedTvCodeConfirmedOnThePhoneLogsTheTvInUntilItIsEnded() throws Exception {
        // The store issues the code a TV would show, before any phone has scanned it.
        String code = server.store.newTvCode();
        String token = loginToken("alice", "alice123");
        MeBusiness me = new MeBusiness(RuntimeEnvironment.getApplication());
        me.setCommonParamsListener(() -> "{\"token\":\"" + token + "\"}");
        LoginBusiness phone = new LoginBusiness(RuntimeEnvironment.getApplication());
        // Both phone-side businesses carry alice's token, while the TV side uses LoginBusiness
        // instances with none.
        phone.setCommonParamsListener(() -> "{\"token\":\"" + token + "\"}");

        Listener<IGetScanCodeResult> scanned = new Listener<>();
        me.getScanCode(code, scanned, null);
        // Scanning returns JSON whose type names the authorize step and whose content echoes the
        // scanned code.
        assertEquals("M_ZDY_Account_Exchange_ToAuthorize", scanned.answer().result.getJson().getString("type"));
        assertEquals(code, scanned.result.getJson().getJson("content").getString("code"));

        Listener<Object> early = new Listener<>();
        new LoginBusiness(RuntimeEnvironment.getApplication()).getTokenByCode(code, early, null);
        // Before the phone authorizes, the TV's token request fails with the server's waiting
        // text.
        assertEquals("等待手机确认", early.answer().error.getErrorMessage());

        Listener<IBaseBusinessResult> confirmed = new Listener<>();
        phone.authorize(code, confirmed, null);
        assertNull(confirmed.answer().error);
        Listener<Object> tv = new Listener<>();
        new LoginBusiness(RuntimeEnvironment.getApplication()).getTokenByCode(code, tv, null);
        // The listener is typed Object, so the result is cast to TokenResult to read the token.
        String tvToken = ((TokenResult) tv.answer().result).getToken();
        assertEquals("alice", server.store.userByToken(tvToken).username);

        Listener<IGetTVBingindModelListResult> bindings = new Listener<>();
        me.getTVBindingModelList(bindings, null);
        // The binding's UUid is the scanned code, and its TV user id is what removeUser takes to
        // end the binding.
        assertEquals(code, bindings.answer().result.getTVBindingModelList().get(0).getUUid());
        Listener<IBaseBusinessResult> ended = new Listener<>();
        me.removeUser(bindings.result.getTVBindingModelList().get(0).getTvUserid(), ended, null);
        assertNull(ended.answer().error);
        // After removal the TV's token no longer maps to any user.
        assertNull(server.store.userByToken(tvToken));
    }

    @Test
    public void incomeFiguresComeUnderTheirOwnNames() throws Exception {
        // Alice may still withdraw 30.00 of the 45.00 earned this month
        server.store.findAccount("alice").withdrawn = 1500;
        MeBusiness business = as(1001, new MeBusiness(RuntimeEnvironment.getApplication()));

        Listener<ICumulativeMoneyResult> money = new Listener<>();
        business.getCumulativeMoney(money, null);
        assertNull(money.answer().error);
        // Amounts are in hundredths: 4500 earned this month minus 1500 withdrawn leaves the 3000
        // expected as total money.
        assertEquals(3000, money.result.getTotalMoney());
        assertEquals(4500, money.result.getMonthMoney());
    }
}
