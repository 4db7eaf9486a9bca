/*
 * Shows one idol's chat thread in a list with a send box. Each server call runs in a @Background
 * method whose result flows back through @UiThread methods. A load fills loadedChats; cleanUpdate
 * then copies it into chats, the list the adapter reads, scrolls to contentId and, for a logged-in
 * user, fetches which chats they liked. Posting or deleting a chat reloads the whole list, while
 * liking updates one Chat in place. afterInject must run before anything touches chats, and init
 * needs the view to exist.
 */
package kr.cysavik.photoping.android.module.chatnote;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Chat;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragment;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;

/** The fans' chat of an idol; contentId, when given, is the line to scroll to. */
@EFragment(R.layout.fragment_comment_list)
public class ChatFragment extends BaseFragment {
	@FragmentArg
	Long contentId;

	@FragmentArg
	Idol idol;

	@RestService
	ChatAndMessageRestClient chatAndTalkRestClient;

	/**
	 * Read by the adapter; its contents are replaced only in cleanUpdate, on the UI thread.
	 */
	List<Chat> chats;
	/**
	 * Written on a background thread by requestGetListData and applied on the UI thread by
	 * cleanUpdate; null until the first successful load.
	 */
	List<Chat> loadedChats;
	ChatAdapter adapter;
	ListView listView;
	EditText commentEditText;
	/**
	 * Holds the trimmed text between the click and the background post, since requestPostComment
	 * takes no argument.
	 */
	String commentText;

	@AfterInject
	void afterInject() {
		chats = new ArrayList<Chat>();
	}

