/*
 * Runnable whose run calls superDismissSpinner on its fragment. This reaches the base
 * dismissSpinner instead of the override that posts again.
 */
package kr.cysavik.photoping.android.module.profile;

class FavoriteGroupListFragment_$4
  implements Runnable
{
    final  FavoriteGroupListFragment_ fragment;
    
 FavoriteGroupListFragment_$4(FavoriteGroupListFragment_ fragment_) {
        fragment = fragment_;
    }

    @Override
    public void run() {
         fragment.superDismissSpinner();
    }

    
}
