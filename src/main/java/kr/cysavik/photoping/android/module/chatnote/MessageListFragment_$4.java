/*
 * Main-looper runnable that hides the parent's spinner through its superclass call, so the call is
 * not posted a second time.
 */
package kr.cysavik.photoping.android.module.chatnote;

class MessageListFragment_$4
        implements Runnable {

    final MessageListFragment_ fragment;

    MessageListFragment_$4(MessageListFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.superDismissSpinner();

    }

}
