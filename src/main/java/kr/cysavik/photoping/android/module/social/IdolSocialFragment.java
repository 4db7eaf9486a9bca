/*
 * Shows one social post (photo, text, source, like and comment counts) with its comment list, and
 * lets the user like it, share it, and post, like, report or delete comments through
 * SocialRestClient. init() builds the header, wires every button, paints the post from the
 * passed-in social and starts requestGetListData. That reloads the post and its like state, then
 * requestCheckComment fetches the comments into processResponse, which refills the shared comments
 * list and, when logged in, asks requestCheckCommentLikes to mark liked rows. @Background methods
 * make the network calls and hand results to @UiThread methods, which return early when
 * isNotAvailable() is true before touching views.
 */
package kr.cysavik.photoping.android.module.social;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.io.SimpleDownload;
import kr.cysavik.photoping.android.model.Comment;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.chatnote.Talks;
import kr.cysavik.photoping.android.module.media.IdolMediaDetailActivity;
import kr.cysavik.photoping.android.module.media.IdolMediaFragment;
import kr.cysavik.photoping.android.module.media.IdolMediaDetailActivity_;
import kr.cysavik.photoping.android.module.media.UserListFragment_;
import kr.cysavik.photoping.android.module.share.ShareRestClient_;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;

@EFragment(R.layout.fragment_comment_list)
public class IdolSocialFragment extends BaseFragment {
	static final int REQUEST_MEDIA_DETAIL = 1010;
	static final int REQUEST_MEDIA_SHARE = 1014;

	@FragmentArg
	Social social;

	@RestService
	SocialRestClient socialRestClient;

	@Bean
	SimpleDownload simpleDownload;

	/**
	 * Shared by the UI thread (adapter, processResponse) and background tasks; it is created once
	 * in afterInject and then only cleared and refilled, so the adapter keeps the same list.
	 */
	List<Comment> comments;
	CommentAdapter adapter;
	ListView listView;
	EditText commentEditText;
	OptimalResolutionImageView photoImageView;
	TextView socialTextView;
	TextView sourceTextView;
	TextView commentCountTextView;
	Button likeButton;
	/**
	 * Carries the trimmed text from the send click to requestPostComment, which runs later on a
	 * background thread.
	 */
	String commentText;

	@AfterInject
	void afterInject() {
		comments = new ArrayList<Comment>();
		// deleteComment and deleteCommentLike send a form body with DELETE, so this request
		// factory is installed here, before any request can run.
		socialRestClient.getRestTemplate().setRequestFactory(new IdolMediaFragment.DeleteWithBodyRequestFactory());
	}

