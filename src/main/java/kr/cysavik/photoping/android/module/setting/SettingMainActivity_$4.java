/*
 * Click listener that forwards every click on its view to the passwordChangeRelativeLayout method
 * of the activity it was built with.
 */
package kr.cysavik.photoping.android.module.setting;

import android.view.View;

class SettingMainActivity_$4
    implements View.OnClickListener
{

    final SettingMainActivity_ activity;

    public void onClick(View view)
    {
        activity.passwordChangeRelativeLayout();
    }

    SettingMainActivity_$4(SettingMainActivity_ activity)
    {
        this.activity = activity;
    }
}
