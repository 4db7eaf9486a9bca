package kr.cysavik.photoping.android.module.setting;

import android.widget.CheckBox;

/**
 * Runs the activity's method on the main looper it was posted to.
 */
class SettingNotificationActivity_$3
    implements Runnable
{

    final SettingNotificationActivity_ activity;

    final CheckBox[] checkBoxes;

    public void run()
    {
        SettingNotificationActivity_.callSuperUpdateCheckBox(activity, checkBoxes);
    }

    SettingNotificationActivity_$3(SettingNotificationActivity_ activity, CheckBox[] checkBoxes)
    {
        this.activity = activity;
        this.checkBoxes = checkBoxes;
    }
}
