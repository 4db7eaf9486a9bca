package kr.cysavik.photoping.android.module.setting;

/**
 * Runs the activity's method on the main looper it was posted to.
 */
class SettingNotificationActivity_$2
    implements Runnable
{

    final SettingNotificationActivity_ activity;

    public void run()
    {
        SettingNotificationActivity_.callSuperShowSpinner(activity);
    }

    SettingNotificationActivity_$2(SettingNotificationActivity_ activity)
    {
        this.activity = activity;
    }
}
