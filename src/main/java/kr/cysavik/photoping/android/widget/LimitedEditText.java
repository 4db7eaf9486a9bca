package kr.cysavik.photoping.android.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that takes at most maxLength characters (0 = no limit).
 */
public class LimitedEditText extends EditText {
	private int maxLength;

	public LimitedEditText(Context context) {
		super(context);
	}

	public LimitedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LimitedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		setFilters(maxLength > 0 ? new InputFilter[] { new InputFilter.LengthFilter(maxLength) } : new InputFilter[0]);
	}
}
