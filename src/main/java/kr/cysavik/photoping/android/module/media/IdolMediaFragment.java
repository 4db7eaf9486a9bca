/*
 * Shows one media item with its comment thread, and lets the user comment on it, like comments,
 * report it, delete comments and open its likers, its editor or its full-screen viewer. init wires
 * the header and the input form, draws the item it was given, then starts two background loads:
 * the comment list and fresh counts for the item. Work marked @Background calls the REST client
 * off the main thread and hands results to @UiThread methods, which redraw. The comments field is
 * the list shared between those threads and the adapter. The item field is replaced when the
 * editor or the viewer answers with a different item.
 */
package kr.cysavik.photoping.android.module.media;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.io.SimpleDownload;
import kr.cysavik.photoping.android.model.Comment;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.ApiType;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.post.PostIdolMediaActivity_;
import kr.cysavik.photoping.android.module.profile.ProfileFragment;
import kr.cysavik.photoping.android.module.profile.ProfileFragment_;
import kr.cysavik.photoping.android.module.share.ShareRestClient_;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestClientException;

@EFragment(R.layout.fragment_comment_list)
public class IdolMediaFragment extends BaseFragment {

	static final int REQUEST_MEDIA_DETAIL = 1010;
	static final int REQUEST_MEDIA_SHARE = 1014;
	static final int REQUEST_EDIT = 1016;

	@FragmentArg
	long searchInfoId;

	@FragmentArg
	String keyword;

	@FragmentArg
	long userId;

	@FragmentArg
	Item item;

	@FragmentArg
	boolean postVote;

	@FragmentArg
	ArrayList<Item> items;

	@FragmentArg
	boolean postHowdy;

	@FragmentArg
	String listNextRequestKey;

	@FragmentArg
	ApiType apiType;

	@RestService
	IdolMediaRestClient idolMediaRestClient;

	@Bean
	SimpleDownload simpleDownload;

	List<Comment> comments = new ArrayList<Comment>();

	CommentAdapter commentAdapter;

	String commentText;

	View headerView;
	ListView commentListView;
	LinearLayout commentInputFormLinearLayout;
	EditText commentInputEditText;
	TextView likeCountTextView;
	TextView commentCountTextView;

	@AfterInject
	void afterInject() {
		commentAdapter = new CommentAdapter();
		// Swaps the request factory on the generated client's RestTemplate so that
		// deleteCommentLike and deleteComment can send their commentId form.
		idolMediaRestClient.getRestTemplate().setRequestFactory(new DeleteWithBodyRequestFactory());
	}

	/** Spring's factory opens output only for POST and PUT; the comment DELETEs carry a form. */
	public static class DeleteWithBodyRequestFactory extends SimpleClientHttpRequestFactory {
		@Override
		protected void prepareConnection(HttpURLConnection connection, String httpMethod) throws IOException {
			super.prepareConnection(connection, httpMethod);
			// This runs after the super call, so for DELETE it overrides whatever output setting
			// the super call chose.
			if ("DELETE".equals(httpMethod)) connection.setDoOutput(true);
		}
	}

	@AfterViews
	void init() {
		View root = getView();
		commentListView = (ListView) root.findViewById(R.id.commentListView);
		headerView = inflater.inflate(R.layout.header_idol_media, commentListView, false);
		// The header is added before setAdapter, which older ListView versions require. It scrolls
		// with the comments as the list's first row.
		commentListView.addHeaderView(headerView);
		commentInputFormLinearLayout = (LinearLayout) root.findViewById(R.id.commentInputLinearLayout);
		commentInputEditText = (EditText) root.findViewById(R.id.commentEditText);
		likeCountTextView = (TextView) headerView.findViewById(R.id.idol_media_like_count_text_view);
		commentCountTextView = (TextView) headerView.findViewById(R.id.idol_media_comment_count_text_view);

		// The viewer gets the current list, its paging key and the search context, so it can page
		// on from where this screen stands.
		headerView.findViewById(R.id.idol_media_photo_image_view).setOnClickListener(v -> IdolMediaDetailActivity_.intent(this).item(item).items(items).apiType(apiType)
				.listNextRequestKey(listNextRequestKey).searchInfoId(searchInfoId).keyword(keyword).userId(userId)
				.startForResult(REQUEST_MEDIA_DETAIL));
		headerView.findViewById(R.id.idol_media_edit_button).setOnClickListener(v -> PostIdolMediaActivity_.intent(this).item(item).startForResult(REQUEST_EDIT));
		headerView.findViewById(R.id.idol_media_writer_text_view).setOnClickListener(v -> getFragmentStackManager().linkToCurrentStack(ProfileFragment_.builder().userId(item.getWriterId()).build()));
		// With only an item set, UserListFragment loads the item's likers.
		likeCountTextView.setOnClickListener(v -> getFragmentStackManager().linkToCurrentStack(UserListFragment_.builder().item(item).build()));
		headerView.findViewById(R.id.idol_media_comment_button).setOnClickListener(v -> {
			if (requireLogin()) showCommentInputFormAndKeyboard();
		});
		headerView.findViewById(R.id.idol_media_report_button).setOnClickListener(v -> {
			// Passing 0 as the comment id makes this report the item itself.
			if (requireLogin()) requestPostItemCommentReport(item.getId(), 0);
		});
		root.findViewById(R.id.commentSendButton).setOnClickListener(v -> sendComment());
		commentInputEditText.setOnEditorActionListener((v, actionId, event) -> {
			// Returning false for other editor actions lets the system handle them; returning true
			// consumes the send.
			if (actionId != EditorInfo.IME_ACTION_SEND) return false;
			sendComment();
			return true;
		});
		commentListView.setAdapter(commentAdapter);
		// The header shows the item as passed in straight away. The comment list and the
		// up-to-date counts then load in parallel in the background.
		bindHeader();
		requestGetListData();
		requestCheckComment();
	}

