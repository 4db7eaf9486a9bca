package kr.cysavik.photoping.android.util;

import android.content.Context;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Held by RootFragmentActivity; the existing code calls none of its members.
 */
@EBean
public class PhotopingDispatchUtil {
	@RootContext Context context;
}
