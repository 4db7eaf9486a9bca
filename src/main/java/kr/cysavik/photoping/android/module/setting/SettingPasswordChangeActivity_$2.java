package kr.cysavik.photoping.android.module.setting;

/**
 * Runs the activity's method on the main looper it was posted to.
 */
class SettingPasswordChangeActivity_$2
    implements Runnable
{

    final SettingPasswordChangeActivity_ activity;

    public void run()
    {
        SettingPasswordChangeActivity_.callSuperDismissSpinner(activity);
    }

    SettingPasswordChangeActivity_$2(SettingPasswordChangeActivity_ activity)
    {
        this.activity = activity;
    }
}
