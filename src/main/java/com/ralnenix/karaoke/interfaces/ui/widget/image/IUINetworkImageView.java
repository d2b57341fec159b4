/*
 * Image view contract that adds loading from a URL, with a drawable resource id passed alongside.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.image;

import com.ralnenix.karaoke.interfaces.ui.base.IUIImageView;

public interface IUINetworkImageView extends IUIImageView {


    void setImageUrl(String url, int defaultResToken);
}
