package kr.cysavik.photoping.android.module;

import android.view.View;

/**
 * Click listener for fragment2_homeTabRelativeLayout; same handler as $1.
 */
class RootFragmentActivity_$2
    implements View.OnClickListener
{

    final RootFragmentActivity_ this$0;

    RootFragmentActivity_$2(RootFragmentActivity_ rootfragmentactivity_) {
        this$0 = rootfragmentactivity_;
    }

    @Override
    public void onClick(View view) {
        this$0.homeButton();
    }
}
