/*
 * Calls the activity's actionBarShopButton handler on each tap, ignoring the clicked view;
 * onViewChanged registers it only when that view exists.
 */
package kr.cysavik.photoping.android.module;

import android.view.View;

/**
 * Click listener for actionBarShopButton.
 */
class RootFragmentActivity_$7
    implements View.OnClickListener
{

    final RootFragmentActivity_ activity;

    RootFragmentActivity_$7(RootFragmentActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.actionBarShopButton();
    }
}
