package kr.cysavik.photoping.android.module;

import android.view.View;

/**
 * Click listener for fragment2_searchButton; its action matches $6.
 */
class RootFragmentActivity_$5
    implements View.OnClickListener
{

    final RootFragmentActivity_ this$0;

    RootFragmentActivity_$5(RootFragmentActivity_ rootfragmentactivity_) {
        this$0 = rootfragmentactivity_;
    }

    @Override
    public void onClick(View view) {
        // Same handler as the tab layout's, so both behave identically.
        this$0.searchButton();
    }
}
