/*
 * Email checks run requestCheckEmailVerified on a background thread and come back to the UI thread
 * to run the listener or show the resend popup. Posting starts at showPostSelect, which saves the
 * mode and opens the album (100), the camera (101) or the YouTube prompt. Album and camera answers
 * return to onActivityResult and open the preview with the saved mode. The YouTube prompt opens
 * the posting screen directly, and both report under 102. A 102 answer that carries an item opens
 * IdolMediaFragment_ on the current stack.
 */
package kr.cysavik.photoping.android.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.account.AccountRestClient;
import kr.cysavik.photoping.android.module.media.IdolMediaFragment_;
import kr.cysavik.photoping.android.module.post.PostIdolMediaActivity_;
import kr.cysavik.photoping.android.module.post.PostImagePreviewActivity;
import kr.cysavik.photoping.android.module.post.PostImagePreviewActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.api.BackgroundExecutor;

/**
 * Base of the content fragments: the injected account client and repository, the spinner, the
 * email verification check and the post selection.
 */
@EFragment
public abstract class BaseFragment extends Fragment {

	/**
	 * Callback run on the UI thread once the account's email is found verified.
	 */
	public static interface ExecuteListener {
		void execute();
	}

	@SystemService
	protected LayoutInflater inflater;

	@RestService
	protected AccountRestClient accountRestClient;

	@Bean
	protected CentralRepository centralRepository;

	/**
	 * Created on the first showSpinner for the activity of that moment, then reused.
	 */
	private ProgressDialog spinner;
	/**
	 * Mode from the last showPostSelect. The album and camera intents cannot carry it, so it is
	 * kept here until their result opens the preview.
	 */
	private int postSelectMode;

	@AfterViews
	public void baseFragmentAfterViews() {
	}

	/** True while the fragment has no activity or no view, when UI work must be skipped. */
	public boolean isNotAvailable() {
		// isRemoving also counts, because the activity and view can still exist while the fragment
		// is being removed.
		return getActivity() == null || getView() == null || isRemoving();
	}

	public FragmentStackManager getFragmentStackManager() {
		// Null when the host activity does not implement FragmentStackManager, so callers check
		// before using it.
		return getActivity() instanceof FragmentStackManager ? (FragmentStackManager) getActivity() : null;
	}

	/** True when logged in; otherwise shows the login popup. */
	public boolean requireLogin() {
		if (centralRepository.isLoggedIn()) return true;
		// The popup needs a stack manager host; without one nothing is shown. False is returned in
		// both cases.
		if (getFragmentStackManager() != null) getFragmentStackManager().showLoginPopup();
		return false;
	}

