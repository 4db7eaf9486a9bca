/*
 * Runnable whose run calls superRefreshComplete on the held fragment, reaching the base
 * refreshComplete without another handler post.
 */
package kr.cysavik.photoping.android.module.profile;

class FollowListFragment_$12
  implements Runnable
{
    final FollowListFragment_ fragment;
    
 FollowListFragment_$12(FollowListFragment_ fragment_) {
        fragment = fragment_;
    }

    @Override
    public void run() {
         fragment.superRefreshComplete();
    }

    
}
