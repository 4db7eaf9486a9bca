/*
 * Builds an Intent for IntroActivity_ from a Context, a platform Fragment or a support Fragment,
 * and starts it. The Fragment constructors take the context from getActivity and keep the
 * fragment, so startForResult can send the result back to it.
 */
package kr.cysavik.photoping.android.module.intro;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

public class IntroActivity_$IntentBuilder_ {

    private final Intent intent_;
    private Fragment fragment_;
    private Context context_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntroActivity_$IntentBuilder_(Context context) {
        context_ = context;
        intent_ = new Intent(context, IntroActivity_.class);
    }

    public IntroActivity_$IntentBuilder_(Fragment fragment) {
        fragment_ = fragment;
        context_ = fragment.getActivity();
        intent_ = new Intent(context_, IntroActivity_.class);
    }

    public IntroActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        fragmentSupport_ = fragment;
        context_ = fragment.getActivity();
        intent_ = new Intent(context_, IntroActivity_.class);
    }

    public Intent get() {
        return intent_;
    }

    public IntroActivity_$IntentBuilder_ flags(int flags) {
        // setFlags replaces any flags set earlier rather than adding to them.
        intent_.setFlags(flags);
        return this;
    }

    public void start() {
        context_.startActivity(intent_);
    }

    /**
     * Uses the most specific sender: the support fragment, then the platform fragment, then an
     * Activity context. A plain Context cannot receive results, so it falls back to startActivity
     * and requestCode is dropped.
     */
    public void startForResult(int requestCode) {
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent_, requestCode);
        } else {
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent_, requestCode);
            } else {
                if (context_ instanceof Activity) {
                    ((Activity) context_).startActivityForResult(intent_, requestCode);
                } else {
                    context_.startActivity(intent_);
                }
            }
        }
    }

}
