/*
 * Carries the megaphone list from processResponse to the main thread, where run passes the same
 * list object, not a copy, to the base processResponse.
 */
package kr.cysavik.photoping.android.module;

import java.util.List;

import kr.cysavik.photoping.android.model.Megaphone;

class RootFragmentActivity_$15
    implements Runnable
{

    private final List<Megaphone> megaphones;
    final RootFragmentActivity_ activity;

    RootFragmentActivity_$15(RootFragmentActivity_ activity, List<Megaphone> list) {
        this.activity = activity;
        megaphones = list;
    }

    @Override
    public void run() {
        RootFragmentActivity_.callSuperProcessResponse(activity, megaphones);
    }
}
