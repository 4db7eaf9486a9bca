package kr.cysavik.photoping.android.module.setting;

/**
 * Runs the activity's method on the main looper it was posted to.
 */
class SettingNotificationActivity_$1
    implements Runnable
{

    final SettingNotificationActivity_ this$0;

    public void run()
    {
        SettingNotificationActivity_.access$0(this$0);
    }

    SettingNotificationActivity_$1(SettingNotificationActivity_ activity)
    {
        this$0 = activity;
    }
}
