/*
 * Runnable that captures a fragment, a mode, a message and a group id. Its run forwards the three
 * values to the three-argument superShowYoutubePostSelect, which calls the base implementation
 * instead of the override that posts to the main-looper handler.
 */
package kr.cysavik.photoping.android.module.profile;

class FollowListFragment_$7
  implements Runnable
{
    final FollowListFragment_ fragment;
    private final int mode;
    private final String informationMessage;
    private final long groupId;

    FollowListFragment_$7(FollowListFragment_ fragment_, int mode, String informationMessage, long groupId) {
        fragment = fragment_;
        this.mode = mode;
        this.informationMessage = informationMessage;
        this.groupId = groupId;
    }

    @Override
    public void run() {
         fragment.superShowYoutubePostSelect(mode, informationMessage, groupId);
    }

    
}
