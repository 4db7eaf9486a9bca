/*
 * Forwards a click on the popular tab area to the activity's popularButton, so tapping the tab
 * area or the button behaves the same way.
 */
package kr.cysavik.photoping.android.module;

import android.view.View;

/**
 * Click listener for fragment2_popularTabRelativeLayout; same handler as $8.
 */
class RootFragmentActivity_$9
    implements View.OnClickListener
{

    final RootFragmentActivity_ activity;

    RootFragmentActivity_$9(RootFragmentActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.popularButton();
    }
}
