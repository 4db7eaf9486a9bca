/*
 * Lists the user's message conversations in a pull-to-refresh list with an edit-mode toggle. It
 * carries out the block, unblock, report and delete actions chosen from a per-conversation dialog.
 * requestGetChatList loads on a background thread into loadedMessageLists and always hands off to
 * refreshChatList on the UI thread. refreshChatList copies into messageLists (the list the adapter
 * was built with), toggles the empty view and ends the refresh. Block, unblock and delete go
 * through edited, which reloads after a non-null reply; init starts loading only when requireLogin
 * passes.
 */
package kr.cysavik.photoping.android.module.chatnote;

import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.MessageList;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.module.BaseFragment;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.web.client.RestClientException;

@EFragment(R.layout.activity_message_list)
public class MessageListFragment extends BaseFragment {
	@ViewById(R.id.pull_refresh_list)
	PullToRefreshListView pullToRefreshListView;

	@RestService
	ChatAndMessageRestClient chatAndTalkRestClient;

	/**
	 * Toggled by the edit button, which then redraws the list.
	 */
	boolean editMode;

	List<MessageList> messageLists;
	List<MessageList> loadedMessageLists;
	/**
	 * Built in init on the same messageLists instance, so refreshChatList's clear-and-fill is what
	 * the adapter shows.
	 */
	MessageListFragment$ChatListAdapter adapter;

	@AfterInject
	void afterInject() {
		messageLists = new ArrayList<MessageList>();
	}

	void init() {
		adapter = new MessageListFragment$ChatListAdapter(this, inflater, messageLists);
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				requestGetChatList();
			}
		});
		getView().findViewById(R.id.messageListEditButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				editMode = !editMode;
				adapter.notifyDataSetChanged();
			}
		});
		if (requireLogin()) {
			requestGetChatList();
		}
	}

	@UiThread
	public void refreshChatList() {
		if (isNotAvailable()) return;
		// After a failed load, loadedMessageLists keeps its last value (null at first) and the
		// rows stay. The empty view and refresh-complete still run, so a pull always ends.
		if (loadedMessageLists != null) {
			messageLists.clear();
			messageLists.addAll(loadedMessageLists);
			adapter.notifyDataSetChanged();
		}
		getView().findViewById(R.id.messageListEmptyTextView).setVisibility(messageLists.isEmpty() ? View.VISIBLE : View.GONE);
		pullToRefreshListView.onRefreshComplete();
	}

	@UiThread
	public void afterEdited() {
		requestGetChatList();
	}

	/**
	 * The report is sent only after the user confirms; cancel just closes the dialog.
	 */
	@UiThread
	public void showReportPopup(final long targetUserId) {
		if (isNotAvailable()) return;
		new AlertDialog.Builder(getActivity())
				.setMessage(R.string.chat_report_user_confirm)
				.setPositiveButton(R.string.chat_report, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						requestPostUserReport(targetUserId);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	@UiThread
	public void showReportCompletePopup() {
		Talks.showPopup(this, R.string.chat_report_complete);
	}

	@Background
	public void requestGetChatList() {
		Response response = Talks.call(this, new Talks.Call() {
			public Response run() {
				return chatAndTalkRestClient.getMessageLists();
			}
		});
		if (response != null) {
			loadedMessageLists = response.getList(MessageList.class);
		}
		// Called whether or not the load succeeded, so the pull-to-refresh indicator is released
		// even on failure.
		refreshChatList();
	}

	@Background
	public void requestBlockChat(final long chatAndTalkId) {
		edited(new Talks.Call() {
			public Response run() {
				return chatAndTalkRestClient.blockMessageList(chatAndTalkId);
			}
		});
	}

	@Background
	public void requestDeleteBlockChat(final long chatNoteId) {
		edited(new Talks.Call() {
			public Response run() {
				return chatAndTalkRestClient.deleteBlockMessageList(chatNoteId);
			}
		});
	}

	@Background
	public void requestDeleteChat(final long chatNoteId) {
		edited(new Talks.Call() {
			public Response run() {
				return chatAndTalkRestClient.deleteMessageList(chatNoteId);
			}
		});
	}

	void edited(Talks.Call call) {
		// A null result from Talks.call skips the reload and leaves the list as it was.
		if (Talks.call(this, call) != null) {
			afterEdited();
		}
	}

	@Background
	public void requestPostUserReport(long targetUserId) {
		try {
			chatAndTalkRestClient.postUserReport(targetUserId);
		} catch (RestClientException e) {
			Talks.showError(this, null);
			return;
		}
		showReportCompletePopup();
	}

	void requestSetBlock(MessageList messageList, long userId) {
		// The conversation's current blocked flag picks the request: a blocked conversation is
		// unblocked, any other is blocked.
		if (messageList.isBlocked()) {
			requestDeleteBlockChat(messageList.getId());
		} else {
			requestBlockChat(messageList.getId());
		}
	}

	void setReportPopup(long userId) {
		showReportPopup(userId);
	}

	void setDeleteMessageListAdapter(User user) {
		// Iterates a copy so that removing from messageLists inside the loop is allowed. Each
		// conversation with that target user is dropped locally at once and its delete is sent;
		// the reload after a successful delete brings the list back in line with the server.
		for (MessageList messageList : new ArrayList<MessageList>(messageLists)) {
			if (messageList.getTargetUser().getId() == user.getId()) {
				messageLists.remove(messageList);
				adapter.notifyDataSetChanged();
				requestDeleteChat(messageList.getId());
			}
		}
	}

	void setRetrievedChatDialog(final User user, final MessageList messageList) {
		// Item order matters: the click handler maps index 0 to block or unblock, 1 to report, and
		// any other index to delete.
		String[] actions = {
				getString(messageList.isBlocked() ? R.string.message_list_unblock : R.string.message_list_block),
				getString(R.string.chat_report),
				getString(R.string.chat_delete) };
		new AlertDialog.Builder(getActivity())
				.setTitle(user.getNickname())
				.setItems(actions, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							requestSetBlock(messageList, user.getId());
						} else if (which == 1) {
							setReportPopup(user.getId());
						} else {
							setDeleteMessageListAdapter(user);
						}
					}
				})
				.show();
	}

	/**
	 * Marks the conversation with userId as read in the background. A RestClientException is
	 * caught with no action, so nothing changes on screen either way.
	 */
	void requestGetChatBox(final long userId) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			public void execute() {
				try {
					chatAndTalkRestClient.readMessages(userId);
				} catch (RestClientException e) {
				}
			}
		});
	}

	void goMessageFragment(User user) {
		// Passes both the User and its id, so MessageFragment gets its header and targetUserId
		// uses the User object's id.
		getFragmentStackManager().linkToCurrentStack(MessageFragment_.builder().otherUser(user).userId(user.getId()).build());
	}
}
