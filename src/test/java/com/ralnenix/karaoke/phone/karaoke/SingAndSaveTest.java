package com.ralnenix.karaoke.phone.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbManager;
import android.media.AudioRecord;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.R;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.kalaok.Views;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.impls.play.MicTone;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.impls.play.engine.WorkPlayEngine;
import com.ralnenix.karaoke.impls.prefs.SaveWorkAudioTest;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.work.WorkManager;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.interfaces.download.IDownloadManager;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.Screens;
import com.typec.sdk.TypecDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import stubs.server.Store;

/**
 * Singing a song of the stand-in server from the app's start: the song is downloaded, sung on
 * the singing screen to a microphone fed the test's tone, scored and saved, and the work is
 * played back. A TypeC sound card plugged in is toasted, and a preset saved for it on the singing
 * screen goes to the server.
 */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class SingAndSaveTest extends AppTestBase {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // the device's storage is mounted and has room for songs and works
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        TypecDevice.pullOut();
    }

    /** The app started, and the song of the K歌 tab's hot songs that has this name, downloaded by its 点歌. */
    private IMvLibSongModel download(String name) {
        return download(name, false);
    }

    /** As {@link #download(String)}, alice logged in on the login page where onThePage. */
    private IMvLibSongModel download(String name, boolean onThePage) {
        main = start();
        if (onThePage) {
            Screens.logIn(main, "alice", "alice123");
        } else {
            app.logIn("alice", "alice123");
        }
        AppDriver.click(main, "K歌");
        AppDriver.waitForText(main, name);
        order(main, name);
        IDownloadManager downloads = KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager();
        IMvLibSongModel[] done = new IMvLibSongModel[1];
        // done, and its files' paths kept (the service saves them after it marks the song done)
        AppDriver.waitFor(() -> (done[0] = downloads.getDownloadedSongs().stream().filter(d -> name.equals(d.getName())
                && downloads.isDownloaded(d) && d.getScorePath() != null).findFirst().orElse(null)) != null, "the download of " + name);
        return done[0];
    }

    /** Taps the 点歌 of the song's row. */
    private static void order(Activity list, String song) {
        View row = (View) AppDriver.find(list.getWindow().getDecorView(), song).getParent();
        AppDriver.tap(AppDriver.find(row, "点歌"));
    }

    /** 点歌 again on the downloaded song: its menu's rows keep the first commit's hidden labels; the first row sings it. */
    private static Activity singFrom(Activity list, String song) {
        order(list, song);
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View sing = Views.first(menu, v -> v.isClickable() && v instanceof ViewGroup && ((ViewGroup) v).getChildCount() == 2
                && ((ViewGroup) v).getChildAt(0) instanceof TextView && ((TextView) ((ViewGroup) v).getChildAt(0)).length() == 0);
        assertNotNull(sing);
        AppDriver.tap(sing);
        AppDriver.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null, "the singing screen");
        return AppDriver.next(list);
    }

    /** The screen that sings now. */
    private volatile KaraokePlayFragment screen;

    /**
     * The microphone sings the notes of the score file ("start end pitch" lines), shifted by some
     * semitones, along with the song from where the take begins.
     */
    private void mic(String scorePath, int shift) throws IOException {
        final List<int[]> notes = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(scorePath))) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 3) notes.add(new int[]{Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2])});
        }
        ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
            long n;
            double phase;

            public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
                if (n == 0) n = 1 + screen.playEngine.getPosition() * 441L / 10;
                return new ShadowAudioRecord.AudioRecordSource() {
                    public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                        ByteBuffer out = ByteBuffer.wrap(buf, offset, size).order(ByteOrder.LITTLE_ENDIAN);
                        while (out.remaining() >= 2) {
                            long ms = n++ * 1000 / 44100;
                            int pitch = 0;
                            for (int[] note : notes) {
                                if (ms >= note[0] && ms < note[1]) pitch = note[2] + shift;
                            }
                            if (pitch > 0) phase += 2 * Math.PI * 440 * Math.pow(2, (pitch - 69) / 12.0) / 44100;
                            out.putShort((short) (pitch > 0 ? 8000 * Math.sin(phase) : 0));
                        }
                        // as fast as a microphone gives it
                        try {
                            Thread.sleep(size * 1000L / 88200);
                        } catch (InterruptedException e) {
                            return 0;
                        }
                        return size;
                    }
                };
            }
        });
    }

    /** Taps the round button above a label of the singing screen. */
    private static void tap(Activity activity, String label) {
        View text = AppDriver.find(activity.getWindow().getDecorView(), label);
        assertNotNull("no " + label + " on:\n" + AppDriver.texts(activity), text);
        AppDriver.tap(((ViewGroup) text.getParent()).getChildAt(0));
    }

    /** Confirms the dialog the app shows last. */
    private static void confirm() {
        AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    /** Opens the singing screen on the song from the K歌 tab, and starts a take. */
    private KaraokePlayFragment sing(IMvLibSongModel song, int shift) throws IOException {
        mic(song.getScorePath(), shift);
        return take(song);
    }

    /** Opens the singing screen on the song from the K歌 tab, and starts a take to the microphone as it is fed. */
    private KaraokePlayFragment take(IMvLibSongModel song) {
        Activity activity = singFrom(main, song.getName());
        assertTrue(activity instanceof KaraokePlayActivity);
        KaraokePlayFragment fragment = (KaraokePlayFragment) ((KaraokePlayActivity) activity)
                .getSupportFragmentManager().getFragments().get(0);
        screen = fragment;
        tap(activity, "开始录制");
        AppDriver.waitFor(() -> fragment.playEngine.isRecording(), "the take to start");
        return fragment;
    }

    /** The save screen the take went on to, its 保存 tapped: the one work it saved. */
    private static File saveWork(Activity karaoke) {
        return saveOn(AppDriver.next(karaoke));
    }

    /** The save screen's 保存 tapped: the one work it saved. */
    private static File saveOn(Activity save) {
        assertTrue(save instanceof KaraokeSaveWorkActivity);
        tap(save, "保存");
        File works = new File(StoragePaths.getWorksDir());
        for (int i = 0; i < 30 && (works.list() == null || works.list().length == 0); i++) AppDriver.settle();
        File[] saved = works.listFiles();
        assertEquals(1, saved.length);
        return saved[0];
    }

    @Test
    public void aMatchingVoiceScoresAboveAWrongOneAndTheLyricsFollow() throws Exception {
        IMvLibSongModel song = download("Slow River");
        KaraokePlayFragment wrong = sing(song, 5);
        AppDriver.waitFor(() -> wrong.playEngine.getRecordDuration() > 3000, "3 s of singing");
        int wrongScore = wrong.playEngine.getScore();
        tap(wrong.getActivity(), "重唱");
        confirm();

        KaraokePlayFragment right = sing(song, 0);
        AppDriver.waitForText(right.getActivity(), "The river takes its time");
        AppDriver.waitFor(() -> right.playEngine.getPosition() > 6200, "the third line");
        AppDriver.waitForText(right.getActivity(), "It carries every song");
        assertTrue(!AppDriver.texts(right.getActivity()).contains("The river takes its time"));
        int rightScore = right.playEngine.getScore();
        assertTrue("right " + rightScore + " wrong " + wrongScore, rightScore >= 70 && wrongScore < rightScore - 30);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTakeIsSavedAsAWorkOfVoiceOverAccompanimentAndPlayedBack() throws Exception {
        IMvLibSongModel song = download("Slow River", true);
        KaraokePlayFragment take = sing(song, 0);
        AppDriver.waitFor(() -> take.playEngine.getRecordDuration() > 5500, "5.5 s of singing");
        tap(take.getActivity(), "录制完成");
        confirm();
        // the save screen plays the take by itself, its track taking bytes at a real one's pace (176.4 a ms)
        long whole = 2 * new File(StoragePaths.getRecordFile()).length(), chunk = 2048;
        AtomicLong written = new AtomicLong();
        boolean[] paced = {true};
        ShadowAudioTrack.OnAudioDataWrittenListener count = (track, data, format) -> {
            written.addAndGet(data.length);
            try {
                if (paced[0]) Thread.sleep(data.length * 10L / 1764);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        };
        ShadowAudioTrack.addAudioDataListener(count);
        Activity save = AppDriver.next(take.getActivity());
        Object screen = ((KaraokeSaveWorkActivity) save).getSupportFragmentManager().getFragments().get(0);
        KaraokePlayer2 preview = ReflectionHelpers.getField(screen, "player");
        // its button, 暂停 while it plays, pauses it with nothing more written; 预览 goes on from there to its end,
        // the button reading 暂停 again with its pause picture, and 预览 once it has ended
        tap(save, "暂停");
        long paused = written.get();
        AppDriver.settle();
        assertEquals(paused, written.get(), chunk);
        tap(save, "预览");
        assertEquals(PlayStatus.play, preview.getStatus());
        TextView hint = AppDriver.find(save.getWindow().getDecorView(), "暂停");
        assertTrue("no 暂停 shown on:\n" + AppDriver.texts(save), hint != null && hint.isShown());
        UIImageView button = ReflectionHelpers.getField(screen, "playButton");
        assertEquals(R.drawable.k40_ly_zt, shadowOf(button.getImageView().getDrawable()).getCreatedFromResId());
        paced[0] = false;
        AppDriver.waitFor(() -> preview.getStatus() == PlayStatus.stop, "the screen's own playback to end");
        AppDriver.waitForText(save, "预览");
        assertEquals(whole, written.get(), chunk);
        // each 预览 after that plays the whole take again: the mono record twice over as stereo
        for (int i = 1; i <= 2; i++) {
            written.set(0);
            tap(save, "预览");
            AppDriver.waitFor(() -> preview.getStatus() == PlayStatus.stop, "the 预览 to end");
            assertEquals("bytes of 预览 " + i, whole, written.get(), chunk);
        }
        ShadowAudioTrack.removeAudioDataListener(count);
        File[] saved = {saveOn(save)};

        // the work's audio: the voice (the melody) over the accompaniment (the melody an octave lower)
        int[] result = new int[2];
        byte[] st = SaveWorkAudioTest.decode(saved[0].getPath(), result);
        double voice = level(st, 69), accompaniment = level(st, 50), neither = level(st, 66);
        assertTrue("voice " + voice + " accompaniment " + accompaniment + " neither " + neither,
                voice > 5 * neither && accompaniment > 5 * neither);

        // 本地作品's row plays it
        AppDriver.waitFor(() -> !WorkManager.getInstance().getLocalWorks().isEmpty(), "the work's row");
        String work = WorkManager.getInstance().getLocalWorks().get(0).getMediaPath();
        assertEquals(saved[0], new File(work));
        AppDriver.click(main, "K歌");
        AppDriver.waitForText(main, "本地作品");
        AppDriver.click(main, "本地作品");
        Activity localWorks = AppDriver.next(main);
        AppDriver.click(localWorks, "Slow River");
        Activity local = AppDriver.next(localWorks);
        KaraokeLocalPlayFragment player = (KaraokeLocalPlayFragment) ((KaraokeLocalPlayActivity) local)
                .getSupportFragmentManager().getFragments().get(0);
        assertTrue(player.playEngine instanceof WorkPlayEngine);
        assertEquals(work, ((WorkPlayEngine) player.playEngine).getMedia());
        // an audio work opens paused; the play button goes on with it
        AppDriver.waitFor(() -> player.playEngine.getPlayStatus() == PlayStatus.pause, "the work to open");
        AppDriver.tap(player.playPauseButton.getView());
        assertEquals(PlayStatus.play, player.playEngine.getPlayStatus());
        AppDriver.settle();
        assertTrue(player.playEngine.getPosition() > 500);

        // 本地作品 › 导出 writes the chosen work's sound to the Music folder, where it decodes
        local.finish();
        AppDriver.settle();
        AppDriver.click(localWorks, "导出");
        Activity export = AppDriver.next(localWorks);
        AppDriver.click(export, "Slow River");
        AppDriver.click(export, "导出");
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Slow River.m4a");
        AppDriver.waitFor(() -> exported.length() > 0, "the exported file");
        AppDriver.settle();
        assertEquals(st.length, SaveWorkAudioTest.decode(exported.getPath(), new int[2]).length, 8192);
    }

    @Test
    public void aCallPausesTheTakeAndItsEndResumesItWithTheVoiceAtTheMicrophonesPitch() throws Exception {
        IMvLibSongModel song = download("Slow River");
        MicTone.feed(1234);
        KaraokePlayFragment take = take(song);
        AppDriver.waitFor(() -> take.playEngine.getRecordDuration() > 2000, "2 s of singing");
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        AppDriver.settle();
        assertEquals(PlayStatus.pause, take.playEngine.getPlayStatus());
        int paused = take.playEngine.getPosition();
        AppDriver.settle();
        assertEquals(paused, take.playEngine.getPosition(), 100);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        AppDriver.settle();
        assertEquals(PlayStatus.play, take.playEngine.getPlayStatus());

        // the last second of the record file holds the tone at its pitch
        byte[] pcm = Files.readAllBytes(Paths.get(StoragePaths.getRecordFile()));
        int crossings = 0, prev = 0, from = pcm.length / 2 - 44100;
        for (int i = from; i < pcm.length / 2; i++) {
            int v = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            if (prev < 0 && v >= 0) crossings++;
            prev = v;
        }
        assertEquals(1234, crossings, 4);
    }

    @Test
    public void anMvTakeFromTheModePopupRunsOnTheCameraScreenAndIsSavedAsAWorkOfVoiceOverAccompaniment() throws Exception {
        IMvLibSongModel song = download("Slow River");
        MicTone.feed(1234);
        Activity mv = mvFrom(singFrom(main, song.getName()));
        KaraokeCameraPlayFragment screen = (KaraokeCameraPlayFragment) ((KaraokeCameraPlayActivity) mv)
                .getSupportFragmentManager().getFragments().get(0);
        // the take runs with the song, and its clock with it
        AppDriver.waitFor(() -> screen.playEngine.getRecordDuration() > 6000, "6 s of the take");
        AppDriver.waitForText(mv, "00:0" + screen.playEngine.getPosition() / 1000);
        // no take has been finished yet, so no take was too short
        assertFalse(Screens.toasts(), Screens.toasts().contains("录制时间不能少于5秒哦！"));
        tap(mv, "录制完成");
        confirm();
        File[] saved = {saveWork(mv)};
        // the work: the voice over the song's accompaniment (the melody an octave lower)
        byte[] st = SaveWorkAudioTest.decode(saved[0].getPath(), new int[2]);
        double voice = SaveWorkAudioTest.level(st, 0, st.length / 4, 1234), off = SaveWorkAudioTest.level(st, 0, st.length / 4, 1206);
        assertTrue("voice " + voice + " off " + off, voice > 20 * off);
        double accompaniment = level(st, 50), neither = level(st, 66);
        assertTrue("accompaniment " + accompaniment + " neither " + neither, accompaniment > 5 * neither);
    }

    /** 模式 › 自拍MV on the singing screen, the camera and microphone allowed when the app asks for them: the camera screen. */
    private static Activity mvFrom(Activity karaoke) {
        AppDriver.click(karaoke, "模式");
        View modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(AppDriver.find(modes, "自拍MV"));
        AppDriver.tap(modes.findViewById(R.id.selfie_iv));
        ShadowActivity.PermissionsRequest asked = shadowOf(karaoke).getLastRequestedPermission();
        karaoke.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        AppDriver.settle();
        Activity mv = AppDriver.next(karaoke);
        assertTrue(mv instanceof KaraokeCameraPlayActivity);
        return mv;
    }

    @Test
    public void anMvTakeLeftUnsavedPassesTheSaveScreensAnswerBackAtTheNextKey() throws Exception {
        IMvLibSongModel song = download("Slow River");
        MicTone.feed(1234);
        Activity mv = mvFrom(singFrom(main, song.getName()));
        KaraokeCameraPlayFragment screen = (KaraokeCameraPlayFragment) ((KaraokeCameraPlayActivity) mv)
                .getSupportFragmentManager().getFragments().get(0);
        AppDriver.waitFor(() -> screen.playEngine.getRecordDuration() > 5500, "5.5 s of the take");
        tap(mv, "录制完成");
        confirm();
        // the save screen left without saving answers 8765, the code it was opened with
        Activity save = AppDriver.next(mv);
        save.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirm();
        assertEquals(8765, shadowOf(save).getResultCode());
        shadowOf(mv).receiveResult(save.getIntent(), shadowOf(save).getResultCode(), shadowOf(save).getResultIntent());
        AppDriver.settle();
        // the camera screen passes it on to the singing screen and closes at the next key
        mv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(8765, shadowOf(mv).getResultCode());
        assertTrue(mv.isFinishing());
    }

    @Test
    public void onAPhoneWhoseGpuTakesFiltersTheMvScreensMagicButtonOpensItsFilters() throws Exception {
        IMvLibSongModel song = download("Slow River");
        // the welcome screen's renderer check found an Adreno 330, which takes the camera's filters
        UtilsFactory.getInstance().getCommonUtils().showToast(RuntimeEnvironment.getApplication(), "Adreno (TM) 330");
        Activity mv = mvFrom(singFrom(main, song.getName()));
        Object screen = ((KaraokeCameraPlayActivity) mv).getSupportFragmentManager().getFragments().get(0);
        assertTrue(screen instanceof KaraokeCameraWithFilterPlayFragment);
        AppDriver.click(mv, mv.getString(R.string.megic_text));
        AppDriver.settle();
        assertTrue((boolean) ReflectionHelpers.getField(screen, "filterPanelShown"));
    }

    /** The TypeC card plugged in, and its attach delivered to the activity the app's manifest names for it. */
    private static void plugIn(String serial) {
        TypecDevice.plugIn(serial);
        Context context = RuntimeEnvironment.getApplication();
        Intent attached = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).setPackage(context.getPackageName());
        ResolveInfo handler = context.getPackageManager().resolveActivity(attached, 0);
        assertNotNull("nothing takes the card's attach", handler);
        AppDriver.open(attached.setClassName(handler.activityInfo.packageName, handler.activityInfo.name));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPluggedTypecCardIsToastedAndAPresetSavedOnTheSingingScreenReachesTheServerUnderItsSerial() throws Exception {
        // a phone has an id of its own, which the app asks the server about
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        IMvLibSongModel song = download("Slow River", true);
        plugIn("TC-0001");
        AppDriver.waitFor(() -> ShadowToast.showedToast("声卡已开启"), "the card's toast");

        Activity activity = singFrom(main, song.getName());
        AppDriver.click(activity, "音效");
        // the effect switch turned off lights no effect, and turned on again lights the chosen one
        View panel = activity.getWindow().getDecorView();
        assertNotNull(litEffect(panel));
        AppDriver.tap(Views.image(panel, R.drawable.tpc_yx_on));
        AppDriver.settle();
        assertNull(litEffect(panel));
        AppDriver.tap(Views.image(panel, R.drawable.tpc_yx_off));
        AppDriver.settle();
        assertNotNull(litEffect(panel));
        AppDriver.click(activity, "自定义");
        // the tuning screen's reverb-time wheel stands where the chosen effect's reverb time puts it
        TypecEffectFragment tuning = (TypecEffectFragment) ((KaraokePlayActivity) activity).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof TypecEffectFragment).findFirst().get();
        assertEquals(tuning.currentEffect.ReverbRT60, tuning.reverbRt60Wheel.seekBar.getProgress() * 4.5f / 100 + 0.5f, 0.05f);
        // the tuning screen's save button, a picture, and the name its dialog asks for
        View save = Views.first(activity.getWindow().getDecorView(), v -> v.getBackground() != null
                && shadowOf(v.getBackground()).getCreatedFromResId() == R.drawable.tpc_save_effect_selector);
        assertNotNull(save);
        AppDriver.tap(save);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText name = (EditText) Views.first(dialog, v -> v instanceof EditText);
        Screens.type(name, "My Hall");
        AppDriver.click(dialog, "另存为新音效");
        AppDriver.waitFor(() -> !app.server.store.typecSounds.isEmpty(), "the preset on the server");
        JsonObject preset = app.server.store.typecSounds.values().iterator().next();
        assertEquals("TC-0001", preset.get("typecId").getAsString());
        assertEquals("My Hall", preset.get("name").getAsString());
    }

    /** The effect row shown lit (its selected picture), or null. */
    private static View litEffect(View root) {
        return Views.first(root, v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && Arrays.stream(EffectHelper.tpcSelectedIcons).anyMatch(
                        id -> id == shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId()));
    }

    @Test
    public void aTakeThatReachesTheSongsEndGoesOnToTheSaveScreen() throws Exception {
        IMvLibSongModel song = download("Slow River");
        KaraokePlayFragment take = sing(song, 0);
        Activity karaoke = take.getActivity();
        AppDriver.waitFor(() -> !take.playEngine.isRecording(), "the song's end");
        AppDriver.settle();
        Activity save = AppDriver.next(karaoke);
        assertTrue(save instanceof KaraokeSaveWorkActivity);
    }

    @Test
    public void aChorusJoinedIsSungOverTheFirstSingersPartAndUploadedAsAChorusOfIt() throws Exception {
        // Bob's first half of Slow River, the newest chorus to join
        app.addBobsSlowRiverChorus();
        main = start();
        app.logIn("alice", "alice123");
        // K歌 › 加入合唱 › 点歌 on the newest chorus: its recording is downloaded and the singing screen opens on it
        AppDriver.click(main, "K歌");
        AppDriver.waitForText(main, "加入合唱");
        AppDriver.click(main, "加入合唱");
        Activity choruses = AppDriver.next(main);
        AppDriver.waitForText(choruses, "Slow River");
        MicTone.feed(1234);
        AppDriver.click(choruses, "点歌");
        IDownloadManager downloads = KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager();
        AppDriver.waitFor(() -> downloads.getDownloadedSongs().stream().anyMatch(d -> d.getId() == 5003 && d.getScorePath() != null),
                "the chorus's download");
        AppDriver.settle();
        Activity karaoke = singFrom(choruses, "Slow River");
        assertTrue(karaoke instanceof KaraokePlayActivity);
        KaraokePlayFragment take = (KaraokePlayFragment) ((KaraokePlayActivity) karaoke)
                .getSupportFragmentManager().getFragments().get(0);
        assertEquals(5003, take.currentSong.getId());
        tap(karaoke, "开始录制");
        AppDriver.waitFor(() -> take.playEngine.getRecordDuration() > 5500, "5.5 s of singing");
        tap(take.getActivity(), "录制完成");
        confirm();
        File[] saved = {saveWork(take.getActivity())};
        // the work: the voice over Bob's part (the melody), not the song's accompaniment (the melody an octave lower)
        byte[] st = SaveWorkAudioTest.decode(saved[0].getPath(), new int[2]);
        double part = level(st, 62), accompaniment = level(st, 50);
        assertTrue("part " + part + " accompaniment " + accompaniment, part > 5 * accompaniment);

        // uploaded from the local works' 分享 › 天籁K歌 › 上传, it is a chorus of Bob's work on the server
        AppDriver.click(main, "K歌");
        AppDriver.click(main, "本地作品");
        Activity local = AppDriver.next(main);
        Activity upload = Screens.openUpload(local, "Slow River");
        AppDriver.click(upload, "上传");
        shadowOf(local).receiveResult(upload.getIntent(), shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        AppDriver.settle();
        AppDriver.waitFor(() -> app.server.store.works.size() == 4, "the work on the server");
        Store.Work uploaded = app.server.store.works.values().stream().reduce((x, y) -> y).get();
        assertEquals(1001, uploaded.userId);
        assertEquals(5003, uploaded.chorusOf);
        assertEquals(2, uploaded.upType);
        // its song is the chorus work's song, Slow River
        assertEquals(107, uploaded.songId);
    }

    /** The app started, its first-run terms agreed to (app.start taps their 同意). */
    private MainActivity start() {
        return app.start();
    }

    /** The level of a MIDI note's frequency over the whole of 44.1 kHz stereo PCM. */
    private static double level(byte[] st, int note) {
        return SaveWorkAudioTest.level(st, 0, st.length / 4, 440 * Math.pow(2, (note - 69) / 12.0));
    }
}
