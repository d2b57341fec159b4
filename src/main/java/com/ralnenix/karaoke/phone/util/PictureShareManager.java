/*
 * One lazily made instance holds the state: the activity and callback of the screen that
 * registered last, plus a preview image path. bindAndOpen always stores the pair, then opens the
 * current user's album only when both are non-null. The album's answer comes back through
 * setPicture or setPictures, which choose the delivery by the registered callback's type, so each
 * of the three callback kinds can take either answer.
 */
package com.ralnenix.karaoke.phone.util;

import android.app.Activity;

import com.ralnenix.karaoke.data.KaraokeFactory;

import java.util.ArrayList;

/**
 * Hands pictures picked in the logged-in user's album to the screen that asked for them. The
 * screen registers its callback (open, setCallback or bind) and the album opens in pick mode:
 * "what" 2 picks one picture (setPicture), 3 several (setPictures). A null activity and callback
 * clear the registration.
 */
public class PictureShareManager {

    /**
     * Marker type, so one field can hold any of the three callback kinds; a callback of none of
     * them receives nothing from setPicture or setPictures.
     */
    public interface Callback {
    }

    public interface PictureShareCallback extends Callback {
        void onShared(String imagePath, String smallImagePath);
    }

    public interface PictureShareListCallback extends Callback {
        void onSharedList(ArrayList<String> imagePaths, ArrayList<String> smallImagePaths);
    }

    public interface PictureCallback extends Callback {
        void onPictureSelected(String path);

        void onPictureLoaded(String path);
    }

    private static PictureShareManager instance;

    private Activity activity;
    private Callback callback;
    private String previewImage;

    public static PictureShareManager getInstance() {
        if (instance == null) {
            instance = new PictureShareManager();
        }
        return instance;
    }

    public void bind(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void open(Activity activity, PictureShareCallback callback) {
        bindAndOpen(activity, callback, 2);
    }

    public void open(Activity activity, PictureShareListCallback callback) {
        bindAndOpen(activity, callback, 3);
    }

    public void setCallback(Activity activity, PictureCallback callback) {
        bindAndOpen(activity, callback, 2);
    }

    /**
     * The pair is stored even when null, which is how a null activity and callback clear the
     * registration without opening anything.
     */
    private void bindAndOpen(Activity activity, Callback callback, int what) {
        bind(activity, callback);
        if (activity != null && callback != null) {
            new ActivityPageSwitcher(activity).openUserAlbumWhat(
                    KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId(), what);
        }
    }

    public void setPreviewImage(String smallImage) {
        previewImage = smallImage;
    }

    /**
     * Clears the preview only when the caller names the one held, so removing an older path does
     * not wipe a preview set later.
     */
    public void removePreviewImage(String smallImage) {
        if (smallImage != null && smallImage.equals(previewImage)) {
            previewImage = null;
        }
    }

    /**
     * One picked picture: its full image URL and its small image URL.
     */
    public void setPicture(String image, String smallImage) {
        // A PictureCallback gets the full image for both selected and loaded, in that order, and
        // never sees the small image; a list callback gets two one-item lists.
        if (callback instanceof PictureShareCallback) {
            ((PictureShareCallback) callback).onShared(image, smallImage);
        } else if (callback instanceof PictureCallback) {
            ((PictureCallback) callback).onPictureSelected(image);
            ((PictureCallback) callback).onPictureLoaded(image);
        } else if (callback instanceof PictureShareListCallback) {
            ArrayList<String> images = new ArrayList<String>();
            ArrayList<String> smallImages = new ArrayList<String>();
            images.add(image);
            smallImages.add(smallImage);
            ((PictureShareListCallback) callback).onSharedList(images, smallImages);
        }
    }

    public void setPictures(ArrayList<String> images, ArrayList<String> smallImages) {
        if (callback instanceof PictureShareListCallback) {
            ((PictureShareListCallback) callback).onSharedList(images, smallImages);
        } else if (!images.isEmpty()) {
            // Callbacks that take one picture get only the first pair; smallImages needs an
            // element at index 0 whenever images is non-empty, and an empty images list delivers
            // nothing.
            setPicture(images.get(0), smallImages.get(0));
        }
    }
}
