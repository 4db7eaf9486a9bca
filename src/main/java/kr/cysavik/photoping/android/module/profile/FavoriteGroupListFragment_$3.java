/*
 * Runnable that keeps a fragment and an ExecuteListener. Its run hands the listener to
 * superExecuteListener, which calls the base executeListener directly rather than the override
 * that posts to the main looper.
 */
package kr.cysavik.photoping.android.module.profile;

import kr.cysavik.photoping.android.module.BaseFragment;

class FavoriteGroupListFragment_$3
  implements Runnable
{
    final FavoriteGroupListFragment_ fragment;
    private final BaseFragment.ExecuteListener executeListener;
    
 FavoriteGroupListFragment_$3(FavoriteGroupListFragment_ fragment_, BaseFragment.ExecuteListener executeListener) {
        fragment = fragment_;
        this.executeListener = executeListener;
    }

    @Override
    public void run() {
         fragment.superExecuteListener(executeListener);
    }

    
}
