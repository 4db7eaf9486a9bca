package kr.cysavik.photoping.android.module.setting;

/**
 * Runs the activity's method on the main looper it was posted to.
 */
class SettingPasswordChangeActivity_$3
    implements Runnable
{

    final SettingPasswordChangeActivity_ activity;

    public void run()
    {
        SettingPasswordChangeActivity_.callSuperShowSpinner(activity);
    }

    SettingPasswordChangeActivity_$3(SettingPasswordChangeActivity_ activity)
    {
        this.activity = activity;
    }
}
