package kr.cysavik.photoping.android.module.setting;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Runs the activity's request on a BackgroundExecutor thread.
 */
class SettingNotificationActivity_$4
    extends BackgroundExecutor.Task
{

    final SettingNotificationActivity_ activity;

    public void execute()
    {
        try {
            SettingNotificationActivity_.callSuperRequestPostAlarmFlag(activity);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    SettingNotificationActivity_$4(SettingNotificationActivity_ activity, String id, int delay, String serial)
    {
        super(id, delay, serial);
        this.activity = activity;
    }
}
