/*
 * Background task that sends the parent fragment's report request for one user off the main
 * thread, using the target id captured when it was queued.
 */
package kr.cysavik.photoping.android.module.chatnote;

import org.androidannotations.api.BackgroundExecutor;

class MessageListFragment_$17 extends BackgroundExecutor.Task {

    final MessageListFragment_ fragment;

    private final long targetUserId;

    MessageListFragment_$17(MessageListFragment_ fragment, String id, int delay, String serial, long targetUserId) {
        super(id, delay, serial);
        this.fragment = fragment;
        this.targetUserId = targetUserId;
    }

    @Override
    public void execute() {
        try {
            fragment.superRequestPostUserReport(targetUserId);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                    Thread.currentThread(), e);
        }
    }

}
