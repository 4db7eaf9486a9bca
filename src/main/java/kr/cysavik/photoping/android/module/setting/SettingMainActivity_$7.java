package kr.cysavik.photoping.android.module.setting;

/**
 * Runs the activity's method on the main looper it was posted to.
 */
class SettingMainActivity_$7
    implements Runnable
{

    final SettingMainActivity_ activity;

    public void run()
    {
        SettingMainActivity_.callSuperShowSpinner(activity);
    }

    SettingMainActivity_$7(SettingMainActivity_ activity)
    {
        this.activity = activity;
    }
}