	void init() {
		View view = getView();
		listView = (ListView) view.findViewById(R.id.commentListView);
		commentEditText = (EditText) view.findViewById(R.id.commentEditText);
		ViewGroup headerArea = (ViewGroup) view.findViewById(R.id.commentHeaderLinearLayout);
		TextView header = (TextView) inflater.inflate(R.layout.view_talk_header, headerArea, false);
		header.setText(getString(R.string.chat_title, idol.getName()));
		headerArea.addView(header);
		adapter = new ChatAdapter();
		listView.setAdapter(adapter);
		view.findViewById(R.id.commentSendButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String text = commentEditText.getText().toString().trim();
				// Blank input returns before requireLogin is asked, so an empty box never prompts
				// for login.
				if (text.length() == 0 || !requireLogin()) {
					return;
				}
				commentText = text;
				requestPostComment();
			}
		});
		requestGetListData();
	}

	@UiThread
	public void showPostCommentCompletePopup() {
		if (isNotAvailable()) return;
		Toast.makeText(getActivity(), R.string.chat_post_complete, Toast.LENGTH_SHORT).show();
	}

	@UiThread
	public void showCommentInputFormAndKeyboard() {
		if (isNotAvailable()) return;
		Talks.keyboard(this, commentEditText, true);
	}

	@UiThread
	public void showReportCompletePopup() {
		Talks.showPopup(this, R.string.chat_report_complete);
	}

	@UiThread
	public void cleanUpdate() {
		// Returns early when no load has succeeded yet, leaving chats as it was.
		if (isNotAvailable() || loadedChats == null) return;
		chats.clear();
		chats.addAll(loadedChats);
		updateTalkAdapter();
		if (contentId != null) {
			// The loop does not break on a match, so if several chats share contentId the last one
			// is selected.
			for (int i = 0; i < chats.size(); i++) {
				// contentId is unboxed for the comparison, so a Long of 42 matches the chat whose
				// id is 42.
				if (chats.get(i).getId() == contentId) {
					listView.setSelection(i);
				}
			}
		}
		// Like state is fetched only for a logged-in user with at least one chat, which also keeps
		// an empty id list from being sent.
		if (centralRepository.isLoggedIn() && !chats.isEmpty()) {
			requestCheckChatLikes();
		}
	}

	@UiThread
	public void updateTalkAdapter() {
		if (isNotAvailable()) return;
		adapter.notifyDataSetChanged();
	}

	@UiThread
	public void afterPostComment() {
		if (isNotAvailable()) return;
		commentEditText.setText("");
		Talks.keyboard(this, commentEditText, false);
	}

	@Background
	public void requestGetListData() {
		Response response = Talks.call(this, new Talks.Call() {
			public Response run() {
				return chatAndTalkRestClient.getChats(idol.getId());
			}
		});
		if (response != null) {
			loadedChats = response.getList(Chat.class);
			cleanUpdate();
		}
	}

	@Background
	public void requestCheckChatLikes() {
		StringBuilder ids = new StringBuilder();
		// Iterates a copy so the id string comes from a snapshot. Chats with ids 3, 5 and 9 give
		// "3,5,9", with no leading comma because the separator is added only once ids is
		// non-empty.
		for (Chat chat : new ArrayList<Chat>(chats)) {
			ids.append(ids.length() == 0 ? "" : ",").append(chat.getId());
		}
		final String chatIds = ids.toString();
		Response response = Talks.call(this, new Talks.Call() {
			public Response run() {
				return chatAndTalkRestClient.checkChatLikes(chatIds);
			}
		});
		if (response != null) {
			// The reply lists liked chat ids. Each chat is marked liked exactly when its id
			// appears in it, and every other chat is cleared.
			List<Long> liked = response.getList(Long.class);
			for (Chat chat : chats) {
				chat.setLiked(liked.contains(chat.getId()));
			}
			updateTalkAdapter();
		}
	}

	@Background
	public void requestPostComment() {
		final MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
		form.add("text", commentText);
		Response response = Talks.call(this, new Talks.Call() {
			public Response run() {
				return chatAndTalkRestClient.postChat(idol.getId(), form);
			}
		});
		// On success the input is cleared, a toast is shown and the list is reloaded, so the new
		// chat comes back from the server rather than being added locally.
		if (response != null) {
			afterPostComment();
			showPostCommentCompletePopup();
			requestGetListData();
		}
	}

	@Background
	public void requestDeleteComment(final long commentId) {
		Response response = Talks.call(this, new Talks.Call() {
			public Response run() {
				return chatAndTalkRestClient.deleteChat(commentId);
			}
		});
		if (response != null) {
			requestGetListData();
		}
	}

	@Background
	public void requestTalkReport(long talkId) {
		try {
			// The report endpoint returns void, so success here is judged only by the absence of
			// RestClientException.
			chatAndTalkRestClient.postChatReport(talkId);
		} catch (RestClientException e) {
			Talks.showError(this, null);
			return;
		}
		showReportCompletePopup();
	}

	@Background
	public void requestLikeChat(Chat chat) {
		likeChat(chat, true);
	}

	@Background
	public void requestUnLikeChat(Chat chat) {
		likeChat(chat, false);
	}

	/**
	 * Shared by like and unlike. On success the local Chat takes the new liked flag and the like
	 * count from the reply, and the list is redrawn without a reload.
	 */
	void likeChat(final Chat chat, final boolean like) {
		Response response = Talks.call(this, new Talks.Call() {
			public Response run() {
				return like ? chatAndTalkRestClient.likeChat(chat.getId()) : chatAndTalkRestClient.unLikeChat(chat.getId());
			}
		});
		if (response != null) {
			chat.setLiked(like);
			chat.setLikeCount(response.getData(Chat.class).getLikeCount());
			updateTalkAdapter();
		}
	}

	class ChatAdapter extends BaseAdapter {
		public int getCount() {
			return chats.size();
		}

		public Chat getItem(int position) {
			return chats.get(position);
		}

		public long getItemId(int position) {
			return getItem(position).getId();
		}

		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = inflater.inflate(R.layout.row_talk, parent, false);
			}
			final Chat chat = getItem(position);
			// A row counts as mine only for a logged-in user whose account id equals the writer
			// id.
			boolean mine = centralRepository.isLoggedIn() && centralRepository.getAccount().getId() == chat.getWriterId();
			Talks.bindRow(ChatFragment.this, view, chat.getWriterNickname(), chat.getText(), chat.getCreatedTime(), chat.isLiked(), chat.getLikeCount(), mine);
			// Listeners are reset on every getView call so a recycled row acts on the chat it now
			// shows, not the one it showed before.
			view.findViewById(R.id.talkLikeButton).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (!requireLogin()) return;
					// The current liked flag picks the request, so a second tap undoes the first
					// once the reply has updated the flag.
					if (chat.isLiked()) {
						requestUnLikeChat(chat);
					} else {
						requestLikeChat(chat);
					}
				}
			});
			view.findViewById(R.id.talkReportButton).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (requireLogin()) {
						requestTalkReport(chat.getId());
					}
				}
			});
			view.findViewById(R.id.talkDeleteButton).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					requestDeleteComment(chat.getId());
				}
			});
			return view;
		}
	}
}
