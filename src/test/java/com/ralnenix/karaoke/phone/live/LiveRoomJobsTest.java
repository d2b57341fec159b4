package com.ralnenix.karaoke.phone.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.newlives.NewLiveRoomActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;

/** The live room jobs, from the app's start against the stand-in server. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w400dp-h1600dp")
public class LiveRoomJobsTest extends AppTestBase {

    private Activity roomList() {
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        new ActivityPageSwitcher(main).openNewMainLive();
        return AppDriver.next(main);
    }

    @Test
    public void theRoomListShowsTheServersRooms() {
        Activity list = roomList();
        AppDriver.waitForText(list, "Evening Ballads");
        AppDriver.waitForText(list, "Rock Corner");
    }

    /** A user's first 我的直播: the set-up page of their new room. */
    private Activity ownRoomSetUp() {
        Activity list = roomList();
        AppDriver.click(list, "我的直播");
        Activity create = AppDriver.next(list);
        AppDriver.waitForText(create, "进入权限");
        return create;
    }

    @Test
    public void aUserSetsUpTheirRoomWithAName() {
        Activity create = ownRoomSetUp();
        // the name row, below the cover header
        find(create.getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
        Activity edit = AppDriver.next(create);
        EditText input = find(edit.getWindow().getDecorView(), EditText.class);

        input.setText("");
        AppDriver.click(edit, "完成");
        assertEquals("修改内容不能为空", toast());

        input.setText("Alice Sings");
        AppDriver.click(edit, "完成");
        Store.Room room = ownRoom(1001);
        assertEquals("Alice Sings", room.settings.get("name").getAsString());
        AppDriver.waitForText(create, "Alice Sings");
        AppDriver.click(create, "完成");
        Intent opened = shadowOf(create).getNextStartedActivity();
        assertEquals(NewLiveRoomActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(room.id, opened.getIntExtra("roomId", 0));
    }

    @Test
    public void aRoomIsFoundByAWordOfItsNameOrByItsId() {
        Activity list = roomList();
        AppDriver.waitForText(list, "Rock Corner");
        AppDriver.click(list, "搜索房间名称或ID");
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText input = find(search, EditText.class);
        input.setText("rock");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.waitFor(() -> AppDriver.find(search, "Rock Corner") != null, "the room named with rock");
        assertNull(AppDriver.find(search, "Evening Ballads"));

        input.setText("7001");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.waitFor(() -> AppDriver.find(search, "Evening Ballads") != null, "room 7001");
        assertNull(AppDriver.find(search, "Rock Corner"));
    }

    @Test
    public void onlineFriendsAreTheFollowedUsersWhoAreOnline() {
        Store store = app.server.store;
        store.login(store.users.get(1002));
        Activity list = roomList();
        AppDriver.click(list, "在线歌友");
        Activity friends = AppDriver.next(list);
        AppDriver.waitForText(friends, "Bob");
        // carol is online too, but alice does not follow her
        store.login(store.users.get(1003));
        assertFalse(AppDriver.texts(friends).contains("Carol"));
    }

    @Test
    public void anOwnerLetsOnlyPickedFriendsIntoTheirRoom() {
        // bob follows alice back: a mutual friend
        app.server.store.users.get(1002).follows.add(1001);
        Activity create = ownRoomSetUp();
        find(create.getWindow().getDecorView(), ListView.class).performItemClick(null, 5, 5);
        Activity permission = AppDriver.next(create);
        AppDriver.waitForText(permission, "只允许我关注的人进入");
        AppDriver.click(permission, "指定好友可进入");
        Activity pick = AppDriver.next(permission);
        AppDriver.waitForText(pick, "Bob");
        AppDriver.click(pick, "Bob");
        AppDriver.click(pick, "完成");
        Store.Room room = ownRoom(1001);
        AppDriver.waitFor(() -> room.entryUsers.contains(1002), "bob picked for alice's room");
        shadowOf(permission).receiveResult(shadowOf(permission).getNextStartedActivityForResult().intent,
                shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        AppDriver.waitForText(permission, "1");
    }

    private Activity enterRoom(String name) {
        Activity list = roomList();
        AppDriver.waitForText(list, name);
        AppDriver.click(list, name);
        Activity room = AppDriver.next(list);
        AppDriver.settle();
        return room;
    }

    @Test
    public void aUserChatsInARoom() {
        Activity room = enterRoom("Evening Ballads");
        find(room.getWindow().getDecorView(), EditText.class).setText("Hello room");
        AppDriver.click(room, "发送");
        AppDriver.waitForText(room, "Hello room");
    }

    @Test
    public void aChatLineWithATabooWordIsNotSent() {
        Activity room = enterRoom("Evening Ballads");
        find(room.getWindow().getDecorView(), EditText.class).setText("no spam here");
        AppDriver.click(room, "发送");
        assertEquals("内容包含敏感词“spam”", toast());
        assertFalse(AppDriver.texts(room).contains("no spam here"));
    }

    @Test
    public void aUserOrdersASongIntoTheMicQueue() {
        Activity room = enterRoom("Evening Ballads");
        AppDriver.click(room, "点歌");
        Activity songs = AppDriver.next(room);
        assertEquals(TakeSongActivity.class, songs.getClass());
        // the song dialog's "sing it" choice, as the song pages hand it to the room
        MvLibSongModel song = new MvLibSongModel();
        song.setId(101);
        song.setName("Morning Road");
        LiveRoomManager.getInstance(songs).sendOrder(song, LiveRoomManager.MediaType.audio, false);
        Store.Room ballads = app.server.store.rooms.get(7001);
        AppDriver.waitFor(() -> !ballads.micQueue.isEmpty(), "the order in the mic queue");
        assertEquals("Morning Road", ballads.micQueue.get(0).get("songName").getAsString());
        assertEquals(1001, ballads.micQueue.get(0).getAsJsonObject("user").get("id").getAsInt());
    }

    @Test
    public void aGiftInARoomIsPaidFromTheSendersBalance() {
        Activity room = enterRoom("Evening Ballads");
        AppDriver.click(room, "礼物");
        AppDriver.waitForText(room, "Rose");
        AppDriver.click(room, "Rose");
        Store.User alice = app.server.store.users.get(1001);
        AppDriver.waitFor(() -> alice.coin == 490, "the gift's price taken from alice's 500 coins");
        assertEquals(1002, app.server.store.rooms.get(7001).gifts.get(0).get("to").getAsInt());
    }

    /** The text of the app's last toast (the app's toasts show their own text view). */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : String.valueOf(find(ShadowToast.getLatestToast().getView(), TextView.class).getText());
    }

    private Store.Room ownRoom(int owner) {
        for (Store.Room room : app.server.store.rooms.values()) {
            if (room.owner == owner) return room;
        }
        throw new AssertionError("no room of " + owner);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
