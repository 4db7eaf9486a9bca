/*
 * Main-looper runnable that shows the two-argument YouTube post selection with the captured mode
 * and message. It goes through the bridge method, so the call is not posted again.
 */
package kr.cysavik.photoping.android.module.chatnote;

class MessageListFragment_$5
        implements Runnable {

    final MessageListFragment_ fragment;

    private final int mode;

    private final String informationMessage;

    MessageListFragment_$5(MessageListFragment_ fragment, int mode, String informationMessage) {
        this.fragment = fragment;
        this.mode = mode;
        this.informationMessage = informationMessage;
    }

    @Override
    public void run() {
        fragment.superShowYoutubePostSelect(mode, informationMessage);

    }

}