	/**
	 * Needs a non-null item. It is called again whenever item is replaced.
	 */
	void bindHeader() {
		((OptimalResolutionImageView) headerView.findViewById(R.id.idol_media_photo_image_view)).display(item.getPhotoUrl(), 320, 320);
		((TextView) headerView.findViewById(R.id.idol_media_title_text_view)).setText(item.getTitle());
		((TextView) headerView.findViewById(R.id.idol_media_desc_text_view)).setText(item.getDesc());
		((TextView) headerView.findViewById(R.id.idol_media_writer_text_view)).setText(item.getWriterNickname());
		// The edit button shows only when the logged-in account wrote the item.
		headerView.findViewById(R.id.idol_media_edit_button).setVisibility(isMine(item.getWriterId()) ? View.VISIBLE : View.GONE);
		showCounts();
	}

	void showCounts() {
		likeCountTextView.setText(getString(R.string.media_like_count, item.getLikeCount()));
		likeCountTextView.setSelected(item.isLiked());
		commentCountTextView.setText(getString(R.string.media_comment_count, item.getCommentCount()));
	}

	void sendComment() {
		if (!requireLogin()) return;
		// Trimming first means whitespace-only input, such as "   ", becomes "" and gets the
		// empty-text toast.
		String text = commentInputEditText.getText().toString().trim();
		if (text.length() == 0) {
			Toast.makeText(getActivity(), R.string.media_comment_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// The background post takes no parameters, so it reads the text from this field.
		commentText = text;
		requestPostComment();
	}

	void mediaShareResult() {
		final long itemId = item.getId();
		BackgroundExecutor.execute(() -> {
			try {
				new ShareRestClient_().postShare(itemId);
			} catch (RestClientException e) {
			}
		});
	}

	/** The edit form's answer: the saved item, or deleted; profile lists reload. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful edit results with data are handled here.
		if (requestCode != REQUEST_EDIT || resultCode != Activity.RESULT_OK || data == null) return;
		// Any ProfileFragment held by the fragment manager reloads, so its lists reflect the edit
		// or deletion.
		for (Object fragment : getFragmentManager().getFragments()) {
			if (fragment instanceof ProfileFragment) ((ProfileFragment) fragment).refresh();
		}
		if (data.getBooleanExtra("deleted", false)) {
			getActivity().onBackPressed();
			return;
		}
		// Only the header is rebound; the item's id, and so its comments, are unchanged.
		item = data.getParcelableExtra("item");
		bindHeader();
	}

	/** The viewer answers with the item it showed last, or asks to share it. */
	void mediaDetailResult(int resultCode, Intent data) {
		if (data != null) {
			ArrayList<Item> shownItems = data.getParcelableArrayListExtra(IdolMediaDetailActivity_.ITEMS_EXTRA);
			// When the extra is missing, the list passed in earlier is kept.
			if (shownItems != null) items = shownItems;
			if (data.hasExtra(IdolMediaDetailActivity_.LIST_NEXT_REQUEST_KEY_EXTRA))
				listNextRequestKey = data.getStringExtra(IdolMediaDetailActivity_.LIST_NEXT_REQUEST_KEY_EXTRA);
			Item shownItem = data.getParcelableExtra(IdolMediaDetailActivity_.ITEM_EXTRA);
			// Only when the viewer ended on a different item are the header and comments replaced.
			// Ending on the same id keeps the current thread.
			if (shownItem != null && shownItem.getId() != item.getId()) {
				item = shownItem;
				bindHeader();
				clearThenRequestComments();
			}
		}
		// Builds a plain-text share with the title as subject and the photo URL as body, offered
		// through a chooser.
		if (resultCode == IdolMediaDetailActivity.RESULT_SHARE) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, item.getTitle());
			send.putExtra(Intent.EXTRA_TEXT, item.getPhotoUrl());
			startActivityForResult(Intent.createChooser(send, getString(R.string.media_share)), REQUEST_MEDIA_SHARE);
		}
		// Counts are refetched for every answer, since likes may have changed in the viewer.
		requestCheckComment();
	}

