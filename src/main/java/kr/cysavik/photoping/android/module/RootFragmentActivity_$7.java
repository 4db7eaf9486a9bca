package kr.cysavik.photoping.android.module;

import android.view.View;

/**
 * Click listener for actionBarShopButton.
 */
class RootFragmentActivity_$7
    implements View.OnClickListener
{

    final RootFragmentActivity_ this$0;

    RootFragmentActivity_$7(RootFragmentActivity_ rootfragmentactivity_) {
        this$0 = rootfragmentactivity_;
    }

    @Override
    public void onClick(View view) {
        // Forwards the click to the activity's shop-button handler.
        this$0.actionBarShopButton();
    }
}
