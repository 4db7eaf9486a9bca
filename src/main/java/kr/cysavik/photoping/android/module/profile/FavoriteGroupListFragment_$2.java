/*
 * Runnable whose run calls superShowSpinner on the held fragment. This reaches the base
 * showSpinner without posting to the handler again.
 */
package kr.cysavik.photoping.android.module.profile;

class FavoriteGroupListFragment_$2
  implements Runnable
{
    final  FavoriteGroupListFragment_ fragment;
     
    FavoriteGroupListFragment_$2 (FavoriteGroupListFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
     fragment.superShowSpinner();
    }

    
}
