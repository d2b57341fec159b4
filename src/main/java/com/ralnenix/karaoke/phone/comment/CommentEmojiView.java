/*
 * Builds a chat attachment panel of icon-and-label buttons, whose set depends on showWorks and
 * type, and turns each press into an outgoing chat message or a listener call. onClick routes
 * every press by the ChatType given to the constructor: ChatType.其他 gets single-image picking with
 * no local preview, and any other value gets multi-select, local previews and UUID-tagged uploads.
 * Picked or cropped images go through the upload business from KaraokeFactory and, once the server
 * JSON is parsed, reach OnMessageSendListener as type 2; works are sent as type 6. Gift,
 * red-packet and go-room buttons only notify listeners installed through the setters.
 */
package com.ralnenix.karaoke.phone.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.business.upimage.UpImageResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadBusiness;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadFileResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActionDispatcher;
import com.ralnenix.karaoke.phone.util.CropImageLauncher;
import com.ralnenix.karaoke.phone.util.PicSelector;
import com.ralnenix.karaoke.phone.util.PictureShareManager;
import com.ralnenix.karaoke.util.TaskExecutor;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class CommentEmojiView extends UIRelativeLayout implements IUIViewBase.OnClickListener {

    /**
     * Receives every outgoing message and upload failure; most paths call it without a null check,
     * so setClickImgListener must run before any button can be used.
     */
    OnMessageSendListener messageListener;
    /**
     * Optional; when set, it gets a local preview of each image, tagged with a fresh UUID, before
     * that image is uploaded or sent.
     */
    OnImageSentListener imageSentListener;
    OnGiftListener giftListener;
    /**
     * Reassigned on each uploadImages call; the other upload paths fetch the business object
     * directly and do not store it.
     */
    IUploadBusiness uploadBusiness;
    RequestParams params = new RequestParams();
    MenuItemView albumButton;//相册选取
    MenuItemView screenshotButton;
    MenuItemView cameraButton;//拍照选取
    MenuItemView myWorksButton;//我的作品
    MenuItemView giftButton;//礼物
    MenuItemView redPacketButton;//红包
    MenuItemView groupRedPacketButton;//群聊红包
    MenuItemView goRoomButton;//去房间
    private OnGoRoomListener goRoomListener;
    private OnGroupChatListener groupChatListener;
    private OnRedPacketListener redPacketListener;

    public void setRedPacketListener(OnRedPacketListener listener) {
        redPacketListener = listener;
    }


    public void setGiftListener(OnGiftListener listener) {
        giftListener = listener;
    }


    public void setGoRoomListener(OnGoRoomListener listener) {
        goRoomListener = listener;
    }

    public void setGroupChatListener(OnGroupChatListener listener) {
        groupChatListener = listener;
    }

    public void setImageSentListener(OnImageSentListener listener) {
        imageSentListener = listener;
    }

    /**
     * ct selects the click handler. showWorks adds the works and gift buttons. type chooses the
     * extra second-row buttons: 1 adds a group red packet button beside the gift button (only with
     * showWorks), 2 adds a go-room button, and 3 adds a red packet button followed by a go-room
     * button.
     */
    public CommentEmojiView(Context context2, ChatType ct, boolean showWorks, int type) {
        super(context2);
        chatType = ct;

        albumButton = new MenuItemView(getContext());
        albumButton.setLayout(40, 38, 250, -2);
        // Each id must be set before later buttons read it through getViewId for their layout
        // rules.
        albumButton.setViewId(100);
        albumButton.setIconAndText(R.drawable.pic_view_sjxc_selector, ResourceUtil.getString(R.string.ty_sjxc));
        albumButton.setOnClickListener(this);
        addView(albumButton);


        screenshotButton = new MenuItemView(getContext());
        screenshotButton.setLayout(0, 38, 250, -2);
        screenshotButton.setViewId(200);
        screenshotButton.setIconAndText(R.drawable.pic_view_tlxc_selector, ResourceUtil.getString(R.string.ty_tlxc));
        screenshotButton.setOnClickListener(this);
        // Rule numbers are RelativeLayout constants paired with an anchor id: 1 is RIGHT_OF, 3 is
        // BELOW and 9 is ALIGN_PARENT_LEFT. The first row therefore runs album, screenshot,
        // camera, works, and every second-row button sits below album.
        addView(screenshotButton, 0, 1, albumButton.getViewId());


        cameraButton = new MenuItemView(getContext());
        cameraButton.setLayout(0, 38, 250, -2);
        cameraButton.setViewId(1033);
        cameraButton.setIconAndText(R.drawable.pic_view_pz_selector, ResourceUtil.getString(R.string.ty_pz));
        cameraButton.setOnClickListener(this);
        addView(cameraButton, 0, 1, screenshotButton.getViewId());

        // Without showWorks, neither the works nor the gift button exists, so getGiftButton
        // returns null and the type 1 group red packet button is never built.
        if (showWorks) {
            myWorksButton = new MenuItemView(getContext());
            myWorksButton.setLayout(0, 38, 250, -2);
            myWorksButton.setIconAndText(R.drawable.pic_view_wdzp_selector, ResourceUtil.getString(R.string.ugc_setting_myWork_name));
            myWorksButton.setOnClickListener(this);
            addView(myWorksButton, 0, 1, cameraButton.getViewId());


            giftButton = new MenuItemView(getContext());
            giftButton.setLayout(40, 45, 250, -2);
            giftButton.setViewId(1038);
            giftButton.setIconAndText(R.drawable.pic_view_lw_selector, ResourceUtil.getString(R.string.ty_send_gift));
            giftButton.setOnClickListener(this);
            giftButton.addRule(9);
            addView(giftButton, 0, 3, albumButton.getViewId());


            if (type == 1) {
                groupRedPacketButton = new MenuItemView(getContext());
                groupRedPacketButton.setLayout(0, 45, 250, -2);
                groupRedPacketButton.setViewId(1138);
                groupRedPacketButton.setIconAndText(R.drawable.pic_view_zshb_selector, ResourceUtil.getString(R.string.red_packet_group_chat));
                groupRedPacketButton.setOnClickListener(this);
                // Placed right of the gift button, so giftButton's id 1038 must already be
                // assigned.
                groupRedPacketButton.addRule(1, giftButton.getViewId());
                addView(groupRedPacketButton, 0, 3, albumButton.getViewId());
            }
        }
        // For type 3, the red packet button starts the second row at the left edge and go-room
        // follows to its right, labelled with the group-chat go-room text.
        if (type == 3) {
            redPacketButton = new MenuItemView(getContext());
            redPacketButton.setLayout(40, 45, 250, -2);
            redPacketButton.setViewId(1039);
            redPacketButton.setIconAndText(R.drawable.pic_view_zshb_selector, ResourceUtil.getString(R.string.red_packet_group_chat));
            redPacketButton.setOnClickListener(this);
            redPacketButton.addRule(9);
            addView(redPacketButton, 0, 3, albumButton.getViewId());

            goRoomButton = new MenuItemView(getContext());
            goRoomButton.setLayout(0, 45, 250, -2);
            goRoomButton.setViewId(1040);

            if (type == 2) {
                goRoomButton.setIconAndText(R.drawable.pic_view_qlzbj_selector, ResourceUtil.getString(R.string.jia_zu_go_room));
            } else if (type == 3) {
                goRoomButton.setIconAndText(R.drawable.pic_view_qlzbj_selector, ResourceUtil.getString(R.string.group_chat_go_room));
            }
            goRoomButton.setOnClickListener(this);
            goRoomButton.addRule(1, redPacketButton.getViewId());
            addView(goRoomButton, 0, 3, albumButton.getViewId());

        }
        if (type == 3 && redPacketButton == null) {
            redPacketButton = new MenuItemView(getContext());
            redPacketButton.setLayout(40, 45, 250, -2);
            redPacketButton.setViewId(1039);
            redPacketButton.setIconAndText(R.drawable.pic_view_zshb_selector, ResourceUtil.getString(R.string.red_packet_group_chat));
            redPacketButton.setOnClickListener(this);
            redPacketButton.addRule(9);
            addView(redPacketButton, 0, 3, albumButton.getViewId());

            goRoomButton = new MenuItemView(getContext());
            goRoomButton.setLayout(0, 45, 250, -2);
            goRoomButton.setViewId(1040);

            if (type == 2) {
                goRoomButton.setIconAndText(R.drawable.pic_view_qlzbj_selector, ResourceUtil.getString(R.string.jia_zu_go_room));
            } else if (type == 3) {
                goRoomButton.setIconAndText(R.drawable.pic_view_qlzbj_selector, ResourceUtil.getString(R.string.group_chat_go_room));
            }
            goRoomButton.setOnClickListener(this);
            goRoomButton.addRule(1, redPacketButton.getViewId());
            addView(goRoomButton, 0, 3, albumButton.getViewId());


        }
        // Type 2 gets a single go-room button of its own at the start of the second row, with id
        // 1041 instead of 1040.
        if (type == 2) {
            goRoomButton = new MenuItemView(getContext());
            goRoomButton.setLayout(40, 45, 250, -2);
            goRoomButton.setViewId(1041);
            goRoomButton.setIconAndText(R.drawable.pic_view_qlzbj_selector, ResourceUtil.getString(R.string.jia_zu_go_room));
            goRoomButton.setOnClickListener(this);
            goRoomButton.addRule(9);
            addView(goRoomButton, 0, 3, albumButton.getViewId());
        }
    }

    /**
     * Declared after the constructor, but as a field initializer it runs before the constructor
     * body, so the assignment from ct there always replaces this default.
     */
    ChatType chatType = ChatType.其他;

    /**
     * Only 其他 is compared in onClick; the other constants all take the handleTypedClick path, and
     * chatType is also passed on to ActionDispatcher.
     */
    public enum ChatType {
        私聊, 群聊, 直播, 其他
    }

    /**
     * One grid cell: a 170x170 icon with its label below, both centred horizontally; it is an
     * inner class, so each instance holds a reference to the enclosing panel.
     */
    public class MenuItemView extends UIRelativeLayout {

        UIImageView iconView;
        UITextView titleView;

        public MenuItemView(Context context2) {
            super(context2);
            iconView = new UIImageView(context2);
            iconView.setSize(170, 170);
            iconView.setViewId(100);
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(iconView, 14);

            titleView = new UITextView(context2);
            titleView.setLayout(0, 12, -2, 48);
            TextStyler.applyStyle(titleView, 14);
            // Rule 14 is CENTER_HORIZONTAL, and 3 is BELOW the icon's id 100, which only has to be
            // unique within this cell.
            addView(titleView, 14, 3, iconView.getViewId());


        }


        public void setIconAndText(int icon, String text) {

            iconView.setImageResource(icon);

            titleView.setText(text);
        }
    }

    // 上传列表中的第一张图片，成功或失败后继续上传剩余图片
    private void uploadImages(final ArrayList<ImageInfo> imageInfos) {
        // Works through the list as a queue, one upload at a time: each callback removes the head
        // and recurses, so [A, B, C] uploads A, then B, then C, and an empty list ends the chain.
        if (imageInfos.size() <= 0) return;

        final ImageInfo info = imageInfos.get(0);
        // A null head returns without being removed, so any entries after it are never uploaded.
        if (info == null) return;

        File file = new File(info.path);
        HashMap<String, String> header = new HashMap<>();
        header.put("m_fileName", file.getName());
        header.put("uType", "image");

        // chatInterface is sent by this queued path and by the typed camera path; the single-image
        // paths send albumimage instead.
        header.put("imagetype", "chatInterface");
        uploadBusiness = KaraokeFactory.getInstance().getBusinessFactory().getUploadBusiness();
        // info.uuid, the same UUID already handed to onImageSent, is passed as the last argument,
        // and the objUrl the callbacks receive is forwarded unchanged to messageListener.
        uploadBusiness.upload(header, file, new IBusinessListener() {
            @Override
            public void onLoadComplete(Object data, Object objUrl) {

                onUploaded((IUploadFileResult) data, objUrl);
            }

            // Not an interface override; onLoadComplete casts its data to IUploadFileResult and
            // delegates here.
            public void onUploaded(IUploadFileResult result, Object objUrl) {
                UpImageResult upImageResult = new UpImageResult();
                upImageResult.parseJson(result.getJson());
                RequestParams params = new RequestParams();
                params.put("file", upImageResult.getAlbumImage());
                params.put("smallimage", upImageResult.getAlbumSmall());
                // Width and height come from the bounds read before the upload, not from the
                // server reply.
                params.put("height", info.height);
                params.put("width", info.width);
                messageListener.onSendMessage(params, 2, objUrl);
                if (imageInfos.size() > 0) {
                    imageInfos.remove(imageInfos.get(0));
                    uploadImages(imageInfos);
                }
            }

            @Override
            public void onLoading(Object curLength) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object objUrl) {
                // A failed image still advances the queue: it is reported as type 2 with its
                // objUrl, a toast shows the error message, and the next image is uploaded.
                messageListener.onSendFailed(2, objUrl);
                Toasts.showDefaultToast(getContext(), error.getErrorMessage());
                if (imageInfos.size() > 0) {
                    imageInfos.remove(imageInfos.get(0));
                    uploadImages(imageInfos);
                }
            }

        }, info.uuid);
    }

    /**
     * Per-image record for the queue: the local path, the UUID used both for the preview and as
     * the upload token, and the pixel sizes from the bounds decode (-1 if decoding failed).
     */
    class ImageInfo {
        String path;
        Object uuid;
        int width;
        int height;
    }

    @Override
    public void onClick(IUIViewBase iuiViewBase) {
        // Only ChatType.其他 gets the simpler handler; null or any other value takes
        // handleTypedClick.
        if (chatType == ChatType.其他) {
            handleOtherTypeClick(iuiViewBase);
        } else {
            handleTypedClick(iuiViewBase);
        }
    }

    /**
     * Simpler flow: one picture at a time, no local preview, objUrl sent as an empty string, and
     * upload failures shown only as a toast, never through onSendFailed.
     */
    private void handleOtherTypeClick(IUIViewBase view) {
        if (view == this.albumButton) {
            // Picker mode 0 yields a single path through onPicked; onPickedList and onCancel here
            // only reset the picker.
            PicSelector.getInstance().openPicker(
                    (Activity) this.getContext(),
                    0,
                    new PicSelector.SelectCallback() {
                        @Override
                        public void onPicked(String picturePath) {
                            File file = new File(picturePath);
                            HashMap<String, String> header = new HashMap<>();
                            header.put("m_fileName", file.getName());
                            header.put("uType", "image");
                            header.put("imagetype", "albumimage");
                            KaraokeFactory.getInstance().getBusinessFactory()
                                    .getUploadBusiness().upload(header, file, new IBusinessListener() {
                                        @Override
                                        public void onLoadComplete(Object data, Object objUrl) {
                                            onUploaded((IUploadFileResult) data, objUrl);
                                        }

                                        public void onUploaded(IUploadFileResult result, Object objUrl) {
                                            UpImageResult upImageResult = new UpImageResult();
                                            upImageResult.parseJson(result.getJson());
                                            RequestParams params = new RequestParams();
                                            params.put("file", upImageResult.getAlbumImage());
                                            params.put("smallimage", upImageResult.getAlbumSmall());
                                            // No width or height are sent here, unlike the typed
                                            // paths.
                                            messageListener.onSendMessage(params, 2, "");
                                        }

                                        @Override
                                        public void onLoading(Object curLength) {

                                        }

                                        @Override
                                        public void onLoadFailed(IDataSourceError error, Object objUrl) {
                                            Toasts.showDefaultToast(getContext(), error.getErrorMessage());
                                        }

                                    }, "");
                            // Every picker callback ends by calling openPicker again with a null
                            // activity and callback.
                            PicSelector.getInstance().openPicker(
                                    null,
                                    0, null);
                        }

                        @Override
                        public void onPickedList(java.util.ArrayList<String> picPaths) {
                            PicSelector.getInstance().openPicker(
                                    null,
                                    0, null);
                        }

                        @Override
                        public void onCancel() {
                            PicSelector.getInstance().openPicker(
                                    null,
                                    0, null);
                        }
                    });
        } else if (view == screenshotButton) {
            // Single-result callback: the returned paths are sent as they are, with no upload.
            PictureShareManager.getInstance().open((Activity) getContext(), new PictureShareManager.PictureShareCallback() {
                @Override
                public void onShared(String imagePath, String smallImagePath) {
                    RequestParams params = new RequestParams();
                    params.put("file", imagePath);
                    params.put("smallimage", smallImagePath);
                    messageListener.onSendMessage(params, 2, "");
                    // The cast is needed because open has overloads for both callback types, so a
                    // bare null would be ambiguous.
                    PictureShareManager.getInstance().open((Activity) null, (PictureShareManager.PictureShareCallback) null);
                }
            });
        } else if (view == this.cameraButton) {
            // The context is cast to BaseActivity, so the panel must live in a BaseActivity
            // subclass or this throws ClassCastException.
            CropImageLauncher.getInstance().startCropWithOptions((BaseActivity) getContext(), 0, false, new CropImageLauncher.CropCallback() {
                @Override
                public void onCropResult(String imagePath) {
                    CropImageLauncher.getInstance().startCropWithOptions(null, 0, false, null);
                    File file = new File(imagePath);
                    HashMap<String, String> header = new HashMap<>();
                    header.put("m_fileName", file.getName());
                    header.put("uType", "image");
                    header.put("imagetype", "albumimage");
                    KaraokeFactory.getInstance().getBusinessFactory()
                            .getUploadBusiness().upload(header, file, new IBusinessListener() {
                                @Override
                                public void onLoadComplete(Object data, Object objUrl) {
                                    onUploaded((IUploadFileResult) data, objUrl);
                                }

                                public void onUploaded(IUploadFileResult result, Object objUrl) {
                                    UpImageResult upImageResult = new UpImageResult();
                                    upImageResult.parseJson(result.getJson());
                                    RequestParams params = new RequestParams();
                                    params.put("file", upImageResult.getAlbumImage());
                                    params.put("smallimage", upImageResult.getAlbumSmall());
                                    messageListener.onSendMessage(params, 2, "");
                                }

                                @Override
                                public void onLoading(Object curLength) {

                                }

                                @Override
                                public void onLoadFailed(IDataSourceError error, Object objUrl) {
                                    Toasts.showDefaultToast(getContext(), error.getErrorMessage());
                                }

                            }, "");
                }
            });
        } else if (view == myWorksButton) {
            // chatType is passed to the dispatcher, and the chosen work comes back through
            // onResult.
            ActionDispatcher.getInstance().startAction((Activity) getContext(), chatType, new ActionDispatcher.ActionListener() {
                @Override
                public void onResult(int id, String name, String image, String compeletName, String content) {
                    Toasts.showToast(getContext(), name);
                    RequestParams params = new RequestParams();
                    params.put("mvImage", image);
                    params.put("mvName", name);
                    params.put("userName", compeletName);
                    params.put("mvId", id);
                    // This path sends the text under content with objUrl "", while the typed path
                    // sends it under mood with a fresh UUID, so receivers see different keys
                    // depending on the chat type.
                    params.put("content", content);


                    messageListener.onSendMessage(params, 6, "");
                    ActionDispatcher.getInstance().startAction(null, null, null);
                }
            });
        } else if (view == this.giftButton) {
            // Only the gift button is forwarded; the red packet and go-room buttons have no branch
            // here, so under ChatType.其他 their presses do nothing.
            handleTypedClick(view);
        }

    }


    /**
     * Installs messageListener, the receiver of every sent message and reported failure in this
     * panel.
     */
    public void setClickImgListener(OnMessageSendListener listener) {
        this.messageListener = listener;
    }

    /**
     * Full flow: multi-select with local previews, a UUID token for each image, and failures
     * reported through onSendFailed with the same token the preview carried.
     */
    private void handleTypedClick(IUIViewBase view) {
        if (view == this.albumButton) {
            // Picker mode 1 delivers paths through onPickedList; a single onPicked result only
            // resets the picker and sends nothing.
            PicSelector.getInstance().openPicker(
                    (Activity) this.getContext(),
                    1,
                    new PicSelector.SelectCallback() {
                        @Override
                        public void onPicked(String picturePath) {

                            PicSelector.getInstance().openPicker(
                                    null,
                                    0, null);
                        }

                        @Override
                        public void onPickedList(final java.util.ArrayList<String> picPaths) {
                            // The bounds decoding and the first upload run on the TaskExecutor
                            // pool, so onImageSent is also called from that executor's thread
                            // rather than the caller's.
                            TaskExecutor.executor.submit(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<ImageInfo> imageInfos = new ArrayList<>();
                                    for (int i = 0; i < picPaths.size(); i++) {
                                        UUID uuid = UUID.randomUUID();
                                        String path = picPaths.get(i);
                                        BitmapFactory.Options ops = new BitmapFactory.Options();
                                        // inJustDecodeBounds makes decodeFile fill only outWidth
                                        // and outHeight without loading pixels, so large photos
                                        // need no bitmap memory here.
                                        ops.inJustDecodeBounds = true;
                                        BitmapFactory.decodeFile(path, ops);
                                        int imageWidth = ops.outWidth;
                                        int imageHeight = ops.outHeight;
                                        ImageInfo info = new ImageInfo();
                                        info.path = path;
                                        info.uuid = uuid;
                                        info.width = imageWidth;
                                        info.height = imageHeight;
                                        imageInfos.add(info);
                                        // All previews for the batch are raised here, in pick
                                        // order, before the first upload starts.
                                        if (imageSentListener != null) {
                                            RequestParams params = new RequestParams();
                                            params.put("file", "file:///" + path);
                                            params.put("smallimage", "file:///" + path);
                                            params.put("height", imageHeight);
                                            params.put("width", imageWidth);
                                            imageSentListener.onImageSent(params, uuid);
                                        }
                                    }
                                    uploadImages(imageInfos);
                                }
                            });
                            // The reset happens right after submit, without waiting for the
                            // background task, which keeps its own reference to picPaths.
                            PicSelector.getInstance().openPicker(
                                    null,
                                    0, null);
                        }

                        @Override
                        public void onCancel() {
                            PicSelector.getInstance().openPicker(
                                    null,
                                    0, null);
                        }
                    });
        } else if (view == screenshotButton) {
            // List callback: screenshots are sent at once with no upload, and the preview and the
            // message share one params object and one UUID.
            PictureShareManager.getInstance().open((Activity) getContext(), new PictureShareManager.PictureShareListCallback() {
                @Override
                public void onSharedList(ArrayList<String> imagePaths, ArrayList<String> smallImagePaths) {

                    // smallImagePaths is read by the same index, so it must have at least as many
                    // entries as imagePaths.
                    for (int i = 0; i < imagePaths.size(); i++) {
                        UUID uuid = UUID.randomUUID();
                        String path = imagePaths.get(i);
                        String smallPath = smallImagePaths.get(i);
                        RequestParams params = new RequestParams();
                        params.put("file", path);
                        params.put("smallimage", smallPath);
                        // Fixed sizes of 300 by 400 are sent for every screenshot instead of
                        // measured ones.
                        params.put("height", 300);
                        params.put("width", 400);
                        if (imageSentListener != null) {
                            imageSentListener.onImageSent(params, uuid);
                        }
                        // Only this path null-checks messageListener.
                        if (messageListener != null) {
                            messageListener.onSendMessage(params, 2, uuid);
                        }
                    }
                    PictureShareManager.getInstance().open((Activity) null, (PictureShareManager.PictureShareListCallback) null);
                }
            });
        } else if (view == this.cameraButton) {
            CropImageLauncher.getInstance().startCropWithOptions((BaseActivity) getContext(), 0, false, new CropImageLauncher.CropCallback() {
                @Override
                public void onCropResult(final String imagePath) {

                    // The cropper is reset before decoding; the bounds decode then runs on
                    // whichever thread delivers onCropResult, and the preview and the upload share
                    // one UUID.
                    CropImageLauncher.getInstance().startCropWithOptions(null, 0, false, null);
                    UUID uuid = UUID.randomUUID();
                    BitmapFactory.Options ops = new BitmapFactory.Options();
                    ops.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, ops);
                    final int imageWidth = ops.outWidth;
                    final int imageHeight = ops.outHeight;
                    if (imageSentListener != null) {
                        RequestParams params = new RequestParams();
                        params.put("file", "file:///" + imagePath);
                        params.put("smallimage", "file:///" + imagePath);
                        params.put("height", imageHeight);
                        params.put("width", imageWidth);
                        imageSentListener.onImageSent(params, uuid);
                    }
                    File file = new File(imagePath);
                    HashMap<String, String> header = new HashMap<>();
                    header.put("m_fileName", file.getName());
                    header.put("uType", "image");
                    header.put("imagetype", "chatInterface");
                    KaraokeFactory.getInstance().getBusinessFactory()
                            .getUploadBusiness().upload(header, file, new IBusinessListener() {
                                @Override
                                public void onLoadComplete(Object data, Object objUrl) {
                                    onUploaded((IUploadFileResult) data, objUrl);
                                }

                                public void onUploaded(IUploadFileResult result, Object objUrl) {
                                    UpImageResult upImageResult = new UpImageResult();
                                    upImageResult.parseJson(result.getJson());
                                    RequestParams params = new RequestParams();
                                    params.put("file", upImageResult.getAlbumImage());
                                    params.put("smallimage", upImageResult.getAlbumSmall());
                                    params.put("height", imageHeight);
                                    params.put("width", imageWidth);
                                    // Uses the width and height captured before the upload, as the
                                    // queued path does.
                                    messageListener.onSendMessage(params, 2, objUrl);
                                }

                                @Override
                                public void onLoading(Object curLength) {

                                }

                                @Override
                                public void onLoadFailed(IDataSourceError error, Object objUrl) {
                                    // There is only one image, so a failure reports it and stops;
                                    // there is no queue to advance.
                                    messageListener.onSendFailed(2, objUrl);
                                    Toasts.showDefaultToast(getContext(), error.getErrorMessage());
                                }

                            }, uuid);

                }
            });
        } else if (view == myWorksButton) {
            ActionDispatcher.getInstance().startAction((Activity) getContext(), chatType, new ActionDispatcher.ActionListener() {
                @Override
                public void onResult(int id, String name, String image, String compeletName, String content) {

                    UUID uuid = UUID.randomUUID();
                    RequestParams params = new RequestParams();
                    params.put("mvImage", image);
                    params.put("mvName", name);
                    params.put("userName", compeletName);
                    params.put("mvId", id);
                    params.put("mood", content);
                    messageListener.onSendMessage(params, 6, uuid);
                    ActionDispatcher.getInstance().startAction(null, null, null);
                }
            });
        } else if (view == this.giftButton) {

            // Each remaining branch only forwards to its optional listener; none of them sends a
            // message itself.
            onGiftButtonClicked();
        } else if (view == this.redPacketButton) {
            onRedPacketButtonClicked();
        } else if (view == this.goRoomButton) {
            onGoRoomButtonClicked();
        } else if (view == this.groupRedPacketButton) {
            onGroupChatButtonclicked();
        }

    }

    private void onGoRoomButtonClicked() {
        if (goRoomListener != null) {
            goRoomListener.onGoRoom();
        }
    }

    private void onGroupChatButtonclicked() {
        if (groupChatListener != null) {
            groupChatListener.onGroupChat();
        }
    }

    private void onRedPacketButtonClicked() {
        if (redPacketListener != null) {
            redPacketListener.onRedPacket();
        }
    }

    private void onGiftButtonClicked() {
        if (giftListener != null) {
            giftListener.onGift();
        }
    }

    /**
     * Receiver of outgoing items: type 2 for images and 6 for works in this panel, with objUrl
     * either "" or the UUID or upload token tying the message to an earlier preview.
     */
    public interface OnMessageSendListener {
        public void onSendMessage(RequestParams params, int type, Object objUrl);

        /**
         * Called only from the typed camera path and the queued uploads, with the same objUrl the
         * upload reported.
         */
        public void onSendFailed(int type, Object objUrl);

    }

    /**
     * Gets a local preview of an image before it is uploaded or sent, tagged with the UUID that
     * later identifies it.
     */
    public interface OnImageSentListener {
        public void onImageSent(RequestParams params, Object objUrl);
    }

    /**
     * Returns null when the panel was built with showWorks set to false.
     */
    public MenuItemView getGiftButton() {
        if (giftButton != null) {
            return giftButton;
        }
        return null;
    }

    /**
     * 发红包
     */
    public interface OnRedPacketListener {
        void onRedPacket();
    }

    /**
     * 礼物监听
     */
    public interface OnGiftListener {
        void onGift();
    }

    /**
     * 去房间
     */
    public interface OnGoRoomListener {
        void onGoRoom();
    }

    /**
     * 发送群聊红包
     */
    public interface OnGroupChatListener {
        void onGroupChat();
    }
}
