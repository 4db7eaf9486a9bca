/*
 * Runnable that keeps a fragment, a mode and a message. Its run passes both values to
 * superShowPostSelect, which reaches the base showPostSelect without the handler post that the
 * override makes.
 */
package kr.cysavik.photoping.android.module.profile;

class FavoriteGroupListFragment_$7
  implements Runnable
{
    final FavoriteGroupListFragment_ fragment;
    
     private final int mode;
     private final  String informationMessage;

    FavoriteGroupListFragment_$7(FavoriteGroupListFragment_ fragment_, int mode, String informationMessage) {
        fragment = fragment_;
        this.mode = mode;
        this.informationMessage = informationMessage;
    }

    @Override
    public void run() {
         fragment.superShowPostSelect(mode, informationMessage);
    }
}
