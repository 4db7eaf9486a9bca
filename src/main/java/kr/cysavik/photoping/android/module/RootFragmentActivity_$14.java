/*
 * Holds the activity and, when run, passes it to RootFragmentActivity_.callSuperShowLoginPopup, so
 * the login dialog is built on the main thread.
 */
package kr.cysavik.photoping.android.module;

/**
 * Posted to the main handler by showLoginPopup.
 */
class RootFragmentActivity_$14
    implements Runnable
{

    final RootFragmentActivity_ activity;

    RootFragmentActivity_$14(RootFragmentActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RootFragmentActivity_.callSuperShowLoginPopup(activity);
    }
}
