/*
 * Runnable that keeps a fragment, a mode and a message. Its run passes both values to
 * superShowYoutubePostSelect, which calls the base method directly instead of the override that
 * posts to the handler.
 */
package kr.cysavik.photoping.android.module.profile;

class FavoriteGroupListFragment_$1
  implements Runnable
{
    final FavoriteGroupListFragment_ fragment;
    private final int mode;
    private final String informationMessage;
    
 FavoriteGroupListFragment_$1(FavoriteGroupListFragment_ fragment_, int mode, String informationMessage) {
        fragment = fragment_;
        this.mode = mode;
        this.informationMessage = informationMessage;
    }

    @Override
    public void run() {
         fragment.superShowYoutubePostSelect(mode, informationMessage);
    }

    
}
