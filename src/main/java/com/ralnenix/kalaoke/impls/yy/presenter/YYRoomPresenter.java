/*
 * Turns room events from the YYRoomBusiness singleton into view updates, and view actions such as
 * chat, gifts, flowers and replay into business calls. When already logged in, start joins the
 * room at once; otherwise it logs in first, joins on success, and then builds the video player.
 * Song-list updates pick the mic user's id, and user-info replies matched against that id fill
 * currentUser, which gifts and flowers need as their receiver. Gift and prop images and names come
 * from the config loaded by onGiftConfig. Flower sending uses the config held by the
 * FlowerController built in onFlowerConfig.
 */
package com.ralnenix.kalaoke.impls.yy.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.ralnenix.kalaoke.impls.business.yy.GiftConfigLoader;
import com.ralnenix.kalaoke.impls.business.yy.VideoPlayer;
import com.ralnenix.kalaoke.impls.business.yy.YYRoomBusiness;
import com.ralnenix.kalaoke.impls.model.yy.CombiPropsModel;
import com.ralnenix.kalaoke.impls.model.yy.FreePropsModel;
import com.ralnenix.kalaoke.impls.model.yy.YYChatModel;
import com.ralnenix.kalaoke.impls.model.yy.YYGiftModel;
import com.ralnenix.kalaoke.impls.model.yy.YYPlainModel;
import com.ralnenix.kalaoke.impls.yy.flower.FlowerController;
import com.ralnenix.kalaoke.interfaces.business.yy.ISpeakRestrictionResult;
import com.ralnenix.kalaoke.interfaces.business.yy.IYYGiftConfigLoader;
import com.ralnenix.kalaoke.interfaces.business.yy.ILoginCallback;
import com.ralnenix.kalaoke.interfaces.business.yy.ISongListResult;
import com.ralnenix.kalaoke.interfaces.business.yy.IYYRoomListener;
import com.ralnenix.kalaoke.interfaces.callback.yy.IYYGiftOrderCallback;
import com.ralnenix.kalaoke.interfaces.business.yy.IGiftSendResult;
import com.ralnenix.kalaoke.interfaces.business.yy.IYYTopConsumesMessage;
import com.ralnenix.kalaoke.interfaces.business.yy.IYYUserInfoMessage;
import com.ralnenix.kalaoke.interfaces.presenter.yy.YYRoomViewListener;
import com.ralnenix.kalaoke.interfaces.presenter.yy.YYRoomView;
import com.ralnenix.kalaoke.interfaces.model.yy.GiftModel2;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYChatModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYComboBcModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYConsumesConfirmModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYFlowerConfigModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYFlowersModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYGiftModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYGuardiansModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYKickoffModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYNoblesModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYPlainModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYUserInfoModel;
import com.ralnenix.kalaok.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Links the room view to the YYRoomBusiness singleton. It registers itself as the event listener
 * in start and unregisters in release(). release() nulls view, so callbacks check it first.
 */
