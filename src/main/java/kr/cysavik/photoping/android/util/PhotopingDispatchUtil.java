package kr.cysavik.photoping.android.util;

import org.androidannotations.annotations.EBean;

/** Held by RootFragmentActivity; the existing code calls none of its members. */
@EBean
public class PhotopingDispatchUtil {
}
