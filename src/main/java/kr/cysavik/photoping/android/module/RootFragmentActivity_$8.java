package kr.cysavik.photoping.android.module;

import android.view.View;

/**
 * Click listener for fragment2_popularButton; its action matches $9.
 */
class RootFragmentActivity_$8
    implements View.OnClickListener
{

    final RootFragmentActivity_ this$0;

    RootFragmentActivity_$8(RootFragmentActivity_ rootfragmentactivity_) {
        this$0 = rootfragmentactivity_;
    }

    @Override
    public void onClick(View view) {
        this$0.popularButton();
    }
}
