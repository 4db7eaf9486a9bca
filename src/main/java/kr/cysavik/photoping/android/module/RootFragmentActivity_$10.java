/*
 * Forwards each tap on the menu layout registered in onViewChanged to the activity's
 * actionBarSideMenuButtonRelativeLayout handler, ignoring the clicked view.
 */
package kr.cysavik.photoping.android.module;

import android.view.View;

class RootFragmentActivity_$10
    implements View.OnClickListener
{

    final RootFragmentActivity_ activity;

    RootFragmentActivity_$10(RootFragmentActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.actionBarSideMenuButtonRelativeLayout();
    }
}
