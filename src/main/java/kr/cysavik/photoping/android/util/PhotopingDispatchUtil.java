package kr.cysavik.photoping.android.util;

import org.androidannotations.annotations.EBean;

/** Held by RootFragmentActivity; it has no members. */
@EBean
public class PhotopingDispatchUtil {
}
