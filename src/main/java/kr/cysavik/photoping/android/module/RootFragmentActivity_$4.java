/*
 * Holds the activity passed in from onViewChanged and calls its feedButton handler on every tap,
 * ignoring which view was clicked.
 */
package kr.cysavik.photoping.android.module;

import android.view.View;

/**
 * Click listener for fragment2_feedTabRelativeLayout; its action matches $3.
 */
class RootFragmentActivity_$4
    implements View.OnClickListener
{

    final RootFragmentActivity_ activity;

    RootFragmentActivity_$4(RootFragmentActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.feedButton();
    }
}
