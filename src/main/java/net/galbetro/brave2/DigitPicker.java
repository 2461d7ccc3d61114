/*
 * Limits an Android NumberPicker to one decimal digit; the constructor sets the range and
 * getCurrent reads the chosen digit.
 */
package net.galbetro.brave2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

// 秘密コード入力用の数字ピッカー (0..9)
public class DigitPicker extends NumberPicker {
	public DigitPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMinValue(0);
		setMaxValue(9);
	}

	/**
	 * Same as getValue, so the result stays within the 0 to 9 range set in the constructor.
	 */
	public int getCurrent() {
		return getValue();
	}
}
