/*
 * Lets a logged-in user enter an album photo into a vote, swap the photo of their entry, or delete
 * their entry. init() either shows the vote passed in or fetches the open votes and lets dispatch
 * pick one. updateView and onActionButton both derive the current state from filePath (a photo has
 * been chosen) and myEntry() (the user already has an entry): no photo leads to the album picker,
 * a photo without an entry leads to a POST, a photo with an entry to a PUT. Each request runs on a
 * background thread between spinner calls, and every successful action finishes with RESULT_OK.
 */
package kr.cysavik.photoping.android.module.vote;

import static kr.cysavik.photoping.android.module.post.PostIdolMediaActivity.answer;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.module.post.PostImagePreviewActivity;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/** Enters an album photo into a vote (an IdolGroup whose members are the entries), or changes or deletes the user's entry. */
@EActivity(R.layout.activity_post_vote)
public class PostVoteActivity extends BaseFragmentActivity {
	/**
	 * Request code for the album picker, checked in onActivityResult.
	 */
	static final int REQUEST_ALBUM = 100;

	@Extra String filePath;
	@Extra IdolGroup vote;

	@RestService VoteRestClient voteRestClient;

	@ViewById(R.id.vote_title_text_view) TextView voteTitleTextView;
	@ViewById(R.id.vote_description_text_view) TextView voteDescriptionTextView;
	@ViewById(R.id.vote_photo_image_view) OptimalResolutionImageView votePhotoOptimalResolutionImageView;
	@ViewById(R.id.signup_action_button_text_view) TextView actionButtonTextView;
	@FragmentById(R.id.action_bar_fragment) ActionBarFragment actionBarFragment;

	@AfterViews
	void init() {
		actionBarFragment.restoreForActivity();
		actionBarFragment.changeTitleForActivity(getString(R.string.vote_title));
		actionBarFragment.visibleBackButtonForActivity(v -> finish());
		// A vote passed in as an extra skips the list request and dialog.
		if (vote != null) {
			updateView();
			return;
		}
		// The list is fetched off the UI thread; dispatch is @UiThread, so the dialog is shown on
		// the main thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				dispatch(voteRestClient.getVotes());
			}
		});
	}

	/** The user's own entry in the vote, or null. */
	Idol myEntry() {
		if (vote == null || vote.getMembers() == null || !centralRepository.isLoggedIn()) return null;
		for (Idol entry : vote.getMembers()) {
			// Entries are matched by comparing their id with the logged-in account's id.
			if (entry.getId() == centralRepository.getAccount().getId()) return entry;
		}
		return null;
	}

	@UiThread
	void updateView() {
		Idol entry = myEntry();
		voteTitleTextView.setText(vote.getName());
		voteDescriptionTextView.setText(vote.getDescription());
		// A photo chosen in this session takes precedence over any image from the server.
		if (filePath != null) {
			votePhotoOptimalResolutionImageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
		} else {
			// Otherwise shows the user's current entry photo, or the vote's own image when there
			// is no entry.
			votePhotoOptimalResolutionImageView.display(entry != null ? entry.getProfileImage() : vote.getProfileImage(), 320, 320);
		}
		// Without a photo the button reads "choose photo"; with a photo it reads "post" when there
		// is no entry and "change" when one exists.
		actionButtonTextView.setText(filePath == null ? R.string.vote_choose_photo : entry == null ? R.string.vote_post : R.string.vote_change);
		if (entry != null) {
			// The delete action appears only when the user already has an entry, and it asks for
			// confirmation first.
			actionBarFragment.visibleUseButtonForActivity(getString(R.string.vote_delete), v -> new AlertDialog.Builder(this)
					.setMessage(R.string.vote_delete_confirm).setPositiveButton(android.R.string.ok, (d, w) -> requestDeleteVote())
					.setNegativeButton(android.R.string.cancel, null).show());
		}
	}

	@Click(R.id.signup_action_button_text_view)
	void onActionButton() {
		if (filePath == null) {
			startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM);
		} else if (myEntry() == null) {
			requestPostVote();
		} else {
			requestPutVote();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or one without a Uri leaves filePath and the view unchanged.
		if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
			filePath = PostImagePreviewActivity.pathOf(this, data.getData());
			updateView();
		}
	}

	MultiValueMap<String, Object> photoForm() {
		MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
		// Adds the chosen file as the "photo" part of the form, so the body goes out as a file
		// upload.
		form.add("photo", new FileSystemResource(filePath));
		return form;
	}

	@Background
	void requestPostVote() {
		showSpinner();
		// Success is judged by answer(); on success a dialog must be confirmed before the activity
		// closes.
		Response response = voteRestClient.postVote(vote.getId(), photoForm());
		dismissSpinner();
		if (answer(this, response)) showCompleteDialog();
	}

	@Background
	void requestPutVote() {
		showSpinner();
		// Replaces the photo of the existing entry, then closes with a toast on success.
		Response response = voteRestClient.putVote(vote.getId(), photoForm());
		dismissSpinner();
		if (answer(this, response)) afterPut();
	}

	@Background
	void requestDeleteVote() {
		showSpinner();
		Response response = voteRestClient.deleteVote(vote.getId());
		dismissSpinner();
		if (answer(this, response)) afterDelete();
	}

	/** The open votes: the chosen one is shown; cancelling leaves. */
	@UiThread
	void dispatch(Response votes) {
		// When answer() rejects the list response, no dialog is shown and the activity stays open.
		if (!answer(this, votes)) return;
		final List<IdolGroup> list = votes.getList(IdolGroup.class);
		String[] titles = new String[list.size()];
		// Titles are built in list order, so the tapped index "which" selects the same IdolGroup.
		for (int i = 0; i < titles.length; i++) titles[i] = list.get(i).getName();
		new AlertDialog.Builder(this).setTitle(R.string.vote_list_title).setItems(titles, (d, which) -> {
			vote = list.get(which);
			updateView();
		}).setOnCancelListener(d -> finish()).show();
	}

	@UiThread
	void showCompleteDialog() {
		// Not cancelable, so the activity is finished with its result only through OK.
		new AlertDialog.Builder(this).setMessage(R.string.vote_posted).setCancelable(false)
				.setPositiveButton(android.R.string.ok, (d, w) -> finishWithResult()).show();
	}

	@UiThread
	void afterPut() {
		Toast.makeText(this, R.string.vote_changed, Toast.LENGTH_SHORT).show();
		finishWithResult();
	}

	@UiThread
	void afterDelete() {
		Toast.makeText(this, R.string.vote_deleted, Toast.LENGTH_SHORT).show();
		finishWithResult();
	}

	void finishWithResult() {
		// RESULT_OK tells the caller that the user's entry was posted, changed or deleted.
		setResult(RESULT_OK);
		finish();
	}
}