	@UiThread
	void showCommentInputFormAndKeyboard() {
		commentInputFormLinearLayout.setVisibility(View.VISIBLE);
		commentInputEditText.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The field is focused first, because the keyboard attaches to the focused view.
		inputMethodManager.showSoftInput(commentInputEditText, InputMethodManager.SHOW_IMPLICIT);
	}

	@UiThread
	void showPostCommentCompletePopup() {
		Toast.makeText(getActivity(), R.string.media_comment_posted, Toast.LENGTH_SHORT).show();
	}

	@UiThread
	void showReportCompletePopup() {
		Toast.makeText(getActivity(), R.string.media_reported, Toast.LENGTH_SHORT).show();
	}

	/** The ad service is a plain stand-in: no ad. */
	@UiThread
	void showAD() {
	}

	@UiThread
	void updateTalkAdapter() {
		commentAdapter.notifyDataSetChanged();
	}

	@UiThread
	void refreshCommentCount() {
		showCounts();
	}

	@UiThread
	void clearThenRequestComments() {
		// Assigns a new list instead of clearing, so the rows vanish at once while any list a
		// background task already holds stays untouched.
		comments = new ArrayList<Comment>();
		commentAdapter.notifyDataSetChanged();
		requestGetListData();
	}

	@UiThread
	void refreshComplete() {
		dismissSpinner();
	}

	@UiThread
	void afterPostComment() {
		hideCommentInputForm(true);
		showPostCommentCompletePopup();
		clearThenRequestComments();
	}

	@UiThread
	void hideCommentInputForm(boolean clear) {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only the keyboard is hidden, using the edit text's window token. The form layout keeps
		// its visibility, and clear empties the field.
		inputMethodManager.hideSoftInputFromWindow(commentInputEditText.getWindowToken(), 0);
		if (clear) commentInputEditText.setText("");
	}

	@UiThread
	void processResponse(Response response) {
		// The spinner stops first, so it also stops on failure.
		refreshComplete();
		// On a failed or null response, the comments already shown stay.
		if (response == null || response.getError() != null) return;
		comments = response.getList(Comment.class);
		// The comment count comes from the loaded list's size; requestCheckComment may later
		// overwrite it with the server's count.
		item.setCommentCount(comments.size());
		refreshCommentCount();
		updateTalkAdapter();
		// Likes are checked only for a logged-in user, and never with an empty id list.
		if (centralRepository.isLoggedIn() && !comments.isEmpty()) requestCheckCommentLikes();
	}

	@Background
	void requestGetListData() {
		Response response = null;
		try {
			response = idolMediaRestClient.getComments(item.getId());
		} catch (RestClientException e) {
		}
		// Any RestClientException leaves response null, which processResponse treats as a failure.
		processResponse(response);
	}

	@Background
	void requestCheckCommentLikes() {
		// Works on a snapshot reference, so clearThenRequestComments replacing the field
		// mid-request does not change what is iterated.
		List<Comment> list = comments;
		StringBuilder targetIds = new StringBuilder();
		for (Comment comment : list) {
			// A comma goes before every id but the first: ids 7, 9, 12 give "7,9,12".
			if (targetIds.length() > 0) targetIds.append(',');
			targetIds.append(comment.getId());
		}
		try {
			Response response = idolMediaRestClient.checkCommentLikes(targetIds.toString());
			if (response == null || response.getError() != null) return;
			List<Long> likedIds = response.getList(Long.class);
			for (Comment comment : list) {
				// Each comment's flag is set by whether its id is in the returned list, so
				// comments left out of the answer become unliked.
				comment.setLiked(likedIds.contains(comment.getId()));
			}
		} catch (RestClientException e) {
		}
		// The redraw also runs after an exception, but not after an error response.
		updateTalkAdapter();
	}

	/**
	 * The id names this task for BackgroundExecutor.
	 */
	@Background(id = "requestPostComment")
	void requestPostComment() {
		LinkedMultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
		formData.add("text", commentText);
		try {
			idolMediaRestClient.postComment(item.getId(), formData);
		} catch (RestClientException e) {
			// On failure nothing is shown, and the typed text stays in the field.
			return;
		}
		afterPostComment();
	}

	@Background(id = "requestCheckComment")
	void requestCheckComment() {
		try {
			Response response = idolMediaRestClient.getItem(item.getId());
			if (response == null || response.getError() != null) return;
			// Only the like count, liked flag and comment count are copied from the answer. The
			// other fields of the local item are kept.
			Item answer = response.getData(Item.class);
			item.setLikeCount(answer.getLikeCount());
			item.setLiked(answer.isLiked());
			item.setCommentCount(answer.getCommentCount());
		} catch (RestClientException e) {
			return;
		}
		refreshCommentCount();
	}

