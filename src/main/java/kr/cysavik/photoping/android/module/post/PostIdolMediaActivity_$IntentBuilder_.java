/*
 * Builds an Intent aimed at PostIdolMediaActivity_ and launches it from an Activity context or
 * from either kind of fragment. A constructor records the caller and creates the Intent. The
 * chained setters store extras under the key constants of PostIdolMediaActivity_, and its
 * injectExtras_ reads them back into fields when the activity is created. Finish with start(),
 * startForResult(int), or get() to take the Intent as it stands.
 */
package kr.cysavik.photoping.android.module.post;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import kr.cysavik.photoping.android.model.Item;

public class PostIdolMediaActivity_$IntentBuilder_ {

    /**
     * Set by every constructor. In the fragment forms it is the fragment's host activity, so the
     * fragment must be attached when the builder is made.
     */
    private Context context_;
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;
    private final Intent intent_;

    public PostIdolMediaActivity_$IntentBuilder_(Context context) {
        context_ = context;
        intent_ = new Intent(context_, PostIdolMediaActivity_.class);
    }

    public PostIdolMediaActivity_$IntentBuilder_(Fragment fragment) {
        fragment_ = fragment;
        context_ = fragment.getActivity();
        intent_ = new Intent(context_, PostIdolMediaActivity_.class);
    }

    public PostIdolMediaActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        fragmentSupport_ = fragment;
        context_ = fragment.getActivity();
        intent_ = new Intent(context_, PostIdolMediaActivity_.class);
    }

    /**
     * Returns the builder's own Intent, so later setter calls on this builder still change it.
     */
    public Intent get() {
        return intent_;
    }

    public PostIdolMediaActivity_$IntentBuilder_ flags(int flags) {
        // setFlags replaces any flags already set instead of adding to them.
        intent_.setFlags(flags);
        return this;
    }

    public void start() {
        context_.startActivity(intent_);
    }

    /**
     * Picks the launcher in a fixed order: support fragment, then framework fragment, then the
     * context if it is an Activity. The result therefore reaches whichever caller the builder was
     * made from. With any other context it falls back to a plain start, and no result is
     * delivered.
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

    public PostIdolMediaActivity_$IntentBuilder_ filePath(String filePath) {
        intent_.putExtra(PostIdolMediaActivity_.FILE_PATH_EXTRA, filePath);
        return this;
    }

    public PostIdolMediaActivity_$IntentBuilder_ howdy(boolean howdy) {
        intent_.putExtra(PostIdolMediaActivity_.HOWDY_EXTRA, howdy);
        return this;
    }

    public PostIdolMediaActivity_$IntentBuilder_ youtubeUrl(String youtubeUrl) {
        intent_.putExtra(PostIdolMediaActivity_.YOUTUBE_URL_EXTRA, youtubeUrl);
        return this;
    }

    public PostIdolMediaActivity_$IntentBuilder_ groupId(long groupId) {
        intent_.putExtra(PostIdolMediaActivity_.GROUP_ID_EXTRA, groupId);
        return this;
    }

    /**
     * Stored as a Parcelable, which the activity reads back with getParcelable.
     */
    public PostIdolMediaActivity_$IntentBuilder_ item(Item item) {
        intent_.putExtra(PostIdolMediaActivity_.ITEM_EXTRA, item);
        return this;
    }

    public PostIdolMediaActivity_$IntentBuilder_ vote(boolean vote) {
        intent_.putExtra(PostIdolMediaActivity_.VOTE_EXTRA, vote);
        return this;
    }

    public PostIdolMediaActivity_$IntentBuilder_ thumbnailUrl(String thumbnailUrl) {
        intent_.putExtra(PostIdolMediaActivity_.THUMBNAIL_URL_EXTRA, thumbnailUrl);
        return this;
    }

}
