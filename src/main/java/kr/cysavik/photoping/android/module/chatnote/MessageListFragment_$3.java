package kr.cysavik.photoping.android.module.chatnote;

/**
 * Posted to the main looper. It shows the parent's post selection with the captured mode and
 * message.
 */
class MessageListFragment_$3
        implements Runnable {

    final MessageListFragment_ fragment;

    private final int mode;

    private final String informationMessage;

    MessageListFragment_$3(MessageListFragment_ fragment, int mode, String informationMessage) {
        this.fragment = fragment;
        this.mode = mode;
        this.informationMessage = informationMessage;
    }

    @Override
    public void run() {
        fragment.superShowPostSelect(mode, informationMessage);

    }

}
