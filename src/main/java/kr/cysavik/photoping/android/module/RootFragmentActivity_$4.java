package kr.cysavik.photoping.android.module;

import android.view.View;

/**
 * Click listener for fragment2_feedTabRelativeLayout; its action matches $3.
 */
class RootFragmentActivity_$4
    implements View.OnClickListener
{

    final RootFragmentActivity_ this$0;

    RootFragmentActivity_$4(RootFragmentActivity_ rootfragmentactivity_) {
        this$0 = rootfragmentactivity_;
    }

    @Override
    public void onClick(View view) {
        // Same handler as fragment2_feedButton, so both behave identically.
        this$0.feedButton();
    }
}
