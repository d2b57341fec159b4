/*
 * Tests the sound card effect business directly in a plain Robolectric Application, against the
 * server from the StandInServerTest base. The @Before method logs in through LoginBusiness and
 * keeps the token. signedIn gives each business object a common-params listener that supplies that
 * token. Every callback's outcome is read from answer(), which exposes result and error.
 */
package com.ralnenix.karaoke.phone.me.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ralnenix.karaoke.impls.business.StandInServerTest;
import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.login.LoginBusiness;
import com.ralnenix.karaoke.impls.business.typec.TypecEffectBusiness;
import com.ralnenix.karaoke.interfaces.business.login.ILoginResult;
import com.ralnenix.karaoke.interfaces.business.typec.TypcGetEffectListResult;
import com.ralnenix.karaoke.interfaces.business.typec.TypecAddEffectResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/**
 * The TypeC sound card's presets through the app's effect business, against the stand-in server
 * (the account, recharge and shop jobs run from the app's start in phone/me/ShopJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyAccountAndShopTest extends StandInServerTest {

    private String token;

    @Before
    public void logIn() throws Exception {
        Listener<ILoginResult> login = new Listener<>();
        new LoginBusiness(RuntimeEnvironment.getApplication()).accountLogin("alice", 0, "alice123", "", login, null);
        // The token comes from the login result's model, so a failed login makes this line throw
        // before any test runs.
        token = login.answer().result.getLoginModel().getToken();
    }

    private <B extends BaseBusiness> B signedIn(B business) {
        // The lambda builds the common params by concatenation; for example, a token t1 gives
        // {"token":"t1"}.
        business.setCommonParamsListener(() -> "{\"token\":\"" + token + "\"}");
        return business;
    }

    @Test
    public void soundCardPresetsAreSavedToTheServerByTheCardsSerial() throws Exception {
        Listener<TypecAddEffectResult> added = new Listener<>();
        signedIn(new TypecEffectBusiness(RuntimeEnvironment.getApplication())).addEffect("SN-1", "Hall", "{\"reverb\":40}", added, null);
        // A null error means the server accepted the preset for serial SN-1.
        assertNull(added.answer().error);

        Listener<TypcGetEffectListResult> own = new Listener<>();
        signedIn(new TypecEffectBusiness(RuntimeEnvironment.getApplication())).getEffectList("SN-1", own, null);
        assertEquals(1, own.answer().result.getModels().size());
        // added.result is read directly here because answer() was already called on that listener
        // above. The listed preset's id must match the id the add returned.
        assertEquals(added.result.id, own.result.getModels().get(0).id);
        assertEquals("{\"reverb\":40}", own.result.getModels().get(0).sound);

        Listener<TypcGetEffectListResult> other = new Listener<>();
        signedIn(new TypecEffectBusiness(RuntimeEnvironment.getApplication())).getEffectList("SN-2", other, null);
        // Serial SN-2 lists nothing, which shows that presets are kept per card serial rather than
        // per user alone.
        assertEquals(0, other.answer().result.getModels().size());
    }
}
