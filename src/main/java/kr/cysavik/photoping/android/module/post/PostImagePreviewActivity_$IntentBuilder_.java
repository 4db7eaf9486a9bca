/*
 * Builds an Intent for PostImagePreviewActivity_ that carries a group id, a file path and a mode,
 * and launches it from an Activity context or either kind of fragment. A constructor creates the
 * Intent, and the setters store extras under the activity's key constants. start(),
 * startForResult(int) or get() finishes the chain.
 */
package kr.cysavik.photoping.android.module.post;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

public class PostImagePreviewActivity_$IntentBuilder_ {

    private Context context_;
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;
    private final Intent intent_;

    public PostImagePreviewActivity_$IntentBuilder_(Context context) {
        context_ = context;
        intent_ = new Intent(context_, PostImagePreviewActivity_.class);
    }

    public PostImagePreviewActivity_$IntentBuilder_(Fragment fragment) {
        fragment_ = fragment;
        context_ = fragment.getActivity();
        intent_ = new Intent(context_, PostImagePreviewActivity_.class);
    }

    /**
     * As with the framework fragment, the context is the fragment's activity, so the fragment must
     * be attached.
     */
    public PostImagePreviewActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        fragmentSupport_ = fragment;
        context_ = fragment.getActivity();
        intent_ = new Intent(context_, PostImagePreviewActivity_.class);
    }

    public Intent get() {
        return intent_;
    }

    public PostImagePreviewActivity_$IntentBuilder_ flags(int flags) {
        intent_.setFlags(flags);
        return this;
    }

    public void start() {
        context_.startActivity(intent_);
    }

    /**
     * The result goes to the support fragment, else the framework fragment, else an Activity
     * context. Any other context gets a plain start, and no result comes back.
     */
    public void startForResult(int requestCode) {
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent_, requestCode);
        } else {
            if (fragment_!= null) {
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

    public PostImagePreviewActivity_$IntentBuilder_ groupId(long groupId) {
        intent_.putExtra(PostImagePreviewActivity_.GROUP_ID_EXTRA, groupId);
        return this;
    }

    public PostImagePreviewActivity_$IntentBuilder_ filePath(String filePath) {
        intent_.putExtra(PostImagePreviewActivity_.FILE_PATH_EXTRA, filePath);
        return this;
    }

    /**
     * Stored as an int and read with getInt, so leaving mode unset leaves the activity's field at
     * its own default.
     */
    public PostImagePreviewActivity_$IntentBuilder_ mode(int mode) {
        intent_.putExtra(PostImagePreviewActivity_.MODE_EXTRA, mode);
        return this;
    }

}
