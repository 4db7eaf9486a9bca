package kr.cysavik.photoping.android.module;

import android.view.View;

/**
 * Click listener for fragment2_searchButton; its action matches $6.
 */
class RootFragmentActivity_$5
    implements View.OnClickListener
{

    final RootFragmentActivity_ activity;

    RootFragmentActivity_$5(RootFragmentActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Same handler as the tab layout's, so both behave identically.
        activity.searchButton();
    }
}
