/*
 * Builds the Intent that opens the JoinActivity_ screen and launches it. A constructor fixes the
 * launching context, and for fragments it also keeps the fragment so a result can be routed back
 * to it. Chained setters write flags and sign-up extras into that one Intent under the key
 * constants that JoinActivity_ reads back on arrival. start() and startForResult() then launch it.
 */
package kr.cysavik.photoping.android.module.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

public class JoinActivity_$IntentBuilder_ {

    /**
     * Created once in every constructor and shared by all setters; get() returns this same object,
     * so setters called after get() still change what the caller holds.
     */
    private final Intent intent_;
    /**
     * At most one of fragment_ and fragmentSupport_ is set, depending on which constructor ran;
     * startForResult checks them to decide who receives the result.
     */
    private Fragment fragment_;
    private Context context_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public JoinActivity_$IntentBuilder_(Context context) {
        super();
        context_ = context;
        intent_ = new Intent(context, JoinActivity_.class);
    }

    public JoinActivity_$IntentBuilder_(Fragment fragment) {
        super();
        fragment_ = fragment;
        context_ = fragment.getActivity();
        intent_ = new Intent(context_, JoinActivity_.class);
    }

    public JoinActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super();
        fragmentSupport_ = fragment;
        context_ = fragment.getActivity();
        intent_ = new Intent(context_, JoinActivity_.class);
    }

    public Intent get() {
        return intent_;
    }

    /**
     * setFlags replaces rather than adds, so flags(A).flags(B) leaves only B set.
     */
    public JoinActivity_$IntentBuilder_ flags(int flags) {
        intent_.setFlags(flags);
        return this;
    }

    /**
     * Always goes through context_, which for the fragment constructors is the host activity, so
     * no result is delivered here even when a fragment built the builder.
     */
    public void start() {
        context_.startActivity(intent_);
    }

    /**
     * Tries the support fragment first, then the framework fragment, then an Activity context; a
     * plain non-Activity context falls back to startActivity, and requestCode is then dropped.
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

    /**
     * Each extra setter stores one value under a JoinActivity_ key constant; calling one twice
     * keeps only the last value.
     */
    public JoinActivity_$IntentBuilder_ facebook(boolean facebook) {
        intent_.putExtra(JoinActivity_.FACEBOOK_EXTRA, facebook);
        return this;
    }

    public JoinActivity_$IntentBuilder_ nickname(String nickname) {
        intent_.putExtra(JoinActivity_.NICKNAME_EXTRA, nickname);
        return this;
    }

    public JoinActivity_$IntentBuilder_ twitter(boolean twitter) {
        intent_.putExtra(JoinActivity_.TWITTER_EXTRA, twitter);
        return this;
    }

    public JoinActivity_$IntentBuilder_ weibo(boolean weibo) {
        intent_.putExtra(JoinActivity_.WEIBO_EXTRA, weibo);
        return this;
    }

    public JoinActivity_$IntentBuilder_ photoUrl(String photoUrl) {
        intent_.putExtra(JoinActivity_.PHOTO_URL_EXTRA, photoUrl);
        return this;
    }

    public JoinActivity_$IntentBuilder_ email(String email) {
        intent_.putExtra(JoinActivity_.EMAIL_EXTRA, email);
        return this;
    }

}
