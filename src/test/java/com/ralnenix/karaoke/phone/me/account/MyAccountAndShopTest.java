package com.ralnenix.karaoke.phone.me.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.sdk.app.PayTask;
import com.ralnenix.karaoke.impls.business.StandInServerTest;
import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.community.CommunityBusiness;
import com.ralnenix.karaoke.impls.business.gift.GiftBusiness;
import com.ralnenix.karaoke.impls.business.login.LoginBusiness;
import com.ralnenix.karaoke.impls.business.me.MeBusiness;
import com.ralnenix.karaoke.impls.business.me.StoreBusiness;
import com.ralnenix.karaoke.impls.business.typec.TypecEffectBusiness;
import com.ralnenix.karaoke.impls.business.user.UserBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetPayRequestInfoResult;
import com.ralnenix.karaoke.interfaces.business.gift.IBuyGiftResult;
import com.ralnenix.karaoke.interfaces.business.login.ILoginResult;
import com.ralnenix.karaoke.interfaces.business.me.ISaleMoneyFlowResult;
import com.ralnenix.karaoke.interfaces.business.typec.TypcGetEffectListResult;
import com.ralnenix.karaoke.interfaces.business.typec.TypecAddEffectResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetAmountResult;
import com.ralnenix.karaoke.phone.me.pay.Base64Decoder;
import com.ralnenix.karaoke.phone.me.pay.PayResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/**
 * "My account" and the shops through the app's businesses, against the stand-in server: the
 * balance, an Alipay recharge the way AlipayHelper makes it, gifts and emoji packs paid from coins,
 * the purchase history, and the TypeC sound card's presets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyAccountAndShopTest extends StandInServerTest {

    private String token;

    @Before
    public void logIn() throws Exception {
        Listener<ILoginResult> login = new Listener<>();
        new LoginBusiness(RuntimeEnvironment.getApplication()).accountLogin("alice", 0, "alice123", "", login, null);
        token = login.answer().result.getLoginModel().getToken();
    }

    @After
    public void unpay() {
        PayTask.setPaid(false);
    }

    private <B extends BaseBusiness> B signedIn(B business) {
        business.setCommonParamsListener(() -> "{\"token\":\"" + token + "\"}");
        return business;
    }

    private int coins() throws Exception {
        Listener<IUserGetAmountResult> amount = new Listener<>();
        signedIn(new UserBusiness(RuntimeEnvironment.getApplication())).getAmount(amount, null);
        assertNull(amount.answer().error);
        return amount.result.getAmountModel().getCoin();
    }

    @Test
    public void balanceLoadsAndAnAlipayRechargeStaysUnpaidUntilTheServerMarksItPaid() throws Exception {
        assertEquals(500, coins());

        Listener<IGetPayRequestInfoResult> order = new Listener<>();
        signedIn(new CommunityBusiness(RuntimeEnvironment.getApplication())).getPayRequestInfo(6, 1, order, null);
        assertNull(order.answer().error);
        String orderInfo = new String(Base64Decoder.decode(order.result.getPayUrl()));

        PayResult payResult = new PayResult(new PayTask(null).pay(orderInfo, true));
        payResult.parse();
        assertNotEquals("9000", payResult.getResultStatus());
        assertEquals(500, coins());

        String orderId = orderInfo.substring("orderId=".length(), orderInfo.indexOf('&'));
        assertTrue(server.store.markPaid(orderId));
        assertEquals(560, coins());
    }

    @Test
    public void giftsAndEmojiPacksArePaidFromCoinsAndListedInTheHistory() throws Exception {
        Listener<IBuyGiftResult> crown = new Listener<>();
        signedIn(new GiftBusiness(RuntimeEnvironment.getApplication())).buyGift(3, 1, crown, null);
        assertNull(crown.answer().error);

        Listener<IBaseBusinessResult> emoji = new Listener<>();
        signedIn(new StoreBusiness(RuntimeEnvironment.getApplication())).purchaseStore(1, emoji, null);
        assertEquals(1, emoji.answer().result.getResult());
        assertEquals(100, coins());

        Listener<IBuyGiftResult> tooDear = new Listener<>();
        signedIn(new GiftBusiness(RuntimeEnvironment.getApplication())).buyGift(3, 1, tooDear, null);
        assertEquals("余额不足，请充值", tooDear.answer().error.getErrorMessage());

        Listener<ISaleMoneyFlowResult> history = new Listener<>();
        signedIn(new MeBusiness(RuntimeEnvironment.getApplication())).getSaleMoneyFlow(0, 20, history, null);
        assertNull(history.answer().error);
        assertEquals(2, history.result.getMoneyFlowList().size());
        assertEquals("Happy Notes", history.result.getMoneyFlowList().get(0).getTitle());
        assertEquals("Crown", history.result.getMoneyFlowList().get(1).getTitle());
    }

    @Test
    public void soundCardPresetsAreSavedToTheServerByTheCardsSerial() throws Exception {
        Listener<TypecAddEffectResult> added = new Listener<>();
        signedIn(new TypecEffectBusiness(RuntimeEnvironment.getApplication())).addEffect("SN-1", "Hall", "{\"reverb\":40}", added, null);
        assertNull(added.answer().error);

        Listener<TypcGetEffectListResult> own = new Listener<>();
        signedIn(new TypecEffectBusiness(RuntimeEnvironment.getApplication())).getEffectList("SN-1", own, null);
        assertEquals(1, own.answer().result.getModels().size());
        assertEquals(added.result.id, own.result.getModels().get(0).id);
        assertEquals("{\"reverb\":40}", own.result.getModels().get(0).sound);

        Listener<TypcGetEffectListResult> other = new Listener<>();
        signedIn(new TypecEffectBusiness(RuntimeEnvironment.getApplication())).getEffectList("SN-2", other, null);
        assertEquals(0, other.answer().result.getModels().size());
    }
}
