/*
 * Creates a new SimpleDownload for each getInstance_ call and copies the given context into its
 * RootContext field during construction.
 */
package kr.cysavik.photoping.android.io;

import android.content.Context;

public final class SimpleDownload_
    extends SimpleDownload
{

    private Context context_;

    private SimpleDownload_(Context context) {
        context_ = context;
        init_();
    }

    public static SimpleDownload_ getInstance_(Context context) {
        return new SimpleDownload_(context);
    }

    private void init_() {
        context = context_;
    }

}
