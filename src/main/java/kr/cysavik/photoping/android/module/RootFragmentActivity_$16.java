/*
 * Holds the activity and, when run, passes it to
 * RootFragmentActivity_.callSuperShowYoutubePostSelectActivity, so post selection opens on the
 * main thread.
 */
package kr.cysavik.photoping.android.module;

/**
 * Posted to the main handler by showYoutubePostSelectActivity.
 */
class RootFragmentActivity_$16
    implements Runnable
{

    final RootFragmentActivity_ activity;

    RootFragmentActivity_$16(RootFragmentActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RootFragmentActivity_.callSuperShowYoutubePostSelectActivity(activity);
    }
}
