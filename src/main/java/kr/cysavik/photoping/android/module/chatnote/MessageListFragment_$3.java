package kr.cysavik.photoping.android.module.chatnote;

/**
 * Posted to the main looper. It shows the parent's post selection with the captured count and
 * title.
 */
class MessageListFragment_$3
        implements Runnable {

    final MessageListFragment_ fragment;

    private final int remainPostCount;

    private final String postButtonTitle;

    MessageListFragment_$3(MessageListFragment_ fragment, int remainPostCount, String postButtonTitle) {
        this.fragment = fragment;
        this.remainPostCount = remainPostCount;
        this.postButtonTitle = postButtonTitle;
    }

    @Override
    public void run() {
        fragment.superShowPostSelect(remainPostCount, postButtonTitle);

    }

}
