package kr.cysavik.photoping.android.module.setting;

import android.view.View;

/**
 * Forwards clicks to the activity it was built with.
 */
class SettingMainActivity_$5
    implements View.OnClickListener
{

    final SettingMainActivity_ activity;

    public void onClick(View view)
    {
        activity.withdrawRelativeLayout();
    }

    SettingMainActivity_$5(SettingMainActivity_ activity)
    {
        this.activity = activity;
    }
}
