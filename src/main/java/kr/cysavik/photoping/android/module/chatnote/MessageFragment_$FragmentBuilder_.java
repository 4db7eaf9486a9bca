package kr.cysavik.photoping.android.module.chatnote;

import android.os.Bundle;

import kr.cysavik.photoping.android.model.User;

/**
 * Collects fragment arguments under the keys that MessageFragment_ reads back in
 * injectFragmentArguments_.
 */
public class MessageFragment_$FragmentBuilder_ {
    private Bundle args_;

    MessageFragment_$FragmentBuilder_() {
        args_ = new Bundle();
    }

    public MessageFragment build() {
        MessageFragment_ fragment_ = new MessageFragment_();
        // The builder's own bundle is handed over, not a copy, so two fragments built from one
        // builder share the same arguments.
        fragment_.setArguments(args_);
        return fragment_;
    }

    public MessageFragment_$FragmentBuilder_ otherUser(User otherUser) {
        args_.putParcelable(MessageFragment_.OTHER_USER_ARG, otherUser);
        return this;
    }

    public MessageFragment_$FragmentBuilder_ userId(long userId) {
        args_.putLong(MessageFragment_.USER_ID_ARG, userId);
        return this;
    }
}
