/*
 * Runs the sign-up screen. The email, password and nickname fields are validated as the user
 * types, and the join button is enabled only while all three flags are true. Email and nickname
 * are checked with the server on a background thread through accountRestClient, and the answers
 * come back to UI-thread methods that set the flags and error texts. A click builds the join
 * object for email, Facebook, Twitter or Weibo, shows the spinner and creates the account through
 * the https client. On success, the account and token are stored in centralRepository and the
 * activity finishes with RESULT_OK.
 */
package kr.cysavik.photoping.android.module.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Error;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.module.post.PostImagePreviewActivity;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.core.io.FileSystemResource;
import org.springframework.web.client.RestClientException;

import stubs.signin.SocialSignIn;

/** Join by email, or by Facebook, Twitter or Weibo when opened with that extra. */
@EActivity(R.layout.activity_join)
public class JoinActivity extends BaseFragmentActivity {

	/**
	 * Request code that onActivityResult matches to tell the photo pick apart from any other
	 * result.
	 */
	static final int REQUEST_PICK_PHOTO = 1;

	/**
	 * joinButtonClick tests facebook, then twitter, then weibo, so the first true flag decides the
	 * join type; if none is set, the join is by email.
	 */
	@Extra boolean facebook;
	@Extra boolean twitter;
	@Extra boolean weibo;
	@Extra String nickname;
	@Extra String photoUrl;
	@Extra String email;

	@RestService AccountRestClient accountRestClient;
	@RestService HttpsAccountRestClient httpsAccountRestClient;

	@ViewById EditText joinEmailEditText;
	@ViewById EditText joinPasswordEditText;
	@ViewById EditText joinNickNameLimitedEditText;
	@ViewById TextView joinNicknameErrorMessageTextView;
	@ViewById TextView joinNickNameLimitedCountTextView;
	@ViewById TextView joinPasswordErrorMessageTextView;
	@ViewById TextView registerEmailWarningMessageTextView;
	@ViewById TextView joinEmailErrorMessageTextView;
	@ViewById RelativeLayout termsRelativeLayout;
	@ViewById ImageView joinEmailImageView;
	@ViewById ImageView joinPasswordImageView;
	@ViewById LinearLayout joinRootLinearLayout;
	@ViewById LinearLayout joinPasswordLinearLayout;
	@ViewById OptimalResolutionImageView joinProfileOptimalResolutionImageView;
	@FragmentById(R.id.actionbar_fragment) ActionBarFragment actionBarFragment;

	/**
	 * Validity flags: each turns false as soon as its field changes and turns true only after its
	 * check passes. updateJoinButton needs all three to be true.
	 */
	boolean emailChecked;
	boolean passwordChecked;
	boolean nicknameChecked;
	// The texts being checked; an answer for an older text is dropped.
	volatile String emailToCheck;
	volatile String nicknameToCheck;
	/**
	 * Null until a photo is picked; while it is null, photo() returns null and the join carries no
	 * photo.
	 */
	File photoFile;

	@AfterInject
	void afterInject() {
	}

