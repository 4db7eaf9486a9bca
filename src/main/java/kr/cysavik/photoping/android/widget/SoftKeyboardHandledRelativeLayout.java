package kr.cysavik.photoping.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells a listener when its height shrinks or grows by much (soft keyboard
 * shown or hidden).
 */
public class SoftKeyboardHandledRelativeLayout extends RelativeLayout {
	public interface OnSoftKeyboardListener {
		void onShown();

		void onHidden();
	}

	private OnSoftKeyboardListener listener;
	private int lastHeight;

	public SoftKeyboardHandledRelativeLayout(Context context) {
		super(context);
	}

	public SoftKeyboardHandledRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SoftKeyboardHandledRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		int threshold = (int) (100 * getResources().getDisplayMetrics().density);
		if (listener != null && lastHeight > 0) {
			if (lastHeight - height > threshold) {
				listener.onShown();
			} else if (height - lastHeight > threshold) {
				listener.onHidden();
			}
		}
		lastHeight = height;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
