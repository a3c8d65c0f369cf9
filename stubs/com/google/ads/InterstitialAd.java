// Stand-in for the old ads SDK's InterstitialAd (no registry serves it): a load is reported to the
// listener from the main looper, and show() puts up a plain placeholder. No network.
package com.google.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

	private final Activity activity;
	private AdListener listener;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.activity = activity;
	}

	/**
	 * Always succeeds, never calling onFailedToReceiveAd, unlike the real SDK.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onReceiveAd(InterstitialAd.this);
				}
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void show() {
		Dialog dialog = new Dialog(activity);
		dialog.setTitle("Ad");
		dialog.show();
	}
}
