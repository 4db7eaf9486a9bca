/*
 * Runnable that keeps a fragment and an ImageButton. Its run passes the button to
 * superChangeFollowedImage, which calls the base method rather than the override that posts to the
 * main looper.
 */
package kr.cysavik.photoping.android.module.profile;

import android.widget.ImageButton;

class FollowListFragment_$10
  implements Runnable
{
  private final ImageButton imageButton;
    final FollowListFragment_ fragment;
    
     FollowListFragment_$10(FollowListFragment_ fragment, ImageButton imageButton) {
        this.fragment = fragment;
        this.imageButton = imageButton;
    }

    @Override
    public void run() {
         fragment.superChangeFollowedImage(imageButton);
    }

    
}
