/*
 * Shows a floating preview of an animated emoji in a WebView that sits inside a framed container.
 * showNear places the container above the pressed cell, using the cell's screen position, and
 * loads a small HTML page that buildHtml makes from the image path. hide loads an empty page and
 * hides the container, and dismiss does the same. JavaScript is turned on because the page sizes
 * and swaps in the image from a script.
 */
package com.ralnenix.karaoke.phone.comment;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.app.emoji.EmojiStorage;
import com.ralnenix.karaoke.impls.model.EmojiItem;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UIWebView;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.EmojiDownloader;

import java.io.File;

public class CommentPopup extends UIRelativeLayout{

    private UIRelativeLayout popupContainer;

    private UIWebView webHolder;

    String baseUrl;


    public CommentPopup(Context context,int w,int h){
        super(context);
        // Every page is loaded against this file URL of the emoji storage root, so the absolute
        // path in the script resolves to a local file.
        baseUrl = "file://" + EmojiStorage.getRootDir();

        popupContainer = new UIRelativeLayout(context);
        popupContainer.setSize(320, 300);
        popupContainer.setTopMargin(30);
        popupContainer.setBackgroundImage(R.drawable.k40_tongyong_cabqqp2);
        addChild(popupContainer);

        webHolder = new UIWebView(context);
        // The web view is 30 smaller than the container each way and is centred in it, so the
        // container's background frames it.
        webHolder.setSize(320 - 30, 300 - 30);
        popupContainer.addChildWithRule(webHolder, RelativeLayout.CENTER_IN_PARENT);
        popupContainer.setLayoutWeight(8);

        ((WebView) webHolder.getNativeView()).getSettings().setJavaScriptEnabled(true);
        ((WebView) webHolder.getNativeView()).getSettings().setLoadWithOverviewMode(true);
        ((WebView) webHolder.getNativeView()).setVerticalScrollBarEnabled(false);
        ((WebView) webHolder.getNativeView()).setHorizontalScrollBarEnabled(false);
    }

    // Page that loads the animated image and sizes it to the emoji cell width once it has loaded.
    private String buildHtml(String path){
        File f = new File(path);
        DisplayMetrics e = this.getContext().getResources().getDisplayMetrics();
        String url = f.getAbsolutePath();
        // Turns the emoji cell width from pixels into CSS pixels and takes away 10. For example,
        // 240 px at density 3.0 gives 80 − 10 = 70.
        int size = (int) (this.getContext().getResources().getDimensionPixelOffset(R.dimen.mic_e_index_w) / e.density - 10.0F);
        // The img starts with an empty src. The script preloads the file into a separate Image,
        // and only then sets the size and the src, so the image never shows unsized.
        return "<html>\n" +
                "<head>\n" +
                "  <meta name=\"viewport\" content=\"width=device-width,user-scalable=no\"/>" +
                "  <style>\n" +
                "     html,body{background:transparent;margin:0;padding:0;}        </style>\n" +
                "     <script type=\"text/javascript\">\n" +
                "     var imgUrl = \"" + url + "\";" +
                "     var objImage = new Image();\n" +
                "     function gifOnLoad() {\n" +
                "          objImage.onload = function() {\n" +
                "               document.gagImg.style.width=" + size + "+'px';\n" +
                "               document.gagImg.style.height=" + size + "+'px';\n" +
                "               document.gagImg.src = imgUrl;\n" +
                "          }\n" +
                "          objImage.src = imgUrl;\n" +
                "     }\n" +
                "     </script>\n" +
                "</head>\n" +
                "<body>\n" +
                "     <table style=\"width: 100%;height:100%;\">\n" +
                "          <tr style=\"width: 100%;\">\n" +
                "               <td valign=\"middle\" align=\"center\" style=\"width: 100%;\">\n" +
                "                         <img name=\"gagImg\" src=\"\"  style=\"\" />\n" +
                "               </td>\n" +
                "          </tr>\n" +
                "     </table>\n" +
                "</body>\n" +
                "     <script type=\"text/javascript\">\n" +
                "      window.onload=function(){gifOnLoad();}" +
                "     </script>\n" +
                "</html>";
    }

    /**
     * The view's tag must be an EmojiItem, since it picks the image to preview.
     */
    public void showNear(View v) {
        int gravity = AppHelper.scaleByScreen(getContext(), 408);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.popupContainer.getNativeView().getLayoutParams();
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        EmojiItem emoji = (EmojiItem) v.getTag();
        // If scaleByScreen returned 408 and 80 unchanged, a cell at screen (300, 1200) would put
        // the container's top-left corner at (220, 742).
        lp.leftMargin = xy[0] - AppHelper.scaleByScreen(getContext(), 80);
        // The container is raised by the scaled 408 plus a further 50, so it sits above the
        // finger.
        lp.topMargin = xy[1] - gravity - 50;
        this.popupContainer.getNativeView().setLayoutParams(lp);
        // The file is found from the emoji's special id and its emoji id.
        String emojiFile = EmojiDownloader.getGifPath(emoji.getSpecialId(), emoji.getEmojiId());
        ((WebView) this.webHolder.getNativeView()).loadDataWithBaseURL(baseUrl, this.buildHtml(emojiFile), "text/html", "utf-8", "");
        this.requestFocus();
        this.popupContainer.getNativeView().setVisibility(View.VISIBLE);
    }

    /** Hides the preview, as hide does. */
    public void dismiss() {
        hide(null);
    }

    /**
     * The view argument is ignored. The empty page replaces the animation before the container is
     * hidden.
     */
    public void hide(View v) {
        ((WebView) this.webHolder.getNativeView()).loadDataWithBaseURL("", "", "text/html", "utf-8", "");
        this.popupContainer.getNativeView().setVisibility(View.GONE);
    }
}
