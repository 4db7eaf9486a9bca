package kr.cysavik.photoping.android.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a list of texts one after another, the next every 3 seconds; hidden when the list is empty.
 */
public class ShiftingLinearLayout extends LinearLayout {
	private static final long SHIFT_MILLIS = 3000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<String> texts = new ArrayList<String>();
	private TextView textView;
	private int index;

	private final Runnable shift = new Runnable() {
		@Override
		public void run() {
			if (texts.size() < 2) {
				return;
			}
			index = (index + 1) % texts.size();
			textView.setText(texts.get(index));
			handler.postDelayed(this, SHIFT_MILLIS);
		}
	};

	public ShiftingLinearLayout(Context context) {
		super(context);
	}

	public ShiftingLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTexts(List<String> newTexts) {
		handler.removeCallbacks(shift);
		texts.clear();
		if (newTexts != null) {
			texts.addAll(newTexts);
		}
		index = 0;
		if (texts.isEmpty()) {
			setVisibility(View.GONE);
			return;
		}
		if (textView == null) {
			textView = new TextView(getContext());
			textView.setSingleLine(true);
			addView(textView, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		textView.setText(texts.get(0));
		setVisibility(View.VISIBLE);
		if (texts.size() > 1) {
			handler.postDelayed(shift, SHIFT_MILLIS);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(shift);
		super.onDetachedFromWindow();
	}
}
