package kr.cysavik.photoping.android.module;

/**
 * Posted to the main handler by showPopup.
 */
class RootFragmentActivity_$13
    implements Runnable
{

    final RootFragmentActivity_ this$0;

    RootFragmentActivity_$13(RootFragmentActivity_ rootfragmentactivity_) {
        this$0 = rootfragmentactivity_;
    }

    @Override
    public void run() {
        RootFragmentActivity_.callSuperShowPopup(this$0);
    }
}
