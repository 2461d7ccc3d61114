// Stand-in for the ad banner (outside code): a plain empty View that is only shown or hidden.
// It grants no rewards.
package net.galbetro.stubs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static boolean hasReward(Context context, String packageName) {
		return false;
	}
}
