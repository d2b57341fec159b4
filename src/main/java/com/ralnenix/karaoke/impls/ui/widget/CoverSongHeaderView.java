/*
 * Header for a song's cover ranking, built in the constructor and filled by bindSong with the
 * singer's picture and the song's name and singer. The download button's text is kept in step with
 * the song by refreshDownloadState, which bindSong calls and which can also be called alone when
 * only the status changes. Clicks on the button and the picture are handled by listeners given
 * through onDownloadClick and onHeadClick.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.controller.mvlib.IDownLoadMVController;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * The head of a song's cover ranking: the singer's picture, the song's name and singer, and a download
 * button whose text follows the song's download state.
 */
public class CoverSongHeaderView extends UIRelativeLayout {
    private final RemoteImageView headImage;
    private final UITextView nameText;
    private final UITextView singerText;
    private final UITextView downloadButton;

    public CoverSongHeaderView(Context context, IDownLoadMVController downloadController, String type) {
        super(context);
        setBackgroundColor(Color.WHITE);

        headImage = new RemoteImageView(context);
        headImage.setLayout(24, 24, 200, 200);
        headImage.setViewId(1);
        addChild(headImage);

        nameText = new UITextView(context);
        nameText.setLayout(24, 40, -2, -2);
        nameText.setViewId(2);
        nameText.setSingleLine();
        TextStyler.applyStyle(nameText, 1);
        addChild(nameText, 1, headImage.getViewId());

        singerText = new UITextView(context);
        singerText.setLayout(24, 12, -2, -2);
        singerText.setSingleLine();
        TextStyler.applyStyle(singerText, 3);
        addChild(singerText, 3, nameText.getLeft2());

        downloadButton = new UITextView(context);
        downloadButton.setLayout(0, 60, -2, -2);
        TextStyler.applyStyle(downloadButton, 1);
        // Shown until bindSong or refreshDownloadState sets the text from a song.
        downloadButton.setText(ResourceUtil.getString(R.string.emojis_text_xz));
        addChild(downloadButton, 11, -1);
    }

    public void onDownloadClick(IUIViewBase.OnClickListener listener) {
        // Each call replaces the listener set before it; onHeadClick works the same way for the
        // picture.
        downloadButton.setOnClickListener(listener);
    }

    public void onHeadClick(IUIViewBase.OnClickListener listener) {
        headImage.setOnClickListener(listener);
    }

    public void bindSong(IMvLibSongModel song) {
        // song must not be null; each of its fields is read directly.
        headImage.loadImage(song.getSingerImage(), 0);
        nameText.setText(song.getName());
        singerText.setText(song.getSinger());
        refreshDownloadState(song);
    }

    /** The button reads "downloading" while the song is on its way and "download" otherwise. */
    public void refreshDownloadState(IMvLibSongModel song) {
        IMvLibSongModel.DownloadStatus status = song.getDownloadStatus();
        // Downloading, connecting and waiting all count as busy; any other status, null included,
        // shows the download text again.
        boolean busy = status == IMvLibSongModel.DownloadStatus.download_status_download
                || status == IMvLibSongModel.DownloadStatus.download_status_connect
                || status == IMvLibSongModel.DownloadStatus.download_status_wait;
        downloadButton.setText(ResourceUtil.getString(busy ? R.string.ugc_dlz : R.string.emojis_text_xz));
    }
}
