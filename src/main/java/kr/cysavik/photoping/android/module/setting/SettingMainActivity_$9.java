/*
 * Wraps the activity's logout request as a BackgroundExecutor task: execute runs it off the UI
 * thread and passes any throwable to the default uncaught-exception handler, so a failure is
 * reported like a crash.
 */
package kr.cysavik.photoping.android.module.setting;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Runs the activity's request on a BackgroundExecutor thread.
 */
class SettingMainActivity_$9
    extends BackgroundExecutor.Task
{

    final SettingMainActivity_ activity;

    public void execute()
    {
        try {
            SettingMainActivity_.callSuperRequestLogout(activity);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * The id, delay and serial are handed to the task unchanged.
     */
    SettingMainActivity_$9(SettingMainActivity_ activity, String id, int delay, String serial)
    {
        super(id, delay, serial);
        this.activity = activity;
    }
}
