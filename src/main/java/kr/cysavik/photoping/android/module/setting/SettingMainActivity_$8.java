package kr.cysavik.photoping.android.module.setting;

/**
 * Runs the activity's method on the main looper it was posted to.
 */
class SettingMainActivity_$8
    implements Runnable
{

    final SettingMainActivity_ this$0;

    public void run()
    {
        SettingMainActivity_.access$1(this$0);
    }

    SettingMainActivity_$8(SettingMainActivity_ activity)
    {
        this$0 = activity;
    }
}
