package kr.cysavik.photoping.android.module.setting;

import android.view.View;

/**
 * Forwards clicks to the activity it was built with.
 */
class SettingPasswordChangeActivity_$1
    implements View.OnClickListener
{

    final SettingPasswordChangeActivity_ activity;

    public void onClick(View view)
    {
        activity.confirmButton();
    }

    SettingPasswordChangeActivity_$1(SettingPasswordChangeActivity_ activity)
    {
        this.activity = activity;
    }
}
