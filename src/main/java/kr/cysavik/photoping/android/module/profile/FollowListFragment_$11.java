/*
 * Runnable that keeps a fragment and an ImageButton. Its run passes the button to
 * superChangeUnFollowedImage, which calls the base method rather than the override that posts to
 * the main looper.
 */
package kr.cysavik.photoping.android.module.profile;

import android.widget.ImageButton;

class FollowListFragment_$11
  implements Runnable
{
  private final ImageButton imageButton;
    final  FollowListFragment_ fragment;
    
 FollowListFragment_$11(FollowListFragment_ fragment_, ImageButton imageButton) {
        fragment = fragment_;
        this.imageButton = imageButton;
    }

    @Override
    public void run() {
         fragment.superChangeUnFollowedImage(imageButton);
    }

    
}
