/*
 * Shows a one-to-one message conversation with another user and sends new messages. A @Background
 * load fills loadedMessages; the @UiThread cleanUpdate copies it into messages, which the adapter
 * reads, then selects the last row. The other user's id comes from otherUser when present,
 * otherwise from the userId argument. That id both selects the conversation and decides which side
 * each row aligns to. Loading starts only for a logged-in user.
 */
package kr.cysavik.photoping.android.module.chatnote;

import java.util.ArrayList;
import java.util.List;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Message;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.module.BaseFragment;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_comment_list)
public class MessageFragment extends BaseFragment {
	@FragmentArg
	User otherUser;

	@FragmentArg
	long userId;

	@RestService
	ChatAndMessageRestClient chatAndTalkRestClient;

	List<Message> messages;
	List<Message> loadedMessages;
	MessageAdapter adapter;
	ListView listView;
	EditText commentEditText;
	String messageText;

	@AfterInject
	void afterInject() {
		messages = new ArrayList<Message>();
	}

	/**
	 * otherUser takes precedence over userId, so when both are given the User object's id is used.
	 */
	long targetUserId() {
		return otherUser != null ? otherUser.getId() : userId;
	}

	void init() {
		View view = getView();
		listView = (ListView) view.findViewById(R.id.commentListView);
		commentEditText = (EditText) view.findViewById(R.id.commentEditText);
		// The header naming the other user is added only when the full User was passed; with just
		// an id, no header is shown.
		if (otherUser != null) {
			ViewGroup headerArea = (ViewGroup) view.findViewById(R.id.commentHeaderLinearLayout);
			TextView header = (TextView) inflater.inflate(R.layout.view_talk_header, headerArea, false);
			header.setText(getString(R.string.message_title, otherUser.getNickname()));
			headerArea.addView(header);
		}
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		view.findViewById(R.id.commentSendButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String text = commentEditText.getText().toString().trim();
				if (text.length() == 0 || !requireLogin()) {
					return;
				}
				messageText = text;
				requestPostMessage();
			}
		});
		// Without a login no request is made and the list stays empty; sending still goes through
		// requireLogin.
		if (centralRepository.isLoggedIn()) {
			requestGetListData();
		}
	}

	@UiThread
	public void showCommentInputFormAndKeyboard() {
		if (isNotAvailable()) return;
		Talks.keyboard(this, commentEditText, true);
	}

	@UiThread
	public void showPostCommentCompletePopup() {
		if (isNotAvailable()) return;
		Toast.makeText(getActivity(), R.string.chat_post_complete, Toast.LENGTH_SHORT).show();
	}

	@UiThread
	public void cleanUpdate() {
		if (isNotAvailable() || loadedMessages == null) return;
		messages.clear();
		messages.addAll(loadedMessages);
		updateTalkAdapter();
		// Selects the last row, for example row 9 when there are 10 messages.
		listView.setSelection(listView.getCount() - 1);
	}

	@UiThread
	public void afterPostComment() {
		if (isNotAvailable()) return;
		commentEditText.setText("");
		Talks.keyboard(this, commentEditText, false);
	}

	@UiThread
	public void updateTalkAdapter() {
		if (isNotAvailable()) return;
		adapter.notifyDataSetChanged();
	}

	@Background
	public void requestPostMessage() {
		final MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
		// The text is sent as a single "text" form field, in the same shape as a chat post.
		form.add("text", messageText);
		Response response = Talks.call(this, new Talks.Call() {
			public Response run() {
				return chatAndTalkRestClient.postMessage(targetUserId(), form);
			}
		});
		// On success the input is cleared, a toast is shown and the conversation is reloaded from
		// the server.
		if (response != null) {
			afterPostComment();
			showPostCommentCompletePopup();
			requestGetListData();
		}
	}

	@Background
	public void requestGetListData() {
		Response response = Talks.call(this, new Talks.Call() {
			public Response run() {
				return chatAndTalkRestClient.getMessages(targetUserId());
			}
		});
		if (response != null) {
			loadedMessages = response.getList(Message.class);
			cleanUpdate();
		}
	}

	class MessageAdapter extends BaseAdapter {
		public int getCount() {
			return messages.size();
		}

		public Message getItem(int position) {
			return messages.get(position);
		}

		public long getItemId(int position) {
			return getItem(position).getId();
		}

		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = inflater.inflate(R.layout.row_message, parent, false);
			}
			Message message = getItem(position);
			// A row is mine when its sender is not the other user. With a target id of 12,
			// messages from 12 align left and all others align right.
			boolean mine = message.getSenderId() != targetUserId();
			((LinearLayout) view).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
			((TextView) view.findViewById(R.id.messageTextView)).setText(message.getText());
			((TextView) view.findViewById(R.id.messageTimeTextView)).setText(message.getSentTime());
			return view;
		}
	}
}