	/** A commentId of 0 reports the item itself. */
	@Background
	void requestPostItemCommentReport(long itemId, long commentId) {
		try {
			if (commentId == 0) {
				idolMediaRestClient.postItemReport(itemId);
			} else {
				idolMediaRestClient.postItemCommentReport(itemId, commentForm(commentId));
			}
		} catch (RestClientException e) {
			return;
		}
		showReportCompletePopup();
		refreshCommentCount();
	}

	@Background
	void requestLikeComment(Comment comment) {
		try {
			// The server's answer carries the comment's new liked state and count, which
			// applyCommentLike copies. A thrown error leaves the row as it was.
			applyCommentLike(comment, idolMediaRestClient.postCommentLike(item.getId(), commentForm(comment.getId())));
		} catch (RestClientException e) {
		}
	}

	@Background
	void requestUnLikeComment(Comment comment) {
		try {
			applyCommentLike(comment, idolMediaRestClient.deleteCommentLike(item.getId(), commentForm(comment.getId())));
		} catch (RestClientException e) {
		}
	}

	@Background
	void requestDeleteComment(long commentId) {
		try {
			idolMediaRestClient.deleteComment(item.getId(), commentForm(commentId));
		} catch (RestClientException e) {
			return;
		}
		// A successful delete reloads the whole thread rather than removing one row.
		clearThenRequestComments();
	}

	LinkedMultiValueMap<String, Object> commentForm(long commentId) {
		LinkedMultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
		// The id goes as a string form field: 42 becomes commentId=42.
		formData.add("commentId", String.valueOf(commentId));
		return formData;
	}

	/**
	 * Runs on the background thread that made the request, so it changes the comment there and
	 * then posts the redraws. Rows redraw even when the answer is an error, showing the unchanged
	 * state.
	 */
	void applyCommentLike(Comment comment, Response response) {
		if (response != null && response.getError() == null) {
			Comment answer = response.getData(Comment.class);
			comment.setLiked(answer.isLiked());
			comment.setLikeCount(answer.getLikeCount());
		}
		updateTalkAdapter();
		refreshCommentCount();
	}

	boolean isMine(long writerId) {
		// This is false whenever nobody is logged in, which hides edit and delete.
		return centralRepository.isLoggedIn() && centralRepository.getAccount().getId() == writerId;
	}

	/**
	 * Reads the comments field on every call, so a replaced list shows at the next
	 * notifyDataSetChanged.
	 */
	class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Comment getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return comments.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every listener is bound again below to capture this position's
			// comment.
			if (convertView == null) convertView = inflater.inflate(R.layout.row_comment, parent, false);
			final Comment comment = getItem(position);
			((TextView) convertView.findViewById(R.id.row_comment_writer_text_view)).setText(comment.getWriterNickname());
			((TextView) convertView.findViewById(R.id.row_comment_text_view)).setText(comment.getText());
			TextView commentLikeCountTextView = (TextView) convertView.findViewById(R.id.row_comment_like_count_text_view);
			commentLikeCountTextView.setText(String.valueOf(comment.getLikeCount()));
			// With both item and comment set, UserListFragment loads that comment's likers.
			commentLikeCountTextView.setOnClickListener(v -> getFragmentStackManager().linkToCurrentStack(UserListFragment_.builder().item(item).comment(comment).build()));
			Button likeButton = (Button) convertView.findViewById(R.id.row_comment_like_button);
			likeButton.setSelected(comment.isLiked());
			likeButton.setBackgroundResource(comment.isLiked() ? R.drawable.media_heart_on : R.drawable.media_heart_off);
			likeButton.setOnClickListener(v -> {
				if (!requireLogin()) return;
				// The current flag picks the call: a liked comment is unliked, otherwise it is
				// liked.
				if (comment.isLiked()) requestUnLikeComment(comment);
				else requestLikeComment(comment);
			});
			Button deleteButton = (Button) convertView.findViewById(R.id.row_comment_delete_button);
			Button reportButton = (Button) convertView.findViewById(R.id.row_comment_report_button);
			// The viewer's own comments offer delete; everyone else's offer report.
			boolean mine = isMine(comment.getWriterId());
			deleteButton.setVisibility(mine ? View.VISIBLE : View.GONE);
			reportButton.setVisibility(mine ? View.GONE : View.VISIBLE);
			deleteButton.setOnClickListener(v -> requestDeleteComment(comment.getId()));
			reportButton.setOnClickListener(v -> {
				if (requireLogin()) requestPostItemCommentReport(item.getId(), comment.getId());
			});
			return convertView;
		}
	}
}
