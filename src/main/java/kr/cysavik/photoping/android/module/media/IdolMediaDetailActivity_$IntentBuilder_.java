/*
 * Builds an Intent aimed at IdolMediaDetailActivity_ and fills its extras through chained setters,
 * each of which stores one value under a key constant declared on that activity and returns the
 * builder. A caller picks one of three constructors, passing a Context, a framework Fragment or a
 * support Fragment, chains the setters, and then calls get(), start() or startForResult(). The
 * activity's injectExtras_ reads the same keys back, so the value types written here must match
 * the getters used there.
 */
package kr.cysavik.photoping.android.module.media;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.module.ApiType;

public class IdolMediaDetailActivity_$IntentBuilder_ {

    /**
     * At most one of fragment_ and fragmentSupport_ is set, and both stay null when the builder
     * starts from a Context; startForResult uses them to pick which component receives the result.
     */
    private Fragment fragment_;
    private Context context_;
    private android.support.v4.app.Fragment fragmentSupport_;
    /**
     * Each constructor creates this Intent once, and every setter changes that same instance, so
     * an Intent returned by get() still reflects setters called after it.
     */
    private final Intent intent_;

    public IdolMediaDetailActivity_$IntentBuilder_(Context context) {
        super();
        context_ = context;
        intent_ = new Intent(context, IdolMediaDetailActivity_.class);
    }

    public IdolMediaDetailActivity_$IntentBuilder_(Fragment fragment) {
        super();
        fragment_ = fragment;
        // getActivity() returns null while the fragment is not attached, so the fragment must be
        // attached when the builder is created.
        context_ = fragment.getActivity();
        intent_ = new Intent(context_, IdolMediaDetailActivity_.class);
    }

    public IdolMediaDetailActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super();
        fragmentSupport_ = fragment;
        context_ = fragment.getActivity();
        intent_ = new Intent(context_, IdolMediaDetailActivity_.class);
    }

    public Intent get() {
        return intent_;
    }

    /**
     * setFlags replaces any flags already on the Intent instead of adding to them.
     */
    public IdolMediaDetailActivity_$IntentBuilder_ flags(int flags) {
        intent_.setFlags(flags);
        return this;
    }

    /**
     * Always starts through context_ and ignores any stored fragment, so no result is delivered
     * back.
     */
    public void start() {
        context_.startActivity(intent_);
    }

    /**
     * Tries the support fragment first, then the framework fragment, then an Activity context, so
     * the result returns to whichever component built the builder.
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
                    // A Context that is not an Activity cannot receive a result, so the Intent is
                    // started plainly and requestCode is dropped.
                    context_.startActivity(intent_);
                }
            }
        }
    }

    public IdolMediaDetailActivity_$IntentBuilder_ searchInfoId(long searchInfoId) {
        intent_.putExtra(IdolMediaDetailActivity_ .SEARCH_INFO_ID_EXTRA, searchInfoId);
        return this;
    }

    public IdolMediaDetailActivity_$IntentBuilder_ keyword(String keyword) {
        intent_.putExtra(IdolMediaDetailActivity_ .KEYWORD_EXTRA, keyword);
        return this;
    }

    public IdolMediaDetailActivity_$IntentBuilder_ items(ArrayList<Item> items) {
        intent_.putExtra(IdolMediaDetailActivity_ .ITEMS_EXTRA, items);
        return this;
    }

    public IdolMediaDetailActivity_$IntentBuilder_ desc(String desc) {
        intent_.putExtra(IdolMediaDetailActivity_ .DESC_EXTRA, desc);
        return this;
    }

    public IdolMediaDetailActivity_$IntentBuilder_ idolGroupId(long idolGroupId) {
        intent_.putExtra(IdolMediaDetailActivity_ .IDOL_GROUP_ID_EXTRA, idolGroupId);
        return this;
    }

    /**
     * The List is cast to Serializable so the Serializable putExtra overload is chosen; a List
     * implementation that is not Serializable fails here with a ClassCastException. The activity
     * reads it back with getSerializable.
     */
    public IdolMediaDetailActivity_$IntentBuilder_ photoUrls(List<String> photoUrls) {
        intent_.putExtra(IdolMediaDetailActivity_ .PHOTO_URLS_EXTRA, ((Serializable) photoUrls));
        return this;
    }

    public IdolMediaDetailActivity_$IntentBuilder_ saveOnly(boolean saveOnly) {
        intent_.putExtra(IdolMediaDetailActivity_ .SAVE_ONLY_EXTRA, saveOnly);
        return this;
    }

    public IdolMediaDetailActivity_$IntentBuilder_ single(boolean single) {
        intent_.putExtra(IdolMediaDetailActivity_ .SINGLE_EXTRA, single);
        return this;
    }

    public IdolMediaDetailActivity_$IntentBuilder_ userId(long userId) {
        intent_.putExtra(IdolMediaDetailActivity_ .USER_ID_EXTRA, userId);
        return this;
    }

    public IdolMediaDetailActivity_$IntentBuilder_ name(String name) {
        intent_.putExtra(IdolMediaDetailActivity_ .NAME_EXTRA, name);
        return this;
    }

    public IdolMediaDetailActivity_$IntentBuilder_ listNextRequestKey(String listNextRequestKey) {
        intent_.putExtra(IdolMediaDetailActivity_ .LIST_NEXT_REQUEST_KEY_EXTRA, listNextRequestKey);
        return this;
    }

    /**
     * Stored as an int, which matches the getInt call the activity uses to read it.
     */
    public IdolMediaDetailActivity_$IntentBuilder_ currentPage(int currentPage) {
        intent_.putExtra(IdolMediaDetailActivity_ .CURRENT_PAGE_EXTRA, currentPage);
        return this;
    }

    /**
     * The activity reads this back with getParcelable and casts it to Social.
     */
    public IdolMediaDetailActivity_$IntentBuilder_ social(Social social) {
        intent_.putExtra(IdolMediaDetailActivity_ .SOCIAL_EXTRA, social);
        return this;
    }

    /**
     * Has the same Serializable requirement as photoUrls.
     */
    public IdolMediaDetailActivity_$IntentBuilder_ photoCaptions(List<String> photoCaptions) {
        intent_.putExtra(IdolMediaDetailActivity_ .PHOTO_CAPTIONS_EXTRA, ((Serializable) photoCaptions));
        return this;
    }

    public IdolMediaDetailActivity_$IntentBuilder_ item(Item item) {
        intent_.putExtra(IdolMediaDetailActivity_ .ITEM_EXTRA, item);
        return this;
    }

    /**
     * The activity reads this back with getSerializable and casts it to ApiType.
     */
    public IdolMediaDetailActivity_$IntentBuilder_ apiType(ApiType apiType) {
        intent_.putExtra(IdolMediaDetailActivity_ .API_TYPE_EXTRA, apiType);
        return this;
    }

}
