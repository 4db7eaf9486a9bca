/*
 * Runnable that showEmailVerifyPopup posts to the main-thread handler; when it runs, it invokes
 * the base class's email-verification popup logic.
 */
package kr.cysavik.photoping.android.module;

class RootFragmentActivity_$12
    implements Runnable
{

    final RootFragmentActivity_ activity;

    RootFragmentActivity_$12(RootFragmentActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RootFragmentActivity_.callSuperShowEmailVerifyPopup(activity);
    }
}
