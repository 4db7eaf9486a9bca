/*
 * Holds the activity and, when run, hands it to RootFragmentActivity_.callSuperRefresh, so the
 * refresh work happens on the main thread.
 */
package kr.cysavik.photoping.android.module;

/**
 * Posted to the main handler by refresh.
 */
class RootFragmentActivity_$11
    implements Runnable
{

    final RootFragmentActivity_ activity;

    RootFragmentActivity_$11(RootFragmentActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RootFragmentActivity_.callSuperRefresh(activity);
    }
}
