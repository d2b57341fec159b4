package com.ralnenix.kalaoke.impls.yy.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.ralnenix.kalaoke.impls.business.yy.GiftConfigLoader;
import com.ralnenix.kalaoke.impls.business.yy.VideoPlayer;
import com.ralnenix.kalaoke.impls.business.yy.YYRoomBusiness;
import com.ralnenix.kalaoke.impls.model.yy.GiftConfigItem;
import com.ralnenix.kalaoke.impls.model.yy.PropConfigItem;
import com.ralnenix.kalaoke.impls.model.yy.YYChatModel;
import com.ralnenix.kalaoke.impls.model.yy.YYGiftModel;
import com.ralnenix.kalaoke.impls.model.yy.YYPlainModel;
import com.ralnenix.kalaoke.impls.yy.flower.FlowerController;
import com.ralnenix.kalaoke.interfaces.yy.business.IYYChatExceptMessage;
import com.ralnenix.kalaoke.interfaces.yy.business.IYYGiftConfig;
import com.ralnenix.kalaoke.interfaces.yy.business.IYYLoginCallback;
import com.ralnenix.kalaoke.interfaces.yy.business.IYYMaixuMessage;
import com.ralnenix.kalaoke.interfaces.yy.business.IYYRoomEventListener;
import com.ralnenix.kalaoke.interfaces.yy.business.IYYSendGiftCallback;
import com.ralnenix.kalaoke.interfaces.yy.business.IYYSendGiftResultMessage;
import com.ralnenix.kalaoke.interfaces.yy.business.IYYTopConsumesMessage;
import com.ralnenix.kalaoke.interfaces.yy.business.IYYUserInfoMessage;
import com.ralnenix.kalaoke.interfaces.yy.presenter.IYYRoomView;
import com.ralnenix.kalaoke.interfaces.yy.presenter.YYRoomView;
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
import com.ralnenix.karaoke.yy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Links the room view to the YYRoomBusiness singleton. It registers itself as the event listener
 * in enterRoom and unregisters in release(). release() nulls view, so callbacks check it first.
 */
