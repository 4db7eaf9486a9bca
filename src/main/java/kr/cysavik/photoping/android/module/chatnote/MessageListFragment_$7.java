/*
 * Main-looper runnable that opens the parent's email verification popup through the direct
 * superclass bridge rather than the posting override.
 */
package kr.cysavik.photoping.android.module.chatnote;

class MessageListFragment_$7
        implements Runnable {

    final MessageListFragment_ fragment;

    MessageListFragment_$7(MessageListFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.superShowEmailVerifyPopup();

    }

}
