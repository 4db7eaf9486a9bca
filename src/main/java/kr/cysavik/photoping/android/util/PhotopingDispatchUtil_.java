package kr.cysavik.photoping.android.util;

import android.content.Context;

public final class PhotopingDispatchUtil_
    extends PhotopingDispatchUtil
{

    public static PhotopingDispatchUtil_ getInstance_(Context context) {
        return new PhotopingDispatchUtil_();
    }

}
