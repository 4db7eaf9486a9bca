package kr.cysavik.photoping.android.module.setting;

import android.view.View;

/**
 * Forwards clicks to the activity it was built with.
 */
class SettingMainActivity_$2
    implements View.OnClickListener
{

    final SettingMainActivity_ this$0;

    public void onClick(View view)
    {
        // Reaches the activity's own handler; the view argument is ignored.
        this$0.logoutRelativeLayout();
    }

    SettingMainActivity_$2(SettingMainActivity_ activity)
    {
        this$0 = activity;
    }
}
