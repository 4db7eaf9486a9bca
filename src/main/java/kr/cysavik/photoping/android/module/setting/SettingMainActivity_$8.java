package kr.cysavik.photoping.android.module.setting;

/**
 * Runs the activity's method on the main looper it was posted to.
 */
class SettingMainActivity_$8
    implements Runnable
{

    final SettingMainActivity_ activity;

    public void run()
    {
        SettingMainActivity_.callSuperDismissSpinner(activity);
    }

    SettingMainActivity_$8(SettingMainActivity_ activity)
    {
        this.activity = activity;
    }
}
