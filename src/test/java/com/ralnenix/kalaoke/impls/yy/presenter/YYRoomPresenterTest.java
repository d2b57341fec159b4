package com.ralnenix.kalaoke.impls.yy.presenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ralnenix.kalaoke.impls.business.yy.YYRoomBusiness;
import com.ralnenix.kalaoke.interfaces.presenter.yy.YYRoomViewListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pushes of the YY room gateway, read by the room business, reach the room screen through the
 * presenter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YYRoomPresenterTest {

    private final List<String> shown = new ArrayList<>();
    private YYRoomBusiness business;

    @Before
    public void enterRoom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YYRoomViewListener screen = (YYRoomViewListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{YYRoomViewListener.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getSubSid":
                            return "2";
                        case "getTopSid":
                            return "1";
                        case "getNickName":
                            return "me";
                        case "getOpenId":
                        case "getOpenToken":
                            // no credentials: the room is entered without a gateway login
                            return "";
                        default:
                            if (method.getReturnType() == void.class) {
                                shown.add(method.getName() + Arrays.toString(args == null ? new Object[0] : args));
                            }
                            return null;
                    }
                });
        YYRoomPresenter presenter = new YYRoomPresenter(activity);
        presenter.setListener(screen);
        presenter.start();
        business = (YYRoomBusiness) YYRoomBusiness.getInstance();
    }

    private void push(String response, String json) throws Exception {
        business.onResponse(response, new JSONObject(json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theNickOfTheSingerOnTheMicIsShown() throws Exception {
        push("maixu", "{\"response\":\"maixu\",\"mplist\":[\"42\"]}");
        push("user_info", "{\"response\":\"user_info\",\"uinfos\":[{\"uid\":\"7\",\"nick\":\"Guest\"},{\"uid\":\"42\",\"nick\":\"Host\"}]}");
        assertTrue(shown.toString(), shown.contains("onNotice[Host]"));
        assertTrue(shown.toString(), !shown.contains("onNotice[Guest]"));

        push("maixu", "{\"response\":\"maixu\",\"mplist\":[],\"chrous\":[]}");
        assertTrue(shown.toString(), shown.contains("onNotice[ 无人上麦]"));
    }

    @Test
    public void aFlowerComesBackAfterEachDurationUpToTheLimit() throws Exception {
        push("flower_config", "{\"response\":\"flower_config\",\"flw_num_current\":\"0\",\"flw_limit\":\"2\",\"flw_duration\":\"60\"}");
        assertTrue(shown.toString(), shown.contains("onCountChanged[0, 60]"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(shown.toString(), shown.contains("onCountChanged[1, 60]"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        assertTrue(shown.toString(), shown.contains("onCountChanged[2, 60]"));
        assertTrue(shown.toString(), !shown.contains("onCountChanged[3, 60]"));
    }
}
