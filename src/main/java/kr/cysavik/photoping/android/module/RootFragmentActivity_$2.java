/*
 * Forwards a click on the home tab area to the activity's homeButton, so tapping the tab area or
 * the button behaves the same way.
 */
package kr.cysavik.photoping.android.module;

import android.view.View;

/**
 * Click listener for fragment2_homeTabRelativeLayout; same handler as $1.
 */
class RootFragmentActivity_$2
    implements View.OnClickListener
{

    final RootFragmentActivity_ activity;

    RootFragmentActivity_$2(RootFragmentActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.homeButton();
    }
}
