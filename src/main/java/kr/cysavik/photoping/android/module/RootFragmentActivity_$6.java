package kr.cysavik.photoping.android.module;

import android.view.View;

/**
 * Click listener for fragment2_searchTabRelativeLayout; its action matches $5.
 */
class RootFragmentActivity_$6
    implements View.OnClickListener
{

    final RootFragmentActivity_ this$0;

    RootFragmentActivity_$6(RootFragmentActivity_ rootfragmentactivity_) {
        this$0 = rootfragmentactivity_;
    }

    @Override
    public void onClick(View view) {
        // Same handler as fragment2_searchButton, so both behave identically.
        this$0.searchButton();
    }
}
