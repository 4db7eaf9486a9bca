package kr.cysavik.photoping.android.module;

import java.util.List;

/**
 * Carries the list passed to processResponse to the main thread.
 */
class RootFragmentActivity_$15
    implements Runnable
{

    private final List megaphones;
    final RootFragmentActivity_ this$0;

    RootFragmentActivity_$15(RootFragmentActivity_ rootfragmentactivity_, List list) {
        this$0 = rootfragmentactivity_;
        megaphones = list;
    }

    @Override
    public void run() {
        // Base implementation only; the override would post this again.
        RootFragmentActivity_.callSuperProcessResponse(this$0, megaphones);
    }
}
