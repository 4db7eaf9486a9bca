/*
 * Builds an explicit Intent for SettingPasswordChangeActivity_ and starts it from a Context, a
 * platform Fragment or a support Fragment. The constructors set intent_ and context_, and the
 * fragment ones also keep their fragment so that startForResult returns the result to that
 * fragment.
 */
package kr.cysavik.photoping.android.module.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

/**
 * Builds an explicit intent for SettingPasswordChangeActivity_. It takes no extras.
 */
public class SettingPasswordChangeActivity_$IntentBuilder_ {

    private final Intent intent_;
    private Fragment fragment_;
    private Context context_;
    private android.support.v4.app.Fragment fragmentSupport_;

    /**
     * When the Context is not an Activity, Android expects FLAG_ACTIVITY_NEW_TASK; set it through
     * flags() before start().
     */
    public SettingPasswordChangeActivity_$IntentBuilder_(Context context) {
        super();
        context_ = context;
        intent_ = new Intent(context, SettingPasswordChangeActivity_.class);
    }

    public SettingPasswordChangeActivity_$IntentBuilder_(Fragment fragment) {
        super();
        fragment_ = fragment;
        context_ = fragment.getActivity();
        intent_ = new Intent(context_, SettingPasswordChangeActivity_.class);
    }

    public SettingPasswordChangeActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super();
        fragmentSupport_ = fragment;
        context_ = fragment.getActivity();
        intent_ = new Intent(context_, SettingPasswordChangeActivity_.class);
    }

    /**
     * The same Intent the builder starts, so editing it changes what start() launches.
     */
    public Intent get() {
        return intent_;
    }

    /**
     * setFlags overwrites all flags already set; it does not merge them.
     */
    public SettingPasswordChangeActivity_$IntentBuilder_ flags(int flags) {
        intent_.setFlags(flags);
        return this;
    }

    public void start() {
        context_.startActivity(intent_);
    }

    /**
     * Order of choice: support fragment, then platform fragment, then Activity context; from any
     * other Context the activity starts plainly and requestCode is lost.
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
