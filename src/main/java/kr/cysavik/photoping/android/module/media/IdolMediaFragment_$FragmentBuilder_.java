package kr.cysavik.photoping.android.module.media;

import android.os.Bundle;

import java.util.ArrayList;

import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.module.ApiType;

/**
 * A builder creating fragments from a set of arguments.
 * <p/>
 * This builder was generated with the
 * <a href="http://androidannotations.org/">AndroidAnnotations framework</a>
 * and uses the following fragment arguments :
 * <ul>
 * <p/>
 * <li> {@link IdolMediaFragment#searchInfoId}</li>
 * <p/>
 * <li> {@link IdolMediaFragment#keyword} </li>
 * <p/>
 * <li> {@link IdolMediaFragment#userId} </li>
 * <p/>
 * <li> {@link IdolMediaFragment#item} </li>
 * <p/>
 * <li> {@link IdolMediaFragment#postVote} </li>
 * <p/>
 * <li> {@link IdolMediaFragment#items} </li>
 * <p/>
 * <li> {@link IdolMediaFragment#postHowdy} </li>
 * <p/>
 * <li> {@link IdolMediaFragment#listNextRequestKey} </li>
 * <p/>
 * <li> {@link IdolMediaFragment#apiType} </li>
 * <p/>
 * <p/>
 * </ul>
 *
 * @see kr.cysavik.photoping.android.module.media.IdolMediaFragment
 */
public class IdolMediaFragment_$FragmentBuilder_ {

    private Bundle args_;

    IdolMediaFragment_$FragmentBuilder_() {
        args_ = new Bundle();
    }

    /**
     * Returns an IdolMediaFragment_ instance, so the argument injection in its onCreate still
     * takes place. Keys that were never set are left out of the Bundle, and the fragment keeps its
     * field defaults for them.
     */
    public IdolMediaFragment build() {
        IdolMediaFragment_ fragment_ = new IdolMediaFragment_();
        fragment_.setArguments(args_);
        return fragment_;
    }

    /**
     * Calling a setter again for the same key replaces the earlier value, so the last call wins.
     */
    public IdolMediaFragment_$FragmentBuilder_ searchInfoId(long searchInfoId) {
        args_.putLong(IdolMediaFragment_.SEARCH_INFO_ID_ARG, searchInfoId);
        return this;
    }

    /**
     * A null keyword is still stored under its key, so the fragment's keyword becomes null instead
     * of keeping its default.
     */
    public IdolMediaFragment_$FragmentBuilder_ keyword(String keyword) {
        args_.putString(IdolMediaFragment_.KEYWORD_ARG, keyword);
        return this;
    }

    public IdolMediaFragment_$FragmentBuilder_ userId(long userId) {
        args_.putLong(IdolMediaFragment_.USER_ID_ARG, userId);
        return this;
    }

    public IdolMediaFragment_$FragmentBuilder_ item(Item item) {
        args_.putParcelable(IdolMediaFragment_.ITEM_ARG, item);
        return this;
    }

    public IdolMediaFragment_$FragmentBuilder_ postVote(boolean postVote) {
        args_.putBoolean(IdolMediaFragment_.POST_VOTE_ARG, postVote);
        return this;
    }

    public IdolMediaFragment_$FragmentBuilder_ items(ArrayList<Item> items) {
        args_.putParcelableArrayList(IdolMediaFragment_.ITEMS_ARG, items);
        return this;
    }

    public IdolMediaFragment_$FragmentBuilder_ postHowdy(boolean postHowdy) {
        args_.putBoolean(IdolMediaFragment_.POST_HOWDY_ARG, postHowdy);
        return this;
    }

    public IdolMediaFragment_$FragmentBuilder_ listNextRequestKey(String listNextRequestKey) {
        args_.putString(IdolMediaFragment_.LIST_NEXT_REQUEST_KEY_ARG, listNextRequestKey);
        return this;
    }

    public IdolMediaFragment_$FragmentBuilder_ apiType(ApiType apiType) {
        args_.putSerializable(IdolMediaFragment_.API_TYPE_ARG, apiType);
        return this;
    }
}
