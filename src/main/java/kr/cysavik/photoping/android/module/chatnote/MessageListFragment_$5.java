package kr.cysavik.photoping.android.module.chatnote;

/**
 * Posted to the main looper. It shows the parent's two-argument YouTube post selection with the
 * captured values.
 */
class MessageListFragment_$5
        implements Runnable {

    final MessageListFragment_ fragment;

    private final int remainPostCount;

    private final String postButtonTitle;

    MessageListFragment_$5(MessageListFragment_ fragment, int remainPostCount, String postButtonTitle) {
        this.fragment = fragment;
        this.remainPostCount = remainPostCount;
        this.postButtonTitle = postButtonTitle;
    }

    @Override
    public void run() {
        fragment.superShowYoutubePostSelect(remainPostCount, postButtonTitle);

    }

}
