package kr.cysavik.photoping.android.util;

import android.content.Context;

public final class PhotopingDispatchUtil_
    extends PhotopingDispatchUtil
{

    private Context context_;

    private PhotopingDispatchUtil_(Context context) {
        context_ = context;
        init_();
    }

    public static PhotopingDispatchUtil_ getInstance_(Context context) {
        return new PhotopingDispatchUtil_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