public       class YYRoomPresenter implements
    IYYRoomListener, YYRoomView {
  /**
   * Created anew in each start call that gets past the login checks.
   */
  private VideoPlayer mediaPlayer;
  private YYRoomViewListener view;
  /**
   * Room ids read from the view in start. They are used for joining, including from the login
   * callback, and are copied into every gift model.
   */
  public String subSid;
  public String topSid;
  /**
   * Created on the first onGiftConfig and null until then. While it is null, combo images are left
   * as received and gift broadcasts convert to null rows.
   */
  public IYYGiftConfigLoader giftConfig;
  /**
   * Uid of the user on the mic, taken in onSongListUpdate. Nothing here clears it, so an update
   * with both lists empty keeps the previous id.
   */
  private String micUserId;
  private FlowerController flowerController;
  /**
   * Last chat sent from this client, echoed locally before any server answer. onChatRestriction
   * shows it again with the failure text.
   */
  private IYYChatModel pendingChatModel;
  /**
   * Set by onFlowerChannelConfig and false until then, so sendFlower refuses flowers before that
   * callback arrives.
   */
  private boolean flowersEnabled;
  /**
   * Receiver of gifts and flowers. It is set only when a user-info reply's uid equals micUserId,
   * and cleared when the song list reports no mic user.
   */
  IYYUserInfoModel currentUser;
  /**
   * Last url from onHlsUrl, which startVideo plays again.
   */
  private String lastPlayUrl;
  private Activity activity;

  public YYRoomPresenter(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void start() {

    if (view == null) {

      return;
    }
    view.showLoading();

    subSid = view.getSubSid();
    topSid = view.getTopSid();
    // The listener is set before login or join so that room callbacks raised during them reach
    // this presenter.
    YYRoomBusiness.getInstance().setListener(this);
    if (YYRoomBusiness.getInstance().isLoggedIn()) {
      if (view != null) {
        YYRoomBusiness.getInstance().setNickName(
            view.getNickName());
      }
      YYRoomBusiness.getInstance().joinRoom(subSid, topSid);

    } else {
      // Without both credentials, start returns here, so this call does no login, no join and
      // creates no new player.
      if (TextUtils.isEmpty(view.getOpenId())
          || TextUtils.isEmpty(view.getOpenToken())) {

        return;
      }

      YYRoomBusiness.getInstance().login(
          view.getOpenToken(), view.getOpenId(),
          new ILoginCallback() {

            @Override
            public void onLoginFailed(String msg) {
              if (view != null) {
                view.hideLoading();
                view.showGiftResult(false, msg);
              }
            }

            @Override
            public void onLoginSuccess() {

              // Uses the ids captured earlier in start; with empty ids, a successful login joins
              // no room.
              if (TextUtils.isEmpty(subSid)
                  || TextUtils.isEmpty(topSid)) {
                return;
              }
              if (view != null) {
                YYRoomBusiness.getInstance()
                    .setNickName(view.getNickName());
              }
              YYRoomBusiness.getInstance().joinRoom(
                  subSid, topSid);

            }

            @Override
            public void onLoginStart() {

            }

          });

    }
    // A new player is made on each start call. Its callbacks only drive the loading indicator,
    // messages and video size.
    mediaPlayer = new VideoPlayer(activity);
    mediaPlayer.setListener(new VideoPlayer.PlayerListener() {

      @Override
      public void onStarted() {
        if (view != null) {
          view.showLoading();
        }
      }

      @Override
      public void onEmptyUrl(String msg) {
        if (view != null) {
          view.showGiftResult(false, msg);
        }
      }

      @Override
      public void onVideoSize(int w, int h) {

        if (view != null) {
          view.onVideoSizeChanged(w, h);
        }
      }

      @Override
      public void onPrepared2() {
        if (view != null) {
          view.hideLoading();
        }

      }

      @Override
      public void onCompleted() {
        YYRoomViewListener roomView = view;
        if (view != null)
          view.hideLoading();
      }
    });
  }

  @Override
  public void onTotalFlowers(int id) {
    if (view != null)
      view.onStateChanged(id);
  }

  @Override
  public void onUserCount(int id) {
    // Negative counts are dropped; zero and above go to the view's balance display.
    if (id >= 0 && view != null) {
      view.onBalanceChanged(id);
    }
  }

  @Override
  public void sendGift(int num, final GiftModel2 gift) {

    // A gift needs a known mic user as receiver. Until onUserInfo or onUserInfoBroadcast matches
    // micUserId, a send request does nothing.
    if (currentUser == null) {
      return;
    }

    // The model is built with a count of 0; the real count and the order id are set only once an
    // order id comes back.
    final IYYGiftModel giftModel = buildGiftModel(gift,
        currentUser);

    final IYYGiftModel giftModel1Fina = giftModel;

    // The view obtains the order through onGiftSend and reports back here. A non-empty order id
    // sends the gift through the business layer. Codes 6 and 7 in needLogin send the view to
    // onIdle, and any other failure shows the reason, or a default string when the reason is
    // empty.
    final IYYGiftOrderCallback call = new IYYGiftOrderCallback() {

      @Override
      public void onOrderResult(String orderid, int needLogin,
          String reason) {

        if (TextUtils.isEmpty(orderid) == false) {
          giftModel1Fina.setGiftNum(num);
          giftModel1Fina.setOrderId(orderid);

          YYRoomBusiness.getInstance().sendGift(
              giftModel1Fina);

        } else {

          if (needLogin == 6 || needLogin == 7) {
            if (view != null) {
              view.onIdle();
            }
          } else {
            if (view != null) {
              if (TextUtils.isEmpty(reason))
                reason = activity.getResources()
                    .getString(
                        R.string.get_orderid_failure);
              view.showGiftResult(true, reason);
            }
          }

        }

      }
    };

    view.onGiftSend(giftModel1Fina, call);

  }

  @Override
  public void onSendGiftResult(IGiftSendResult msg) {

    if (msg != null) {
      if (view != null) {
        // Each send result shows the server's text and asks the view to refresh.
        view.showGiftResult(true, msg.getResultText());
        view.onRequestRefresh();

      }

    }

  }

  @Override
  public void onChatRestriction(ISpeakRestrictionResult msg) {
    if (msg != null) {
      if (view != null) {
        // Pairs the restriction with the last locally echoed chat. If several messages were sent,
        // only the newest one is shown again.
        view.onChatMessage(pendingChatModel, "发送失败 ,"
            + msg.getMessage());
      }

    }
  }

  @Override
  public void onComboBroadcast(IYYComboBcModel model) {

    if (view != null) {

    } else {
      return;
    }

    // Three lookups run in turn and each one overwrites the image on a match. So a free-prop icon
    // wins over a paid image, which wins over a combo icon. For example, id 12 found in both the
    // combo and paid lists gets the paid image. Ids are compared as text, ignoring case.
    if (giftConfig != null) {
      List<CombiPropsModel> list = giftConfig
          .getCombiProps();

      if (list != null && list.size() > 0) {
        for (int i = 0; i < list.size(); i++) {
          CombiPropsModel item = list.get(i);
          if (item.paidPropsId.equalsIgnoreCase(""
              + model.getGiftId())) {
            model.setImage(item.mbIconUrl);
            break;
          }
        }
      }
      List<GiftModel2> gList = giftConfig
          .getPaidProps();

      if (gList != null && gList.size() > 0) {
        for (int i = 0; i < gList.size(); i++) {
          GiftModel2 giftitem = gList.get(i);
          if (giftitem.getId().equalsIgnoreCase(
              "" + model.getGiftId())) {
            model.setImage(giftitem.getImageUrl());
            break;
          }
        }
      }

      List<FreePropsModel> proList = giftConfig
          .getFreeProps();
      if (proList != null && proList.size() > 0) {
        for (int i = 0; i < proList.size(); i++) {
          FreePropsModel proitem = proList.get(i);
          if (proitem.type.equalsIgnoreCase(""
              + model.getGiftId())) {
            model.setImage(proitem.icon);
            break;
          }
        }
      }

    }

    // Without a gift config, the model reaches the view with whatever image it arrived with.
    view.onCombo(model);
  }

  @Override
  public void onChat(IYYChatModel model) {
    if (view != null)
      view.onChat(model);
  }

  @Override
  public void sendMessage(String text) {

    if (view == null) {
      return;
    }
    // Empty text shows a prompt and sends nothing.
    if (TextUtils.isEmpty(text)) {
      view.showGiftResult(false, activity.getResources()
          .getString(R.string.please_input_speak));
      return;
    }

    YYRoomBusiness.getInstance().sendChat(
        view.getNickName(), text);

    // The message is echoed into the view right after sendChat, without waiting for a server
    // reply.
    IYYChatModel chat = new YYChatModel();
    chat.setMessage(text);
    chat.setNick(view.getNickName());

    pendingChatModel = chat;
    view.onChat(pendingChatModel);

  }

  @Override
  public void onPhoto(String msg) {

    if (TextUtils.isEmpty(msg) == false) {
      if (view != null) {
        view.onAvatar(msg);
      }
    }
  }
  /**
   * Counts plays started by onHlsUrl. Only release resets it to 0, so within one session only the
   * first non-empty url is played from there.
   */
  int playRetryCount = 0;

  @Override
  public void onHlsUrl(final String lineUrl) {
    // Stored before the view check so startVideo can restart the latest url.
    lastPlayUrl = lineUrl;
    if (view == null) {
      return;
    }
    view.hideLoading();

    // For example, the first url plays and raises the count to 1. A later url is only stored in
    // lastPlayUrl, and startVideo is the way to play it. An empty url shows a failure message and
    // does not raise the count.
    if (this.playRetryCount >= 1) {
      return;
    }

    if (!TextUtils.isEmpty(lineUrl)) {

      this.playRetryCount++;
      this.mediaPlayer.play(lineUrl, view.getSurfaceHolder());
    } else {
      if (view != null) {
        view.showGiftResult(
            false,
            activity.getResources().getString(
                R.string.play_failure));
      }
    }

  }

  @Override
  public void release() {
    // Order of steps: leave the room, stop playback, reset the play counter, release the flower
    // controller, then unregister and drop activity and view.
    YYRoomBusiness.getInstance().leaveRoom();

    if (mediaPlayer != null) {
      mediaPlayer.stop();
    }
    // The reset lets the first HLS url of the next session play again.
    playRetryCount = 0;
    if (flowerController != null) {
      flowerController.release();
    }
    YYRoomBusiness.getInstance().setListener((IYYRoomListener) null);

    activity = null;
    view = null;
  }

  @Override
  public void onJoinFailed() {
    if (view != null) {
      view.showGiftResult(false, activity.getResources()
          .getString(R.string.enter_yy_failure));
      view.onEmpty();
    }
  }

  @Override
  public void onConnectFailed() {
    if (view != null) {
      view.hideLoading();
      view.showGiftResult(false, activity.getResources()
          .getString(R.string.connect_server_outtimed));
    }
  }

  @Override
  public void onGiftConfig(String url) {
    if (url != null) {
      // The loader and its listener are made once. Every later url reuses them and downloads again
      // into the app's files directory.
      if (giftConfig == null) {

        giftConfig = new GiftConfigLoader();
        giftConfig
            .setListener(new IYYGiftConfigLoader.Listener() {

              @Override
              public void onGiftsLoaded(List<GiftModel2> list) {
                if (view != null) {
                  view.onGiftList(list);
                }

              }
            });
      }
      giftConfig.downloadConfig(url, activity.getFilesDir()
          .getAbsolutePath());
    }
  }

  @Override
  public void onGuardianAdded(List<IYYGuardiansModel> list) {
    // 监护位排行实体 回调接口
    if (view != null) {
      view.onGuardians(list);
    }
  }

  @Override
  public void onNobleAdded(List<IYYNoblesModel> list) {
    // 贵族排行实体 回调接口
    if (view != null) {
      view.onNobles(list);
    }
  }

  /**
   * The gift id must be numeric text, because it is parsed into the gift type and Integer.parseInt
   * throws NumberFormatException otherwise. The sender is the view's nickname and the receiver is
   * the given user.
   */
  private IYYGiftModel buildGiftModel(GiftModel2 gift,
      IYYUserInfoModel user) {
    IYYGiftModel giftModel = new YYGiftModel();

    giftModel.setPrice(gift.getPrice());
    giftModel.setFromName(view.getNickName());
    giftModel.setGiftNum(0);
    giftModel.setGiftType(Integer.parseInt(gift.getId()));
    giftModel.setToName(user.getNick());
    giftModel.setToUid(user.getUid());
    giftModel.setTopSid(topSid);
    giftModel.setSubSid(subSid);
    return giftModel;

  }

  @Override
  public void onFlowerBroadcast(List<IYYFlowersModel> list) {
    // The list must be non-null. Each flower entry is passed to the view separately, in list
    // order.
    for (int i = 0; i < list.size(); i++) {
      IYYFlowersModel m = list.get(i);
      if (view != null) {
        view.onFlowers(m);
      }
    }
  }

  @Override
  public void onGiftBroadcast(List<IYYGiftModel> list) {
    if (list != null && view != null) {
      // Rows follow the broadcast order. With no gift config, convertGift returns null, so the
      // list then holds null entries.
      ArrayList<IYYPlainModel> what = new ArrayList<IYYPlainModel>();
      for (int i = 0; i < list.size(); i++) {
        IYYPlainModel c = convertGift(list
            .get(i));
        what.add(c);
      }
      view.onRankList(what);
    }
  }

  /**
   * Returns null when no config is loaded. The text is the model's toString() followed by the gift
   * or prop name. A prop match overrides the text and icon of a gift match.
   */
  private IYYPlainModel convertGift(IYYGiftModel models) {

    if (giftConfig == null) {
      return null;
    }
    List<GiftModel2> gList = giftConfig
        .getPaidProps();

    IYYPlainModel item = new YYPlainModel();
    // The image starts as the sender's name and is replaced only on a paid-gift match. A free-prop
    // match sets the text and icon but not the image.
    item.setImage(models.getFromName());
    if (gList != null && gList.size() > 0) {
      for (int i = 0; i < gList.size(); i++) {
        GiftModel2 giftitem = gList.get(i);
        if (giftitem.getId().equalsIgnoreCase(
            "" + models.getGiftType())) {
          item.setText(models.toString()
              + giftitem.getName());
          item.setIcon(giftitem.getIcon());
          item.setName(models.getToName());
          item.setImage(giftitem.getImageUrl());
          break;
        }
      }
    }

    List<FreePropsModel> proList = giftConfig
        .getFreeProps();
    if (proList != null && proList.size() > 0) {
      for (int i = 0; i < proList.size(); i++) {
        FreePropsModel proitem = proList.get(i);
        if (proitem.type.equalsIgnoreCase(""
            + models.getGiftType())) {
          item.setText(models.toString()
              + proitem.name);
          item.setIcon(proitem.icon);
          break;
        }
      }
    }
    // the row reads "送给<name>" and "<count>个": the gift's receiver and number
    item.setName(models.getToName());
    item.setCount(models.getGiftNum());

    return item;
  }

  @Override
  public void onConsumeConfirmRequest(IYYConsumesConfirmModel model) {
  }

  @Override
  public void onTopConsumesSub(IYYTopConsumesMessage msg) {
  }

  @Override
  public void onTopConsumes(IYYTopConsumesMessage msg) {

    if (view != null) {
      view.onConsumes(msg.getConsumes());
    }
  }

  @Override
  public void onRoomName(String notice) {
    if (view != null) {
      view.onTitleChanged(notice);
    }
  }

  @Override
  public void onUserInfoBroadcast(IYYUserInfoModel model) {

    // Only the mic user's info is kept; broadcasts for other uids are ignored.
    if (micUserId != null
        && micUserId.equals(model.getUid())) {

      if (model != null && view != null) {
        view.onNotice(model.getNick());
      }
      currentUser = model;
    }
    // 坐席用户Nick回调
  }

  @Override
  public void onUserInfo(IYYUserInfoMessage msg) {
    List<IYYUserInfoModel> user = msg.getUserInfos();
    if (user != null && user.size() > 0) {
      if (view != null) {
        // Each matching entry overwrites currentUser, so the last match wins. If none matches, an
        // earlier currentUser is still shown.
        for (int i = 0; i < user.size(); i++) {

          boolean isCurrentUser = micUserId != null
              && micUserId.equals(user.get(i)
                  .getUid());

          if (isCurrentUser) {
            currentUser = user.get(i);
          }
        }
        if (currentUser == null) {
          return;
        }
        view.onNotice(currentUser.getNick());
      }
    }
    // 批量获取nick信息
  }

  @Override
  public void onSongListUpdate(ISongListResult msg) {
    if (msg.hasMicUser() == true) {
      List<String> xuweiList = msg
          .getMicList();
      List<String> guaranteeList = msg
          .getChorusList();

      // The mic list takes precedence over the chorus list. For example, an empty mic list and
      // chorus ["77"] give micUserId "77".
      if (xuweiList != null && xuweiList.size() > 0)
        micUserId = xuweiList.get(0);
      else if (guaranteeList != null
          && guaranteeList.size() > 0)
        micUserId = guaranteeList.get(0);

      if (TextUtils.isEmpty(micUserId) == false) {
        // Nick and photo are requested for the mic user; user-info replies are then matched
        // against micUserId.
        YYRoomBusiness.getInstance().getNicks(
            micUserId);

        YYRoomBusiness.getInstance().getPhoto(
            micUserId, 5);

      } else {
        currentUser = null;
      }
    } else {
      // With no mic user, the view gets a fixed notice, zero counts and no avatar. currentUser is
      // cleared here only while a view is attached.
      if (view != null) {
        view.onNotice(" 无人上麦");
        view.onBalanceChanged(0);
        view.onStateChanged(0);
        view.onAvatar((String) null);
        currentUser = null;
      }

    }

    // 麦序 回调
  }

  @Override
  public void onFlowerConfig(IYYFlowerConfigModel model) {
    // The controller is made once, and each later config replaces the one it holds. Its count
    // listener forwards the first and left counts to the view.
    if (flowerController == null) {
      flowerController = new FlowerController();
      flowerController.setListener(new FlowerController.FlowerListener() {

        @Override
        public void onFlowerCount(int first, int left) {
          if (view != null) {
            view.onCountChanged(first, left);
          }
        }
      });
    }
    this.flowerController.setConfig(model);
  }

  /**
   * Sends one flower, named with the view's nickname, to the given uid and nick. It shares its
   * name with the public chat sendMessage but has a different signature.
   */
  private void sendMessage(String uid, String nick) {
    YYRoomBusiness.getInstance().sendFlower(
        uid, 1, view.getNickName(), nick);
  };

  @Override
  public void onKickoff(IYYKickoffModel model) {

  }

  @Override
  public void onFlowerChannelConfig(Boolean isFlowerEnable) {
    // The argument must be non-null, because it is unboxed into the boolean field.
    this.flowersEnabled = isFlowerEnable;
  }

  @Override
  public void setListener(YYRoomViewListener view) {
    this.view = view;
  }

  @Override
  public void pause() {
    if (this.mediaPlayer != null) {

      mediaPlayer.pause();
    }
  }

  @Override
  public void startVideo() {
    // Replays lastPlayUrl directly, without the playRetryCount limit applied in onHlsUrl.
    if (lastPlayUrl != null) {
      // Only restarts a player that exists and is not already playing. The url is whatever
      // onHlsUrl last stored, even one that onHlsUrl itself skipped.
      if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
        mediaPlayer.play(lastPlayUrl, view.getSurfaceHolder());
      }
    }
  }

  @Override
  public void sendFlower() {
    // Checks run in this order: channel enabled, controller present, config present, count above
    // 0, video playing, mic user known. Each failure shows its own message, except a missing
    // config and stopped video, which return silently.
    if (flowersEnabled) {

      if (flowerController != null) {
        IYYFlowerConfigModel m = flowerController
            .getConfig();
        if (m == null) {
          return;
        }

        if (m.getCurrentCount() > 0) {
          if (mediaPlayer != null
              && mediaPlayer.isPlaying()) {

            if (currentUser != null) {

              // On success, one flower is taken off the count and sent to the mic user, and the
              // decremented config is handed back to the controller.
              m.decrement();
              this.sendMessage(currentUser.getUid(),
                  currentUser.getNick());
              if (view != null) {
                view.showGiftResult(
                    false,
                    activity.getResources()
                        .getString(
                            R.string.flowers_already_sendout));
              }

              this.flowerController.setConfig(m);
              return;
            } else {
              if (this.view != null) {
                this.view.showGiftResult(
                    false,
                    activity.getResources()
                        .getString(
                            R.string.noget_host_info_failure));
              }

            }

          } else {
            return;
          }
        } else {
          if (this.view != null) {
            this.view.showGiftResult(
                false,
                activity.getResources()
                    .getString(
                        R.string.no_send_flower));
          }
        }
      } else {
        if (this.view != null) {
          this.view.showGiftResult(
              false,
              activity.getResources().getString(
                  R.string.no_send_flower_please));
        }

      }
    } else {

      if (this.view != null) {
        this.view.showGiftResult(
            false,
            activity.getResources().getString(
                R.string.room_not_flowers));
      }
    }
  }

  @Override
  public void onMembersRemoved(List<Integer> onlineList) {
    // Forwards the list unchanged to the view's VIP display.
    if (view != null)
      view.onVips(onlineList);
  }

}