	public View getFooterView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.view_list_footer, null);
	}

	@UiThread
	public void showSpinner() {
		// A detached fragment has no activity to build the dialog on.
		if (getActivity() == null) return;
		if (spinner == null) {
			spinner = new ProgressDialog(getActivity());
			// The back button cannot close it; only dismissSpinner does.
			spinner.setCancelable(false);
		}
		spinner.show();
	}

	@UiThread
	public void dismissSpinner() {
		// Does nothing when the spinner was never created or is already hidden.
		if (spinner != null && spinner.isShowing()) spinner.dismiss();
	}

	@Background
	public void requestCheckEmailVerified(ExecuteListener listener) {
		try {
			Response response = accountRestClient.checkEmailVerified();
			// If data is missing, getData returns null and the call on it throws. The catch below
			// then shows the popup too, as it does for network failures.
			if (response.getError() == null && response.getData(AccountRestClient.EmailVerified.class).isEmailVerified()) {
				executeListener(listener);
			} else {
				showEmailVerifyPopup();
			}
		} catch (Exception e) {
			showEmailVerifyPopup();
		}
	}

	@UiThread
	public void executeListener(ExecuteListener listener) {
		if (listener != null) listener.execute();
	}

	@UiThread
	public void showEmailVerifyPopup() {
		if (getActivity() == null) return;
		new AlertDialog.Builder(getActivity())
				.setMessage(R.string.email_verify_message)
				.setPositiveButton(R.string.email_verify_resend, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The resend call runs on a background task because a network call cannot
						// run on the UI thread. Its answer is ignored.
						BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
							public void execute() {
								accountRestClient.resendVerifyEmail();
							}
						});
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/** Offers the album, the camera and a YouTube link; mode is a PostImagePreviewActivity.MODE_*. */
	@UiThread
	public void showPostSelect(final int mode, String informationMessage) {
		if (getActivity() == null) return;
		// Saved before the dialog so that the later album or camera result can use it.
		postSelectMode = mode;
		String[] choices = { getString(R.string.post_select_album), getString(R.string.post_select_camera), getString(R.string.post_select_youtube) };
		new AlertDialog.Builder(getActivity()).setTitle(informationMessage).setItems(choices, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_PICK answers with a content Uri. ACTION_IMAGE_CAPTURE without an output
				// file answers with a small Bitmap in the "data" extra. onActivityResult handles
				// both.
				if (which == 0) startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 100);
				if (which == 1) startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 101);
				// The YouTube path drops informationMessage and posts with group id 0.
				if (which == 2) showYoutubePostSelect(mode, null, 0);
			}
		}).show();
	}

	@UiThread
	public void showYoutubePostSelect(int mode, String informationMessage) {
		showYoutubePostSelect(mode, informationMessage, 0);
	}

	/** Asks for a YouTube link and opens PostIdolMediaActivity_ with it and its thumbnail. */
	@UiThread
	public void showYoutubePostSelect(final int mode, String informationMessage, final long groupId) {
		if (getActivity() == null) return;
		final EditText input = new EditText(getActivity());
		input.setHint(R.string.post_youtube_hint);
		new AlertDialog.Builder(getActivity()).setTitle(R.string.post_select_youtube).setMessage(informationMessage).setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String url = input.getText().toString().trim();
						// Takes the 11-character id after youtu.be/, a v= parameter or /embed/.
						// find scans the whole text and uses the first match; for example
						// "...watch?v=abcdefghijkl" gives "abcdefghijk".
						Matcher matcher = Pattern.compile("(?:youtu\\.be/|[?&]v=|/embed/)([\\w-]{11})").matcher(url);
						if (!matcher.find()) {
							Toast.makeText(getActivity(), R.string.post_error_youtube, Toast.LENGTH_SHORT).show();
							return;
						}
						// The whole typed text goes on as youtubeUrl, while the thumbnail is built
						// from the extracted id. The mode sets the howdy or vote flag.
						PostIdolMediaActivity_.intent(BaseFragment.this).youtubeUrl(url).groupId(groupId)
								.thumbnailUrl("http://img.youtube.com/vi/" + matcher.group(1) + "/0.jpg")
								.howdy(mode == PostImagePreviewActivity.MODE_HOWDY).vote(mode == PostImagePreviewActivity.MODE_VOTE).startForResult(102);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/** Album (100) and camera (101) answers open the preview; a posted item (102) opens its page. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, empty answers and a detached fragment all stop here.
		if (resultCode != Activity.RESULT_OK || data == null || getActivity() == null) return;
		if (requestCode == 100 || requestCode == 101) {
			String path = null;
			// A returned Uri, from the album or from a camera that gives one, is resolved through
			// PostImagePreviewActivity.pathOf.
			if (data.getData() != null) {
				path = PostImagePreviewActivity.pathOf(getActivity(), data.getData());
			} else if (data.getParcelableExtra("data") instanceof Bitmap) {
				// A camera Bitmap is saved as a JPEG at quality 90 in the cache dir under a
				// timestamped name, so the preview receives a file path.
				File file = new File(getActivity().getCacheDir(), "camera-" + System.currentTimeMillis() + ".jpg");
				try (FileOutputStream out = new FileOutputStream(file)) {
					((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
					// Set only after compress has written the file; on IOException it stays null
					// and no preview opens.
					path = file.getPath();
				} catch (IOException e) {
				}
			}
			// The preview gets the mode saved by showPostSelect and also reports under 102.
			if (path != null) PostImagePreviewActivity_.intent(this).filePath(path).mode(postSelectMode).startForResult(102);
		} else if (requestCode == 102 && data.hasExtra("item") && !data.getBooleanExtra("deleted", false)) {
			getFragmentStackManager().linkToCurrentStack(IdolMediaFragment_.builder().item(data.getParcelableExtra("item"))
					.postHowdy(data.getBooleanExtra("howdy", false)).postVote(data.getBooleanExtra("vote", false)).build());
		}
	}
}
