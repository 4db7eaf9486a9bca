package kr.cysavik.photoping.android.module;

/**
 * Posted to the main handler by showLoginPopup.
 */
class RootFragmentActivity_$14
    implements Runnable
{

    final RootFragmentActivity_ this$0;

    RootFragmentActivity_$14(RootFragmentActivity_ rootfragmentactivity_) {
        this$0 = rootfragmentactivity_;
    }

    @Override
    public void run() {
        RootFragmentActivity_.callSuperShowLoginPopup(this$0);
    }
}
