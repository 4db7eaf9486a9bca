/*
 * Background task that calls callSuperRequestGetMegaphone for the held activity. Any Throwable it
 * throws goes to the default uncaught-exception handler instead of leaving execute. The id, delay
 * and serial arguments are passed straight to BackgroundExecutor.Task.
 */
package kr.cysavik.photoping.android.module;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Submitted to BackgroundExecutor by requestGetMegaphone.
 */
class RootFragmentActivity_$18
    extends BackgroundExecutor.Task
{

    final RootFragmentActivity_ activity;

    RootFragmentActivity_$18(RootFragmentActivity_ activity, String id, int delay, String serial) {
        super(id, delay, serial);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            RootFragmentActivity_.callSuperRequestGetMegaphone(activity);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
