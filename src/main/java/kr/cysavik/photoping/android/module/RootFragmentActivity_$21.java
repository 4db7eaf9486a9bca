package kr.cysavik.photoping.android.module;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Submitted to BackgroundExecutor by download.
 */
class RootFragmentActivity_$21
    extends BackgroundExecutor.Task
{

    final RootFragmentActivity_ this$0;

    RootFragmentActivity_$21(RootFragmentActivity_ rootfragmentactivity_, String id, int delay, String serial) {
        super(id, delay, serial);
        this$0 = rootfragmentactivity_;
    }

    @Override
    public void execute() {
        try {
            RootFragmentActivity_.callSuperDownload(this$0);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
