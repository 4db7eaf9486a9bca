package kr.cysavik.photoping.android.module;

import android.view.View;

/**
 * Click listener attached to the menuRelativeLayout view.
 */
class RootFragmentActivity_$10
    implements View.OnClickListener
{

    final RootFragmentActivity_ this$0;

    RootFragmentActivity_$10(RootFragmentActivity_ rootfragmentactivity_) {
        this$0 = rootfragmentactivity_;
    }

    @Override
    public void onClick(View view) {
        // Forwards to the activity's side-menu handler on the UI thread.
        this$0.actionBarSideMenuButtonRelativeLayout();
    }
}
