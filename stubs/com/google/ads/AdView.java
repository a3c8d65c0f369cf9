// Stand-in for the old ads SDK's AdView (no registry serves it): a view that layouts hold and that
// shows a plain placeholder banner once loaded. No network.
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Request ignored; the real AdView loads asynchronously instead of at once.
	 */
	public void loadAd(AdRequest request) {
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		setText("Ad");
	}
}
