// Stand-in for AdMob's old ad SDK (com.google.ads): an empty banner view. No ad server is
// reachable, so loadAd answers "no ad" through the listener at once.
package com.google.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
	private AdListener listener;

	public AdView(Context context, AdSize size, String publisherId) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null)
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
	}
}