public       class YYRoomPresenter implements
    IYYRoomEventListener, YYRoomView {
  private VideoPlayer mediaPlayer;
  private IYYRoomView view;
  public String subSid;
  public String topSid;
  public IYYGiftConfig giftConfig;
  private String micUserId;
  private FlowerController flowerController;
  private IYYChatModel pendingChatModel;
  private boolean flowersEnabled;
  IYYUserInfoModel currentUser;
  private String lastPlayUrl;
  private Activity activity;

  public YYRoomPresenter(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void enterRoom() {

    // setView must be called before entering; without a view nothing starts.
    if (view == null) {

      return;
    }
    view.showLoading();

    subSid = view.getSubSid();
    topSid = view.getTopSid();
    YYRoomBusiness.getInstance().setListener(this);
    // If already logged in, it joins at once. Otherwise it joins only after login succeeds, and
    // only if both sids are non-empty.
    if (YYRoomBusiness.getInstance().isLoggedIn()) {
      if (view != null) {
        YYRoomBusiness.getInstance().setNickName(
            view.getNickName());
      }
      YYRoomBusiness.getInstance().joinRoom(subSid, topSid);

    } else {
      if (TextUtils.isEmpty(view.getLoginPassword())
          || TextUtils.isEmpty(view.getLoginAccount())) {

        // Missing credentials return before the player below is created, so mediaPlayer stays
        // null.
        return;
      }

      YYRoomBusiness.getInstance().login(
          view.getLoginAccount(), view.getLoginPassword(),
          new IYYLoginCallback() {

            @Override
            public void onLoginError(String msg) {

            }

            @Override
            public void onLoginSuccess() {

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
            public void onLoginFailed() {

            }

          });

    }
    // A new player is made on each enterRoom call. Its callbacks only drive the loading indicator,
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
          view.showMessage(false, msg);
        }
      }

      @Override
      public void onVideoSize(int w, int h) {

        if (view != null) {
          view.setVideoSize(w, h);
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
        IYYRoomView roomView = view;
        if (view != null)
          view.hideLoading();
      }
    });
  }

  @Override
  public void onHostFans(int id) {
    if (view != null)
      view.setHostFans(id);
  }

  @Override
  public void onHostLevel(int id) {
    // Negative levels are ignored.
    if (id >= 0 && view != null) {
      view.setHostLevel(id);
    }
  }

  @Override
  public void sendGift(int num, final GiftModel2 gift) {

    if (currentUser == null) {
      return;
    }

    // The model starts with count 0. The real count and the order id are set only once an order id
    // comes back.
    final IYYGiftModel giftModel = buildGiftModel(gift,
        currentUser);

    final IYYGiftModel giftModel1Fina = giftModel;

    final IYYSendGiftCallback call = new IYYSendGiftCallback() {

      @Override
      public void onOrderResult(String orderid, int needLogin,
          String reason) {

        // A non-empty order id means the order went through, and the gift is sent under that id.
        if (TextUtils.isEmpty(orderid) == false) {
          giftModel1Fina.setCount(num);
          giftModel1Fina.setOrderId(orderid);

          YYRoomBusiness.getInstance().sendGift(
              giftModel1Fina);

        } else {

          // Codes 6 and 7 open the login view. Any other failure shows the given reason, or a
          // default text when it is empty.
          if (needLogin == 6 || needLogin == 7) {
            if (view != null) {
              view.showLogin();
            }
          } else {
            if (view != null) {
              if (TextUtils.isEmpty(reason))
                reason = activity.getResources()
                    .getString(
                        R.string.get_orderid_failure);
              view.showMessage(true, reason);
            }
          }

        }

      }
    };

    // The order is requested through the view; the callback above receives its result.
    view.requestGiftOrder(giftModel1Fina, call);

  }

  @Override
  public void onSendGiftResult(IYYSendGiftResultMessage msg) {

    if (msg != null) {
      if (view != null) {
        view.showMessage(true, msg.getResultText());
        view.onGiftSent();

      }

    }

  }

  @Override
  public void onChatError(IYYChatExceptMessage msg) {
    if (msg != null) {
      if (view != null) {
        view.showChatError(pendingChatModel, "发送失败 ,"
            + msg.getReason());
      }

    }
  }

  @Override
  public void onComboBroadcast(IYYComboBcModel model) {

    if (view != null) {

    } else {
      return;
    }

    // The three lists are searched in turn for the decimal gift id, e.g. 12 matches "12". A later
    // match overwrites the image, so a prop with the same id beats a gift.
    if (giftConfig != null) {
      List<GiftConfigItem> list = giftConfig
          .getGiftItems();

      if (list != null && list.size() > 0) {
        for (int i = 0; i < list.size(); i++) {
          GiftConfigItem item = list.get(i);
          if (item.id.equalsIgnoreCase(""
              + model.getGiftId())) {
            model.setImage(item.imageUrl);
            break;
          }
        }
      }
      List<GiftModel2> gList = giftConfig
          .getGifts();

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

      List<PropConfigItem> proList = giftConfig
          .getPropItems();
      if (proList != null && proList.size() > 0) {
        for (int i = 0; i < proList.size(); i++) {
          PropConfigItem proitem = proList.get(i);
          if (proitem.id.equalsIgnoreCase(""
              + model.getGiftId())) {
            model.setImage(proitem.iconUrl);
            break;
          }
        }
      }

    }

    // Shown even with no config loaded, keeping the image it arrived with.
    view.showCombo(model);
  }

  @Override
  public void onChat(IYYChatModel model) {
    if (view != null)
      view.addChat(model);
  }

  @Override
  public void sendChat(String text) {

    if (view == null) {
      return;
    }
    if (TextUtils.isEmpty(text)) {
      view.showMessage(false, activity.getResources()
          .getString(R.string.please_input_speak));
      return;
    }

    YYRoomBusiness.getInstance().sendChat(
        view.getNickName(), text);

    IYYChatModel chat = new YYChatModel();
    chat.setContent(text);
    chat.setNick(view.getNickName());

    // Only the latest locally echoed chat is kept; onChatError attaches its failure text to this
    // one.
    pendingChatModel = chat;
    view.addChat(pendingChatModel);

  }

  @Override
  public void onHostPhoto(String msg) {

    if (TextUtils.isEmpty(msg) == false) {
      if (view != null) {
        view.setHostPhoto(msg);
      }
    }
  }
  int playRetryCount = 0;

  @Override
  public void onPlayUrl(final String lineUrl) {
    // Stored before the view check so resumePlay can restart the latest url.
    lastPlayUrl = lineUrl;
    if (view == null) {
      return;
    }
    view.hideLoading();

    // Only one play call is made until release() resets the counter. Later urls are stored in
    // lastPlayUrl but not played here.
    if (this.playRetryCount >= 1) {
      return;
    }

    if (!TextUtils.isEmpty(lineUrl)) {

      this.playRetryCount++;
      this.mediaPlayer.play(lineUrl, view.getVideoView());
    } else {
      if (view != null) {
        view.showMessage(
            false,
            activity.getResources().getString(
                R.string.play_failure));
      }
    }

  }

  @Override
  public void release() {
    YYRoomBusiness.getInstance().leaveRoom();

    if (mediaPlayer != null) {
      mediaPlayer.stop();
    }
    // Reset so the next session can play again.
    playRetryCount = 0;
    if (flowerController != null) {
      flowerController.release();
    }
    // Unregistered before dropping references so later room events stop reaching this presenter.
    YYRoomBusiness.getInstance().setListener((IYYRoomEventListener) null);

    activity = null;
    view = null;
  }

  @Override
  public void onJoinFailed() {
    if (view != null) {
      view.showMessage(false, activity.getResources()
          .getString(R.string.enter_yy_failure));
      view.exitRoom();
    }
  }

  @Override
  public void onTimeout() {
    if (view != null) {
      view.hideLoading();
      view.showMessage(false, activity.getResources()
          .getString(R.string.connect_server_outtimed));
    }
  }

  @Override
  public void onGiftConfigUrl(String url) {
    if (url != null) {
      // The loader and its listener are created once; later urls reload into the same loader,
      // using the app files directory.
      if (giftConfig == null) {

        giftConfig = new GiftConfigLoader();
        giftConfig
            .setListener(new IYYGiftConfig.GiftConfigListener() {

              @Override
              public void onLoaded(List<GiftModel2> list) {
                if (view != null) {
                  view.setGiftList(list);
                }

              }
            });
      }
      giftConfig.load(url, activity.getFilesDir()
          .getAbsolutePath());
    }
  }

  @Override
  public void onGuardians(List<IYYGuardiansModel> list) {
    // 监护位排行实体 回调接口
    if (view != null) {
      view.showGuardians(list);
    }
  }

  @Override
  public void onNobles(List<IYYNoblesModel> list) {
    // 贵族排行实体 回调接口
    if (view != null) {
      view.showNobles(list);
    }
  }

  private IYYGiftModel buildGiftModel(GiftModel2 gift,
      IYYUserInfoModel user) {
    IYYGiftModel giftModel = new YYGiftModel();

    giftModel.setPrice(gift.getPrice());
    // Sender is this view's nick and receiver is the given user, in this room's topSid. The gift
    // id must parse as an int or parseInt throws.
    giftModel.setSenderNick(view.getNickName());
    giftModel.setCount(0);
    giftModel.setGiftId(Integer.parseInt(gift.getId()));
    giftModel.setReceiverNick(user.getNick());
    giftModel.setReceiverUid(user.getUid());
    giftModel.setTopSid(topSid);
    return giftModel;

  }

  @Override
  public void onFlowers(List<IYYFlowersModel> list) {
    for (int i = 0; i < list.size(); i++) {
      IYYFlowersModel m = list.get(i);
      if (view != null) {
        view.showFlowers(m);
      }
    }
  }

  @Override
  public void onGifts(List<IYYGiftModel> list) {
    if (list != null && view != null) {
      ArrayList<IYYPlainModel> what = new ArrayList<IYYPlainModel>();
      for (int i = 0; i < list.size(); i++) {
        IYYPlainModel c = convertGift(list
            .get(i));
        what.add(c);
      }
      view.showGifts(what);
    }
  }

  /**
   * Returns null when no config is loaded. The text is the model's toString() followed by the gift
   * or prop name. A prop match overrides the text and icon of a gift match. Nick always ends as
   * the sender nick.
   */
  private IYYPlainModel convertGift(IYYGiftModel models) {

    if (giftConfig == null) {
      return null;
    }
    List<GiftModel2> gList = giftConfig
        .getGifts();

    IYYPlainModel item = new YYPlainModel();
    item.setImage(models.getSenderNick());
    if (gList != null && gList.size() > 0) {
      for (int i = 0; i < gList.size(); i++) {
        GiftModel2 giftitem = gList.get(i);
        if (giftitem.getId().equalsIgnoreCase(
            "" + models.getGiftId())) {
          item.setText(models.toString()
              + giftitem.getName());
          item.setIcon(giftitem.getIcon());
          item.setNick(models.getReceiverNick());
          item.setImage(giftitem.getImageUrl());
          break;
        }
      }
    }

    List<PropConfigItem> proList = giftConfig
        .getPropItems();
    if (proList != null && proList.size() > 0) {
      for (int i = 0; i < proList.size(); i++) {
        PropConfigItem proitem = proList.get(i);
        if (proitem.id.equalsIgnoreCase(""
            + models.getGiftId())) {
          item.setText(models.toString()
              + proitem.name);
          item.setIcon(proitem.iconUrl);
          break;
        }
      }
    }
    item.setNick(models.getSenderNick());

    return item;
  }

  @Override
  public void onConsumesConfirm(IYYConsumesConfirmModel model) {
  }

  @Override
  public void onTopConsumesBroadcast(IYYTopConsumesMessage msg) {
  }

  @Override
  public void onTopConsumes(IYYTopConsumesMessage msg) {

    if (view != null) {
      view.showTopConsumes(msg.getTopConsumes());
    }
  }

  @Override
  public void onRoomNotice(String notice) {
    if (view != null) {
      view.showRoomNotice(notice);
    }
  }

  @Override
  public void onUserInfo(IYYUserInfoModel model) {

    // Only the user currently on mic becomes currentUser, the receiver of gifts and flowers.
    if (micUserId != null
        && micUserId.equals(model.getUid())) {

      if (model != null && view != null) {
        view.setHostNick(model.getNick());
      }
      currentUser = model;
    }
    // 坐席用户Nick回调
  }

  @Override
  public void onUserInfos(IYYUserInfoMessage msg) {
    List<IYYUserInfoModel> user = msg.getUsers();
    if (user != null && user.size() > 0) {
      if (view != null) {
        for (int i = 0; i < user.size(); i++) {

          // The last entry matching micUserId wins. With no match, the previous currentUser is
          // kept and shown.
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
        view.setHostNick(currentUser.getNick());
      }
    }
    // 批量获取nick信息
  }

  @Override
  public void onMaixu(IYYMaixuMessage msg) {
    if (msg.hasMicUser() == true) {
      List<String> xuweiList = msg
          .getXuweiList();
      List<String> guaranteeList = msg
          .getGuaranteeList();

      // The host is the first entry of the xuwei list, else of the guarantee list. When both are
      // empty, micUserId keeps its previous value.
      if (xuweiList != null && xuweiList.size() > 0)
        micUserId = xuweiList.get(0);
      else if (guaranteeList != null
          && guaranteeList.size() > 0)
        micUserId = guaranteeList.get(0);

      if (TextUtils.isEmpty(micUserId) == false) {
        // Nick and photo arrive later through onUserInfo/onUserInfos and onHostPhoto.
        YYRoomBusiness.getInstance().getNicks(
            micUserId);

        YYRoomBusiness.getInstance().getPhoto(
            micUserId, 5);

      } else {
        currentUser = null;
      }
    } else {
      if (view != null) {
        view.setHostNick(" 无人上麦");
        view.setHostLevel(0);
        view.setHostFans(0);
        view.setHostPhoto((String) null);
        // currentUser is cleared only when a view is attached.
        currentUser = null;
      }

    }

    // 麦序 回调
  }

  @Override
  public void onFlowerConfig(IYYFlowerConfigModel model) {
    // Created once; each config that arrives replaces the previous one.
    if (flowerController == null) {
      flowerController = new FlowerController();
      flowerController.setListener(new FlowerController.FlowerListener() {

        @Override
        public void onFlowerCount(int first, int left) {
          if (view != null) {
            view.showFlowerCount(first, left);
          }
        }
      });
    }
    this.flowerController.setConfig(model);
  }

  private void sendMessage(String uid, String nick) {
    // Always sends a count of 1 from this view's nick to the given user.
    YYRoomBusiness.getInstance().sendFlower(
        uid, 1, view.getNickName(), nick);
  };

  @Override
  public void onKickoff(IYYKickoffModel model) {

  }

  @Override
  public void onFlowerEnabled(Boolean isFlowerEnable) {
    this.flowersEnabled = isFlowerEnable;
  }

  @Override
  public void setView(IYYRoomView view) {
    this.view = view;
  }

  @Override
  public void pausePlay() {
    if (this.mediaPlayer != null) {

      mediaPlayer.pause();
    }
  }

  @Override
  public void resumePlay() {
    // Replays lastPlayUrl directly, without the playRetryCount limit applied in onPlayUrl.
    if (lastPlayUrl != null) {
      if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
        mediaPlayer.play(lastPlayUrl, view.getVideoView());
      }
    }
  }

  @Override
  public void sendFlower() {
    // Checks in order: room allows flowers, config received, count above 0, video playing, host
    // known. If the video is not playing it returns silently.
    if (flowersEnabled) {

      if (flowerController != null) {
        IYYFlowerConfigModel m = flowerController
            .getConfig();
        if (m == null) {
          return;
        }

        if (m.getFlowerCount() > 0) {
          if (mediaPlayer != null
              && mediaPlayer.isPlaying()) {

            if (currentUser != null) {

              // On success one flower is consumed locally and the changed config is set back on
              // the controller.
              m.consumeFlower();
              this.sendMessage(currentUser.getUid(),
                  currentUser.getNick());
              if (view != null) {
                view.showMessage(
                    false,
                    activity.getResources()
                        .getString(
                            R.string.flowers_already_sendout));
              }

              this.flowerController.setConfig(m);
              return;
            } else {
              if (this.view != null) {
                this.view.showMessage(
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
            this.view.showMessage(
                false,
                activity.getResources()
                    .getString(
                        R.string.no_send_flower));
          }
        }
      } else {
        if (this.view != null) {
          this.view.showMessage(
              false,
              activity.getResources().getString(
                  R.string.no_send_flower_please));
        }

      }
    } else {

      if (this.view != null) {
        this.view.showMessage(
            false,
            activity.getResources().getString(
                R.string.room_not_flowers));
      }
    }
  }

  @Override
  public void onOnlineList(List<Integer> onlineList) {
    if (view != null)
      view.showOnlineList(onlineList);
  }

}
