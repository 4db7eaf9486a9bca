/*
 * Holds the views of one message-list row so the adapter can keep them with the row: the profile
 * image, the nickname, content, date and count texts, the block title, and the layouts of the
 * edit-mode block, report and delete controls.
 */
package kr.cysavik.photoping.android.module.chatnote;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

class MessageListFragment$ChatListAdapter$ViewHolder {
    OptimalResolutionImageView chatListProfileOptimalResolutionImageView;
    ImageView chatListBlockImageView;
    TextView chatListNickNameTextView;
    TextView chatListContentTextView;
    TextView chatListDateTextView;
    TextView chatListCountTextView;
    TextView messageListBlockButtonTitle;
    RelativeLayout chatListEditModeRelativeLayout;
    LinearLayout chatListBlockLinearLayout;
    LinearLayout chatListReportLinearLayout;
    LinearLayout chatListDeleteLinearLayout;

    /**
     * The constructor does not store the adapter argument and leaves every field null for the
     * caller to fill.
     */
    MessageListFragment$ChatListAdapter$ViewHolder(MessageListFragment$ChatListAdapter adapter) {
    }
}
