package kr.cysavik.photoping.android.module.setting;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Runs the activity's request on a BackgroundExecutor thread.
 */
class SettingMainActivity_$9
    extends BackgroundExecutor.Task
{

    final SettingMainActivity_ this$0;

    public void execute()
    {
        try {
            SettingMainActivity_.access$2(this$0);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    SettingMainActivity_$9(SettingMainActivity_ activity, String id, int delay, String serial)
    {
        super(id, delay, serial);
        this$0 = activity;
    }
}