	void init() {
		View view = getView();
		listView = (ListView) view.findViewById(R.id.commentListView);
		commentEditText = (EditText) view.findViewById(R.id.commentEditText);
		ViewGroup headerArea = (ViewGroup) view.findViewById(R.id.commentHeaderLinearLayout);
		// Inflated with attachToRoot false and added explicitly below, so the header's fields can
		// be looked up before it is attached.
		View header = inflater.inflate(R.layout.view_social_header, headerArea, false);
		photoImageView = (OptimalResolutionImageView) header.findViewById(R.id.socialPhotoImageView);
		socialTextView = (TextView) header.findViewById(R.id.socialTextView);
		sourceTextView = (TextView) header.findViewById(R.id.socialSourceTextView);
		commentCountTextView = (TextView) header.findViewById(R.id.socialCommentCountTextView);
		likeButton = (Button) header.findViewById(R.id.socialLikeButton);
		headerArea.addView(header);
		adapter = new CommentAdapter();
		listView.setAdapter(adapter);

		photoImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Started for result so mediaDetailResult can react to a share request and reload
				// the post afterwards.
				IdolMediaDetailActivity_.intent(IdolSocialFragment.this).social(social).startForResult(REQUEST_MEDIA_DETAIL);
			}
		});
		likeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (requireLogin()) {
					// Toggles: sends an unlike when the post is currently liked, a like otherwise.
					requestLike(!social.isLiked());
				}
			}
		});
		header.findViewById(R.id.socialLikersButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getFragmentStackManager().linkToCurrentStack(UserListFragment_.builder().social(social).build());
			}
		});
		header.findViewById(R.id.socialShareButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				share();
			}
		});
		commentCountTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showCommentInputFormAndKeyboard();
			}
		});
		view.findViewById(R.id.commentSendButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String text = commentEditText.getText().toString().trim();
				// Blank text returns before requireLogin is called; the login check only runs for
				// a real comment.
				if (text.length() == 0 || !requireLogin()) {
					return;
				}
				commentText = text;
				// The text is kept (false) so a failed post leaves it in the box; afterPostComment
				// clears it only after success.
				hideCommentInputForm(false);
				requestPostComment();
			}
		});
		// The post is painted at once from the fragment argument, then requestGetListData replaces
		// it with fresh server data.
		refreshComplete();
		requestGetListData();
	}

	void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, social.getText());
		intent.putExtra(Intent.EXTRA_TEXT, social.getPhotoUrl());
		// The chooser's result code is not checked, so mediaShareResult runs after every return
		// from the chooser, whether or not anything was shared.
		startActivityForResult(Intent.createChooser(intent, getString(R.string.social_share)), REQUEST_MEDIA_SHARE);
	}

	@OnActivityResult(REQUEST_MEDIA_DETAIL)
	void mediaDetailResult(int resultCode) {
		// A share request from the detail screen reuses share(); the list is reloaded in either
		// case, since likes or comments may have changed there.
		if (resultCode == IdolMediaDetailActivity.RESULT_SHARE) {
			share();
		}
		requestGetListData();
	}

	/** Back from the share chooser: the share is recorded, as on the item page. */
	@OnActivityResult(REQUEST_MEDIA_SHARE)
	void mediaShareResult() {
		// The id is read on the UI thread before the task starts, so the background call does not
		// depend on social being replaced meanwhile.
		final long socialId = social.getId();
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					new ShareRestClient_().postSocialShare(socialId);
				} catch (RestClientException e) {
				}
			}
		});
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
	public void showPostCommentCompletePopup() {
		if (isNotAvailable()) return;
		Toast.makeText(getActivity(), R.string.chat_post_complete, Toast.LENGTH_SHORT).show();
	}

	@UiThread
	public void hideCommentInputForm(boolean clear) {
		if (isNotAvailable()) return;
		if (clear) {
			commentEditText.setText("");
		}
		Talks.keyboard(this, commentEditText, false);
	}

	@UiThread
	public void processResponse(Response response) {
		if (isNotAvailable()) return;
		// On a null or error response the error is shown and the current list is left as it was.
		if (response == null || response.getError() != null) {
			showError(response);
			return;
		}
		comments.clear();
		comments.addAll(response.getList(Comment.class));
		// The displayed comment count is taken from the list just received, so the header matches
		// the rows.
		social.setCommentCount(comments.size());
		updateTalkAdapter();
		refreshCommentCount();
		// Like marks are fetched only for a logged-in user with at least one comment; an empty
		// list would give an empty id string.
		if (centralRepository.isLoggedIn() && !comments.isEmpty()) {
			requestCheckCommentLikes();
		}
	}

	@UiThread
	public void refreshComplete() {
		if (isNotAvailable()) return;
		// Requested at 320 by 240 for the header photo.
		photoImageView.display(social.getPhotoUrl(), 320, 240);
		socialTextView.setText(social.getText());
		sourceTextView.setText(social.getSource());
		refreshCommentCount();
	}

	@UiThread
	public void refreshCommentCount() {
		if (isNotAvailable()) return;
		// The liked or not-liked string is chosen from social.isLiked() and formatted with the
		// like count, and the button's selected state follows the same flag.
		likeButton.setText(getString(social.isLiked() ? R.string.chat_liked_count : R.string.chat_like_count, social.getLikeCount()));
		likeButton.setSelected(social.isLiked());
		commentCountTextView.setText(getString(R.string.social_comment_count, social.getCommentCount()));
	}

	@UiThread
	public void afterPostComment() {
		if (isNotAvailable()) return;
		hideCommentInputForm(true);
	}

	@UiThread
	public void updateTalkAdapter() {
		if (isNotAvailable()) return;
		adapter.notifyDataSetChanged();
	}

	@UiThread
	public void clear() {
		if (isNotAvailable()) return;
		comments.clear();
		updateTalkAdapter();
	}

	@Background
	public void requestPostComment() {
		MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
		// Sent as the form field "text" in the POST body.
		form.add("text", commentText);
		try {
			socialRestClient.postComment(social.getId(), form);
		} catch (RestClientException e) {
			showError(null);
			return;
		}
		// Success order: clear and hide the input, show a toast, then reload the comments so the
		// new one appears.
		afterPostComment();
		showPostCommentCompletePopup();
		requestCheckComment();
	}

	@Background
	public void requestDeleteComment(long commentId) {
		final MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
		form.add("commentid", String.valueOf(commentId));
		Response response = call(new Talks.Call() {
			public Response run() {
				// Removes the comment identified by the "commentid" form field under this post.
				return socialRestClient.deleteComment(social.getId(), form);
			}
		});
		// A null response is treated as failure, so the list is reloaded only after a successful
		// delete.
		if (response != null) {
			requestCheckComment();
		}
	}

	@Background
	public void requestLikeComment(Comment comment) {
		likeComment(comment, true);
	}

	@Background
	public void requestUnLikeComment(Comment comment) {
		likeComment(comment, false);
	}

	void likeComment(Comment comment, final boolean like) {
		final MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
		form.add("commentid", String.valueOf(comment.getId()));
		Response response = call(new Talks.Call() {
			public Response run() {
				return like ? socialRestClient.postCommentLike(social.getId(), form) : socialRestClient.deleteCommentLike(social.getId(), form);
			}
		});
		if (response != null) {
			Comment changed = response.getData(Comment.class);
			// The liked flag comes from the requested action, while the count comes from the
			// server's copy of the comment.
			comment.setLiked(like);
			comment.setLikeCount(changed.getLikeCount());
			updateTalkAdapter();
		}
	}

	@Background
	public void requestCheckCommentLikes() {
		StringBuilder ids = new StringBuilder();
		// Iterates over a copy because the UI thread can clear and refill comments meanwhile; ids
		// 5, 9 and 12 build "5,9,12".
		for (Comment comment : new ArrayList<Comment>(comments)) {
			ids.append(ids.length() == 0 ? "" : ",").append(comment.getId());
		}
		final String targetIds = ids.toString();
		Response response = call(new Talks.Call() {
			public Response run() {
				return socialRestClient.checkCommentLikes(targetIds);
			}
		});
		if (response != null) {
			// The server returns the liked ids, and every comment not in that list is marked
			// unliked.
			List<Long> liked = response.getList(Long.class);
			for (Comment comment : comments) {
				comment.setLiked(liked.contains(comment.getId()));
			}
			updateTalkAdapter();
		}
	}

	/**
	 * The id names these tasks in BackgroundExecutor so that queued or running reloads can be
	 * cancelled by id.
	 */
	@Background(id = "requestCheckComment")
	public void requestCheckComment() {
		try {
			processResponse(socialRestClient.getComments(social.getId()));
		} catch (RestClientException e) {
			showError(null);
		}
	}

	@Background
	public void requestPostSocialCommentReport(long socialId, long commentId) {
		MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
		form.add("commentid", String.valueOf(commentId));
		try {
			socialRestClient.postSocialCommentReport(socialId, form);
		} catch (RestClientException e) {
			showError(null);
			return;
		}
		showReportCompletePopup();
	}

	@Background
	public void requestGetListData() {
		Response response = call(new Talks.Call() {
			public Response run() {
				return socialRestClient.getSocial(social.getId());
			}
		});
		// If the post cannot be loaded, the previously shown post stays and comments are not
		// reloaded.
		if (response == null) return;
		Social loaded = response.getData(Social.class);
		// Like state comes from a separate call, made only when logged in; if it fails, loaded
		// keeps the liked value it arrived with.
		if (centralRepository.isLoggedIn()) {
			Response like = call(new Talks.Call() {
				public Response run() {
					return socialRestClient.checkLike(social.getId());
				}
			});
			if (like != null) {
				loaded.setLiked(like.getData(Social.class).isLiked());
			}
		}
		// From here on every click and request uses the freshly loaded object rather than the
		// fragment argument.
		social = loaded;
		refreshComplete();
		requestCheckComment();
	}

	void requestLike(final boolean like) {
		// Not annotated @Background, so it submits its own task to keep the network call off the
		// UI thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			public void execute() {
				Response response = call(new Talks.Call() {
					public Response run() {
						return like ? socialRestClient.like(social.getId()) : socialRestClient.unLike(social.getId());
					}
				});
				if (response != null) {
					Social changed = response.getData(Social.class);
					// Liked flag and count are both taken from the server reply rather than the
					// requested value, and then the button is repainted on the UI thread.
					social.setLiked(changed.isLiked());
					social.setLikeCount(changed.getLikeCount());
					refreshCommentCount();
				}
			}
		});
	}

	Response call(Talks.Call call) {
		// Talks.call returns null on failure; every caller here treats null as "do nothing
		// further".
		return Talks.call(this, call);
	}

	void showError(Response response) {
		Talks.showError(this, response);
	}

	/**
	 * Reads the fragment's comments list directly, so rows change only after notifyDataSetChanged
	 * is called.
	 */
	class CommentAdapter extends BaseAdapter {
		public int getCount() {
			return comments.size();
		}

		public Comment getItem(int position) {
			return comments.get(position);
		}

		public long getItemId(int position) {
			return getItem(position).getId();
		}

		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = inflater.inflate(R.layout.row_talk, parent, false);
			}
			final Comment comment = getItem(position);
			// A row is marked as the user's own when logged in and the account id equals the
			// writer id; bindRow receives this flag.
			boolean mine = centralRepository.isLoggedIn() && centralRepository.getAccount().getId() == comment.getWriterId();
			Talks.bindRow(IdolSocialFragment.this, view, comment.getWriterNickname(), comment.getText(), comment.getCreatedTime(), comment.isLiked(), comment.getLikeCount(), mine);
			View like = view.findViewById(R.id.talkLikeButton);
			// Listeners are set again on every bind because rows are recycled; each captures the
			// comment for this position.
			like.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (!requireLogin()) return;
					// Chooses unlike or like from the comment's current flag, which likeComment
					// updates after a successful call.
					if (comment.isLiked()) {
						requestUnLikeComment(comment);
					} else {
						requestLikeComment(comment);
					}
				}
			});
			view.findViewById(R.id.talkReportButton).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (requireLogin()) {
						requestPostSocialCommentReport(social.getId(), comment.getId());
					}
				}
			});
			view.findViewById(R.id.talkDeleteButton).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Sends the delete without a requireLogin check, unlike the like and report
					// buttons.
					requestDeleteComment(comment.getId());
				}
			});
			return view;
		}
	}
}
