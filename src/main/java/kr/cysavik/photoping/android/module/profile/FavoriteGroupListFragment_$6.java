/*
 * Runnable that captures a fragment plus a mode, a message and a group id when it is built. Its
 * run forwards all three to the three-argument superShowYoutubePostSelect, which calls the base
 * implementation without posting.
 */
package kr.cysavik.photoping.android.module.profile;

class FavoriteGroupListFragment_$6
  implements Runnable
{
    final FavoriteGroupListFragment_ fragment;
    private final int mode;
    private final String informationMessage;
    private final long groupId;

    FavoriteGroupListFragment_$6(FavoriteGroupListFragment_ fragment_, int mode, String informationMessage, long groupId) {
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
