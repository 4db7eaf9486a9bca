/*
 * Holds the activity passed in from onViewChanged and calls its searchButton handler on every tap,
 * ignoring which view was clicked.
 */
package kr.cysavik.photoping.android.module;

import android.view.View;

/**
 * Click listener for fragment2_searchTabRelativeLayout; its action matches $5.
 */
class RootFragmentActivity_$6
    implements View.OnClickListener
{

    final RootFragmentActivity_ activity;

    RootFragmentActivity_$6(RootFragmentActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchButton();
    }
}
