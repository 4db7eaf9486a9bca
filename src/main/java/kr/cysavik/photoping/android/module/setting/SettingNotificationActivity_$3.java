package kr.cysavik.photoping.android.module.setting;

import android.widget.CheckBox;

/**
 * Runs the activity's method on the main looper it was posted to.
 */
class SettingNotificationActivity_$3
    implements Runnable
{

    final SettingNotificationActivity_ this$0;

    final CheckBox[] checkBoxes;

    public void run()
    {
        SettingNotificationActivity_.access$2(this$0, checkBoxes);
    }

    SettingNotificationActivity_$3(SettingNotificationActivity_ activity, CheckBox[] checkBoxes)
    {
        this$0 = activity;
        this.checkBoxes = checkBoxes;
    }
}
