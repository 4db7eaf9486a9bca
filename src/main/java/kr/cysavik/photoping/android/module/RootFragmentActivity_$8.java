/*
 * Forwards the click to the activity's popularButton, which shows the popular tab at its current
 * top. The clicked view itself is not used.
 */
package kr.cysavik.photoping.android.module;

import android.view.View;

/**
 * Click listener for fragment2_popularButton; its action matches $9.
 */
class RootFragmentActivity_$8
    implements View.OnClickListener
{

    final RootFragmentActivity_ activity;

    RootFragmentActivity_$8(RootFragmentActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.popularButton();
    }
}
