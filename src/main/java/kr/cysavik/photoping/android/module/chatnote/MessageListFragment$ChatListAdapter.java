package kr.cysavik.photoping.android.module.chatnote;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Message;
import kr.cysavik.photoping.android.model.MessageList;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.util.TimeUtils;
import kr.cysavik.photoping.android.widget.GenericBaseAdapter;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

/**
 * Binds each conversation summary to a row and forwards block, report, delete and open actions to
 * the owning fragment.
 */
class MessageListFragment$ChatListAdapter extends GenericBaseAdapter<MessageList> {
    final MessageListFragment messageListFragment;

    public MessageListFragment$ChatListAdapter(MessageListFragment fragment, LayoutInflater layoutInflater, List<MessageList> list) {
        super(layoutInflater, list);
        this.messageListFragment = fragment;
    }

    @Override
    protected View getFooterView() {
        // This list has no footer row.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageListFragment$ChatListAdapter$ViewHolder viewHolder;
        // Views are inflated and looked up once per new row. Recycled rows reuse the holder stored
        // in the tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.row_chat_list, parent, false);
            viewHolder = new MessageListFragment$ChatListAdapter$ViewHolder(this);
            viewHolder.chatListProfileOptimalResolutionImageView = (OptimalResolutionImageView) convertView.findViewById(R.id.chatListProfileOptimalResolutionImageView);
            viewHolder.chatListBlockImageView = (ImageView) convertView.findViewById(R.id.chatListBlockImageView);
            viewHolder.chatListNickNameTextView = (TextView) convertView.findViewById(R.id.chatListnickNameTextView);
            viewHolder.chatListContentTextView = (TextView) convertView.findViewById(R.id.chatListContentTextView);
            viewHolder.chatListDateTextView = (TextView) convertView.findViewById(R.id.chatListDateTextView);
            viewHolder.chatListCountTextView = (TextView) convertView.findViewById(R.id.chatListCountTextView);
            viewHolder.chatListEditModeRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.chatListEditModeRelativeLayout);
            viewHolder.chatListBlockLinearLayout = (LinearLayout) convertView.findViewById(R.id.chatListBlockLinearLayout);
            viewHolder.chatListReportLinearLayout = (LinearLayout) convertView.findViewById(R.id.chatListReportLinearLayout);
            viewHolder.chatListDeleteLinearLayout = (LinearLayout) convertView.findViewById(R.id.chatListDeleteLinearLayout);
            viewHolder.messageListBlockButtonTitle = (TextView) convertView.findViewById(R.id.messageListBlockButtonTitle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageListFragment$ChatListAdapter$ViewHolder) convertView.getTag();
        }
        final MessageList messageList = getItem(position);
        final User targetUser = messageList.getTargetUser();
        Message lastChat = messageList.getLastChat();
        // Listeners are set again on every bind because a recycled view may now show a different
        // conversation. Each listener captures this row's item and user.
        viewHolder.chatListBlockLinearLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                messageListFragment.requestSetBlock(messageList, targetUser.getId());
            }
        });
        viewHolder.chatListReportLinearLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                messageListFragment.setReportPopup(targetUser.getId());
            }
        });
        viewHolder.chatListDeleteLinearLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                messageListFragment.setDeleteMessageListAdapter(targetUser);
            }
        });
        if (messageList.getTargetUser().getPhoto() != null) {
            viewHolder.chatListProfileOptimalResolutionImageView.display(targetUser.getPhoto(), 100, 100);
        } else {
            // Shows a placeholder image when the user has no photo.
            viewHolder.chatListProfileOptimalResolutionImageView.setImageResource(R.drawable.chat_list_profile_placeholder);
        }
        if (messageList.isBlocked()) {
            viewHolder.chatListBlockImageView.setImageResource(R.drawable.chat_list_block_icon);
            viewHolder.messageListBlockButtonTitle.setText(this.messageListFragment.getString(R.string.message_list_unblock));
        } else {
            // Resource 0 clears any block icon left over from a blocked row previously bound to
            // this view.
            viewHolder.chatListBlockImageView.setImageResource(0);
            viewHolder.messageListBlockButtonTitle.setText(this.messageListFragment.getString(R.string.message_list_block));
        }
        viewHolder.chatListNickNameTextView.setText(targetUser.getNickname());
        viewHolder.chatListContentTextView.setText(lastChat.getText());
        TimeUtils timeUtils = TimeUtils.getInstance();
        String formatted;
        // The date pattern depends on age: one for today, one for yesterday, one for anything
        // older. A null result hides the date so stale text from a recycled row
        // never shows.
        if (timeUtils.isToday(lastChat.getSentTime())) {
            formatted = timeUtils.getFormatted(this.messageListFragment.getString(R.string.date_pattern_today), lastChat.getSentTime());
            if (formatted != null) {
                viewHolder.chatListDateTextView.setText(formatted);
                viewHolder.chatListDateTextView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.chatListDateTextView.setVisibility(View.GONE);
            }
        } else if (timeUtils.isYesterday(lastChat.getSentTime())) {
            formatted = timeUtils.getFormatted(this.messageListFragment.getString(R.string.date_pattern_yesterday), lastChat.getSentTime());
            if (formatted != null) {
                viewHolder.chatListDateTextView.setText(formatted);
                viewHolder.chatListDateTextView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.chatListDateTextView.setVisibility(View.GONE);
            }
        } else {
            formatted = timeUtils.getFormatted(this.messageListFragment.getString(R.string.date_pattern_older), lastChat.getSentTime());
            if (formatted != null) {
                viewHolder.chatListDateTextView.setText(formatted);
                viewHolder.chatListDateTextView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.chatListDateTextView.setVisibility(View.GONE);
            }
        }
        // With zero unread chats the badge is removed from the layout. Otherwise it is shown with
        // the count.
        if (messageList.getNewChatCount() == 0) {
            viewHolder.chatListCountTextView.setVisibility(View.GONE);
        } else {
            viewHolder.chatListCountTextView.setVisibility(View.VISIBLE);
            viewHolder.chatListCountTextView.setText(String.valueOf(messageList.getNewChatCount()));
        }
        convertView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // editMode is read when the row is tapped. In edit mode a tap opens the dialog and
                // leaves the unread count as it is.
                if (messageListFragment.editMode) {
                    messageListFragment.setRetrievedChatDialog(targetUser, messageList);
                    return;
                }
                // Clears the local unread count before navigating, so the badge is gone the next
                // time this row is bound.
                messageList.setNewChatCount(0);
                messageListFragment.requestGetChatBox(targetUser.getId());
                messageListFragment.goMessageFragment(targetUser);
            }
        });
        // The edit controls follow editMode at bind time only, so a mode change shows up only
        // after the rows are rebound.
        if (this.messageListFragment.editMode) {
            viewHolder.chatListEditModeRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.chatListEditModeRelativeLayout.setVisibility(View.GONE);
        }
        return convertView;
    }
}
