package kr.cysavik.photoping.android.module;

import android.view.View;

/**
 * Click listener for fragment2_popularTabRelativeLayout; same handler as $8.
 */
class RootFragmentActivity_$9
    implements View.OnClickListener
{

    final RootFragmentActivity_ this$0;

    RootFragmentActivity_$9(RootFragmentActivity_ rootfragmentactivity_) {
        this$0 = rootfragmentactivity_;
    }

    @Override
    public void onClick(View view) {
        this$0.popularButton();
    }
}
