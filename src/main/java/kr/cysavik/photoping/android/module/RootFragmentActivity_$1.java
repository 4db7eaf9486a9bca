/*
 * Forwards the click to the activity's homeButton, which shows the home tab at its current top.
 * The clicked view itself is not used.
 */
package kr.cysavik.photoping.android.module;

import android.view.View;

/**
 * Click listener for fragment2_homeButton; its action matches $2.
 */
class RootFragmentActivity_$1
    implements View.OnClickListener
{

    final RootFragmentActivity_ activity;

    RootFragmentActivity_$1(RootFragmentActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.homeButton();
    }
}
