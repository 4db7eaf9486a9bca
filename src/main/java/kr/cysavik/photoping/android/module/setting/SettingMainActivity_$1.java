package kr.cysavik.photoping.android.module.setting;

import android.view.View;

/**
 * Forwards clicks to the activity it was built with.
 */
class SettingMainActivity_$1
    implements View.OnClickListener
{

    final SettingMainActivity_ this$0;

    public void onClick(View view)
    {
        this$0.notificationSettingRelativeLayout();
    }

    SettingMainActivity_$1(SettingMainActivity_ activity)
    {
        this$0 = activity;
    }
}
