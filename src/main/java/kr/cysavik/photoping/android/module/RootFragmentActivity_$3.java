package kr.cysavik.photoping.android.module;

import android.view.View;

/**
 * Click listener for fragment2_feedButton; its action matches $4.
 */
class RootFragmentActivity_$3
    implements View.OnClickListener
{

    final RootFragmentActivity_ activity;

    RootFragmentActivity_$3(RootFragmentActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Same handler as the tab layout's, so both behave identically.
        activity.feedButton();
    }
}
