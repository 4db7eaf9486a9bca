package kr.cysavik.photoping.android.module.setting;

import android.view.View;

/**
 * Forwards clicks to the activity it was built with.
 */
class SettingPasswordChangeActivity_$1
    implements View.OnClickListener
{

    final SettingPasswordChangeActivity_ this$0;

    public void onClick(View view)
    {
        this$0.confirmButton();
    }

    SettingPasswordChangeActivity_$1(SettingPasswordChangeActivity_ activity)
    {
        this$0 = activity;
    }
}