	@AfterViews
	void init() {
		if (actionBarFragment != null) {
			actionBarFragment.restoreForActivity();
			actionBarFragment.changeTitleForActivity(getString(R.string.join_title));
			actionBarFragment.visibleBackButtonForActivity(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
		// Social joins need no password, so the password row is hidden and passwordChecked is
		// preset to true. With the field hidden, passwordChanged never runs to clear it.
		if (facebook || twitter || weibo) {
			joinPasswordLinearLayout.setVisibility(View.GONE);
			joinPasswordErrorMessageTextView.setVisibility(View.GONE);
			registerEmailWarningMessageTextView.setVisibility(View.GONE);
			passwordChecked = true;
			if (photoUrl != null) {
				joinProfileOptimalResolutionImageView.display(photoUrl, 80, 80);
			}
			// Setting these texts fires emailChanged and nicknameChanged, so prefilled values go
			// through the same server checks as typed ones.
			if (email != null) joinEmailEditText.setText(email);
			if (nickname != null) joinNickNameLimitedEditText.setText(nickname);
		}
		// Run once here so the counter and the button state are correct before any typing.
		updateNicknameCount();
		updateJoinButton();
	}

	@Click(R.id.join_profile_optimal_resolution_image_view)
	void setPhotoClick() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, getString(R.string.join_pick_photo)), REQUEST_PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, an empty result or another request code leaves the current photo
		// unchanged.
		if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			// A Uri that cannot be resolved to a file path gives null and is ignored.
			String path = PostImagePreviewActivity.pathOf(this, data.getData());
			if (path != null) {
				photoFile = new File(path);
				// The whole file is decoded for the preview; photoFile is what gets uploaded, not
				// this bitmap.
				joinProfileOptimalResolutionImageView.setImageBitmap(BitmapFactory.decodeFile(path));
			}
		}
	}

	@Click(R.id.join_button)
	void joinButtonClick() {
		// Re-checks the flags, so a click that arrives while any check is false does nothing.
		if (!(emailChecked && passwordChecked && nicknameChecked)) return;
		if (facebook) {
			joinFacebook();
		} else if (twitter) {
			joinTwitter();
		} else if (weibo) {
			joinWeibo();
		} else {
			joinEmail();
		}
	}

	@TextChange(R.id.join_email_edit_text)
	void emailChanged() {
		String text = joinEmailEditText.getText().toString().trim();
		// Stored before the request starts; requestCheckEmail reads this value, and any later edit
		// makes its answer stale.
		emailToCheck = text;
		emailUnChecked();
		// An empty field stays unchecked with no error shown and no request made.
		if (text.length() == 0) return;
		// The local pattern check comes first, so only a well-formed address costs a server call.
		// A malformed one shows the join_email_malformed text through the same failure path.
		if (Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
			requestCheckEmail();
		} else {
			Error error = new Error();
			error.setMessage(getString(R.string.join_email_malformed));
			checkEmailFail(error);
		}
	}

	@TextChange(R.id.join_password_edit_text)
	void passwordChanged() {
		// Uses the untrimmed length, unlike email and nickname, so spaces count. With a minimum of
		// 6, "ab" followed by four spaces passes.
		int length = joinPasswordEditText.getText().length();
		int min = getResources().getInteger(R.integer.join_password_min_length);
		passwordChecked = length >= min;
		joinPasswordImageView.setImageResource(passwordChecked ? R.drawable.join_checked : R.drawable.join_unchecked);
		// The error appears only once something is typed, so an empty field shows nothing.
		if (length > 0 && !passwordChecked) {
			joinPasswordErrorMessageTextView.setText(getString(R.string.join_password_too_short, min));
			joinPasswordErrorMessageTextView.setVisibility(View.VISIBLE);
		} else {
			joinPasswordErrorMessageTextView.setVisibility(View.GONE);
		}
		updateJoinButton();
	}

	@TextChange(R.id.join_nick_name_limited_edit_text)
	void nicknameChanged() {
		String text = joinNickNameLimitedEditText.getText().toString().trim();
		nicknameToCheck = text;
		// The counter shows the raw length, while the check uses the trimmed text.
		updateNicknameCount();
		nicknameUnChecked();
		// An empty nickname stays unchecked, with no request and no error.
		if (text.length() > 0) {
			requestCheckNickname();
		}
	}

	private void updateNicknameCount() {
		// Shows the current length against the maximum from the integer resource, for example 3
		// typed characters against a maximum of 12.
		joinNickNameLimitedCountTextView.setText(getString(R.string.join_nickname_count,
				joinNickNameLimitedEditText.getText().length(), getResources().getInteger(R.integer.join_nickname_max_length)));
	}

	private void updateJoinButton() {
		// Looked up on every call rather than kept in a field; if the layout has no join_button,
		// this does nothing.
		View joinButton = findViewById(R.id.join_button);
		if (joinButton != null) {
			joinButton.setEnabled(emailChecked && passwordChecked && nicknameChecked);
		}
	}

	/**
	 * These callbacks run on the UI thread, so the background check methods can call them directly
	 * to change flags and views.
	 */
	@UiThread
	void nicknameUnChecked() {
		nicknameChecked = false;
		joinNicknameErrorMessageTextView.setVisibility(View.GONE);
		updateJoinButton();
	}

	@UiThread
	void emailUnChecked() {
		emailChecked = false;
		joinEmailImageView.setImageResource(R.drawable.join_unchecked);
		joinEmailErrorMessageTextView.setVisibility(View.GONE);
		updateJoinButton();
	}

	@UiThread
	void checkEmailSuccess() {
		emailChecked = true;
		joinEmailImageView.setImageResource(R.drawable.join_checked);
		joinEmailErrorMessageTextView.setVisibility(View.GONE);
		updateJoinButton();
	}

	@UiThread
	void checkEmailFail(Error error) {
		// Also used for local format errors and network failures; those arrive as an Error built
		// only from a message.
		emailChecked = false;
		joinEmailImageView.setImageResource(R.drawable.join_unchecked);
		joinEmailErrorMessageTextView.setText(error.getMessage());
		joinEmailErrorMessageTextView.setVisibility(View.VISIBLE);
		updateJoinButton();
	}

	@UiThread
	void checkNicknameSuccess() {
		nicknameChecked = true;
		joinNicknameErrorMessageTextView.setVisibility(View.GONE);
		updateJoinButton();
	}

	@UiThread
	void checkNicknameFail(Error error) {
		nicknameChecked = false;
		joinNicknameErrorMessageTextView.setText(error.getMessage());
		joinNicknameErrorMessageTextView.setVisibility(View.VISIBLE);
		updateJoinButton();
	}

	@UiThread
	void showErrorPopup(Error error) {
		// Only an OK button is offered, and the activity stays open so the user can correct the
		// input and retry.
		new AlertDialog.Builder(this)
				.setTitle(R.string.join_error_title)
				.setMessage(error.getMessage())
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	private String emailText() {
		return joinEmailEditText.getText().toString().trim();
	}

	private String nicknameText() {
		return joinNickNameLimitedEditText.getText().toString().trim();
	}

	private FileSystemResource photo() {
		return photoFile == null ? null : new FileSystemResource(photoFile);
	}

	@UiThread
	void joinEmail() {
		Account.Join join = new Account.Join();
		join.setEmail(emailText());
		// The password is sent untrimmed, matching the length passwordChanged measured.
		join.setPassword(joinPasswordEditText.getText().toString());
		join.setNickname(nicknameText());
		join.setPhoto(photo());
		// Device type, OS release and language code (for example "en") are sent with every join
		// type.
		join.setDeviceType("android");
		join.setDeviceVersion(Build.VERSION.RELEASE);
		join.setLn(Locale.getDefault().getLanguage());
		// The spinner is shown here on the UI thread; the request method's finally block dismisses
		// it on success, server error and failure alike.
		showSpinner();
		requestCreateViaEmail(join);
	}

	@UiThread
	void joinFacebook() {
		Account.FacebookJoin join = new Account.FacebookJoin();
		// The access token is read from SocialSignIn under the provider's name; the Twitter join
		// also sends the token secret.
		join.setAccesstoken(SocialSignIn.token("facebook"));
		join.setEmail(emailText());
		join.setNickname(nicknameText());
		join.setPhoto(photo());
		join.setDeviceType("android");
		join.setDeviceVersion(Build.VERSION.RELEASE);
		join.setLn(Locale.getDefault().getLanguage());
		showSpinner();
		requestCreateViaFacebook(join);
	}

	@UiThread
	void joinTwitter() {
		Account.TwitterJoin join = new Account.TwitterJoin();
		join.setAccesstoken(SocialSignIn.token("twitter"));
		join.setAccesstokenSecret(SocialSignIn.tokenSecret("twitter"));
		join.setEmail(emailText());
		join.setNickname(nicknameText());
		join.setPhoto(photo());
		join.setDeviceType("android");
		join.setDeviceVersion(Build.VERSION.RELEASE);
		join.setLn(Locale.getDefault().getLanguage());
		showSpinner();
		requestCreateViaTwitter(join);
	}

	@UiThread
	void joinWeibo() {
		Account.WeiboJoin join = new Account.WeiboJoin();
		join.setAccesstoken(SocialSignIn.token("weibo"));
		join.setUid(SocialSignIn.token("weibo"));
		join.setEmail(emailText());
		join.setNickname(nicknameText());
		join.setPhoto(photo());
		join.setDeviceType("android");
		join.setDeviceVersion(Build.VERSION.RELEASE);
		join.setLn(Locale.getDefault().getLanguage());
		showSpinner();
		requestCreateViaWeibo(join);
	}

	@Background
	void requestCreateViaFacebook(Account.FacebookJoin data) {
		// Runs off the UI thread. A RestClientException becomes a popup showing its message, and
		// finally dismisses the spinner whatever the outcome.
		try {
			joined(httpsAccountRestClient.createViaFacebook(data));
		} catch (RestClientException e) {
			showErrorPopup(networkError(e));
		} finally {
			dismissSpinner();
		}
	}

	@Background
	void requestCreateViaEmail(Account.Join data) {
		try {
			joined(httpsAccountRestClient.createViaEmail(data));
		} catch (RestClientException e) {
			showErrorPopup(networkError(e));
		} finally {
			dismissSpinner();
		}
	}

	@Background
	void requestCreateViaTwitter(Account.TwitterJoin data) {
		try {
			joined(httpsAccountRestClient.createViaTwitter(data));
		} catch (RestClientException e) {
			showErrorPopup(networkError(e));
		} finally {
			dismissSpinner();
		}
	}

	@Background
	void requestCreateViaWeibo(Account.WeiboJoin data) {
		try {
			joined(httpsAccountRestClient.createViaWeibo(data));
		} catch (RestClientException e) {
			showErrorPopup(networkError(e));
		} finally {
			dismissSpinner();
		}
	}

	/**
	 * A Response with an error shows that error and keeps the screen open. Otherwise, its data is
	 * read as a LoginResult before the activity finishes.
	 */
	private void joined(Response response) {
		if (response.getError() != null) {
			showErrorPopup(response.getError());
			return;
		}
		AccountRestClient.LoginResult result = response.getData(AccountRestClient.LoginResult.class);
		// The session is stored before finish, so the caller receives RESULT_OK only once the
		// account and token are in the repository.
		centralRepository.login(result.getAccount(), result.getAuthToken());
		// setResult and finish are posted to the UI thread because joined runs on the background
		// thread.
		runOnUiThread(new Runnable() {
			public void run() {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * Wraps an exception's message in an Error, so network failures go through the same UI paths
	 * as server errors.
	 */
	private static Error networkError(Exception e) {
		Error error = new Error();
		error.setMessage(e.getMessage());
		return error;
	}

	@Background
	void requestCheckEmail() {
		// Snapshot of the text this request is for, compared again once the answer arrives.
		String text = emailToCheck;
		try {
			Response response = accountRestClient.checkEmail(text);
			if (!text.equals(emailToCheck)) return;
			if (response.getError() != null) {
				checkEmailFail(response.getError());
			} else {
				checkEmailSuccess();
			}
		} catch (RestClientException e) {
			// A network failure shows its message as the email error and leaves the email
			// unchecked.
			checkEmailFail(networkError(e));
		}
	}

	@Background
	void requestCheckNickname() {
		String text = nicknameToCheck;
		try {
			Response response = accountRestClient.checkNickname(text);
			// Same stale-answer check as for email, applied against nicknameToCheck.
			if (!text.equals(nicknameToCheck)) return;
			if (response.getError() != null) {
				checkNicknameFail(response.getError());
			} else {
				checkNicknameSuccess();
			}
		} catch (RestClientException e) {
			checkNicknameFail(networkError(e));
		}
	}
}
