/*
 * Adds a sign-in ad on top of the inherited web screen, shown inside webContainer. After the
 * parent builds its views, an AdLoaderDispatcher gets a listener that shows the container when an
 * ad displays and hides it on failure, close or dismissal. Closing sets a shared flag in AdConfig
 * that suppresses the ad afterwards.
 */
package com.ralnenix.karaoke.phone.me.account;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.business.ad.AdConfig;
import com.ralnenix.karaoke.impls.business.ad.TlkgAdListener;
import com.brabevel.adloader.AdComment;
import com.brabevel.adloader.AdLoaderDispatcher;
import com.brabevel.adloader.AdType;

public class SinginTlkgWebActivity extends TlkgWebActivity {

	AdLoaderDispatcher adLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AdConfig config = AdConfig.getAdConfig();
		AdComment adComment = config.getAdComment(AdType.SINGIN);
		adLoader = new AdLoaderDispatcher(this, new TlkgAdListener() {

			@Override
			public void onAdClick(String url, final String origin) {
				super.onAdClick(url, origin);
			}

			@Override
			public void onAdShow(String adUrl, final String adTypeID) {
				// Once an earlier close has set the flag, shown ads leave the container hidden.
				if(!AdConfig.getAdConfig().isCloseSingIn()) {
					webContainer.setVisible(true);
					super.onAdShow(adUrl, adTypeID);
				}
			}

			@Override
			public void onAdFailed(final String reason) {
				webContainer.setVisible(false);
			}

			@Override
			public void onAdClose(ViewGroup container, final Object data) {
				super.onAdClose(container, data);
				webContainer.setVisible(false);
				// Remembers the close, so the check before showAd skips the ad later.
				AdConfig.getAdConfig().setCloseSingIn(true);
			}

			@Override
			public void onAdDismissed(ViewGroup container, final Object data) {
				webContainer.setVisible(false);
			}
		});

		if (adComment != null && !AdConfig.getAdConfig().isCloseSingIn()) {
			adLoader.showAd(adComment, (RelativeLayout)webContainer.getNativeView());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dispatcher is destroyed after the parent's teardown.
		if (adLoader != null) {
			adLoader.destroy();
		}
	}
}
