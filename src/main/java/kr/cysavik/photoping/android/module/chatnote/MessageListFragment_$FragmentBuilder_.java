/*
 * Creates a MessageListFragment_ and gives it an empty argument Bundle, since nothing here puts
 * any value into that Bundle before build runs.
 */
package kr.cysavik.photoping.android.module.chatnote;

import android.os.Bundle;

public class MessageListFragment_$FragmentBuilder_ {
    private Bundle args_;

    MessageListFragment_$FragmentBuilder_() {
        args_ = new Bundle();
    }

    public MessageListFragment build() {
        MessageListFragment_ fragment_ = new MessageListFragment_();
        fragment_.setArguments(args_);
        return fragment_;
    }
}
