package kr.cysavik.photoping.android.module;

import android.view.View;

/**
 * Click listener for fragment2_feedButton; its action matches $4.
 */
class RootFragmentActivity_$3
    implements View.OnClickListener
{

    final RootFragmentActivity_ this$0;

    RootFragmentActivity_$3(RootFragmentActivity_ rootfragmentactivity_) {
        this$0 = rootfragmentactivity_;
    }

    @Override
    public void onClick(View view) {
        // Same handler as the tab layout's, so both behave identically.
        this$0.feedButton();
    }
}
