package kr.cysavik.photoping.android.module;

/**
 * Posted to the main handler by refresh.
 */
class RootFragmentActivity_$11
    implements Runnable
{

    final RootFragmentActivity_ this$0;

    RootFragmentActivity_$11(RootFragmentActivity_ rootfragmentactivity_) {
        this$0 = rootfragmentactivity_;
    }

    @Override
    public void run() {
        RootFragmentActivity_.callSuperRefresh(this$0);
    }
}
