package kr.cysavik.photoping.android.module.setting;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Runs the activity's request on a BackgroundExecutor thread.
 */
class SettingNotificationActivity_$5
    extends BackgroundExecutor.Task
{

    final SettingNotificationActivity_ activity;

    public void execute()
    {
        try {
            SettingNotificationActivity_.callSuperRequestGetAlarmFlag(activity);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    SettingNotificationActivity_$5(SettingNotificationActivity_ activity, String id, int delay, String serial)
    {
        super(id, delay, serial);
        this.activity = activity;
    }
}
