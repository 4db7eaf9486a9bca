package kr.cysavik.photoping.android.module.setting;

/**
 * Runs the activity's method on the main looper it was posted to.
 */
class SettingPasswordChangeActivity_$3
    implements Runnable
{

    final SettingPasswordChangeActivity_ this$0;

    public void run()
    {
        SettingPasswordChangeActivity_.access$1(this$0);
    }

    SettingPasswordChangeActivity_$3(SettingPasswordChangeActivity_ activity)
    {
        this$0 = activity;
    }
}
