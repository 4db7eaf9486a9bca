/*
 * Holds the activity and, when run, passes it to RootFragmentActivity_.callSuperShowPopup, so the
 * dialog opens on the main thread.
 */
package kr.cysavik.photoping.android.module;

/**
 * Posted to the main handler by showPopup.
 */
class RootFragmentActivity_$13
    implements Runnable
{

    final RootFragmentActivity_ activity;

    RootFragmentActivity_$13(RootFragmentActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RootFragmentActivity_.callSuperShowPopup(activity);
    }
}
