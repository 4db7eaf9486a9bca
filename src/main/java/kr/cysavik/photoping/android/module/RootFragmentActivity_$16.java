package kr.cysavik.photoping.android.module;

/**
 * Posted to the main handler by showYoutubePostSelectActivity.
 */
class RootFragmentActivity_$16
    implements Runnable
{

    final RootFragmentActivity_ this$0;

    RootFragmentActivity_$16(RootFragmentActivity_ rootfragmentactivity_) {
        this$0 = rootfragmentactivity_;
    }

    @Override
    public void run() {
        RootFragmentActivity_.callSuperShowYoutubePostSelectActivity(this$0);
    }
}
