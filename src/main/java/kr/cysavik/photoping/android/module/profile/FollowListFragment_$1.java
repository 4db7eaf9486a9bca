/*
 * Runnable whose run calls superShowSpinner on the held fragment, invoking the base showSpinner
 * without another handler post.
 */
package kr.cysavik.photoping.android.module.profile;

class FollowListFragment_$1
  implements Runnable
{
    final FollowListFragment_ fragment;
    
 FollowListFragment_$1(FollowListFragment_ fragment_) {
        fragment = fragment_;
    }

    @Override
    public void run() {
         fragment.superShowSpinner();
    }

    
}
