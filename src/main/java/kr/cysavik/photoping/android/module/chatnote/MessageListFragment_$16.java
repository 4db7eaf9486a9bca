/*
 * Background task that runs the parent fragment's delete request for one chat note off the main
 * thread, using the note id captured when it was queued.
 */
package kr.cysavik.photoping.android.module.chatnote;

import org.androidannotations.api.BackgroundExecutor;

class MessageListFragment_$16 extends BackgroundExecutor.Task {

    final MessageListFragment_ fragment;

    private final long chatNoteId;

    MessageListFragment_$16(MessageListFragment_ fragment, String id, int delay, String serial, long chatNoteId) {
        super(id, delay, serial);
        this.fragment = fragment;
        this.chatNoteId = chatNoteId;
    }

    @Override
    public void execute() {
        try {
            fragment.superRequestDeleteChat(chatNoteId);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                    Thread.currentThread(), e);
        }
    }

}
