/*
 * Edits the profile passed in the user extra: init caps both text fields with lengths from
 * resources and fills them, the email and the photo from that user. The photo can be reset to the
 * default or replaced from the camera or the album. onActivityResult stores a returned picture
 * into photoFile through savePicture, while the dialog's reset choice sets useDefaultProfileImage.
 * OK shows a spinner and sends a form in the background, and afterUpdated hides it, stores a
 * returned account in centralRepository and finishes.
 */
package kr.cysavik.photoping.android.module.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.module.account.AccountRestClient;
import kr.cysavik.photoping.android.widget.LimitedEditText;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/** Edits the logged-in user's nickname, self-introduction and photo. Saving returns RESULT_OK. */
@EActivity(R.layout.activity_profile_edit)
public class ProfileEditActivity extends BaseFragmentActivity {

	/**
	 * Only these two codes are handled in onActivityResult.
	 */
	static final int REQUEST_CAMERA = 101, REQUEST_ALBUM = 100;

	@Extra
	User user;

	@RestService
	AccountRestClient accountRestClient;

	@ViewById(R.id.profile_edit_self_introduction)
	LimitedEditText profileEditSelfIntroductionLimitedEditText;

	@ViewById(R.id.profile_edit_nick_name)
	LimitedEditText profileEditNickNameLimitedEditText;

	@ViewById(R.id.profile_edit_profile_image)
	OptimalResolutionImageView profileEditProfileImageView;

	@ViewById(R.id.profile_edit_email)
	TextView profileEditEmailTextView;

	@FragmentById(R.id.actionbar_fragment)
	ActionBarFragment actionBarFragment;

	/**
	 * Set by the dialog's reset choice and cleared when a new picture is saved. While true, the
	 * save asks for the default photo and ignores photoFile.
	 */
	boolean useDefaultProfileImage;
	/**
	 * Null until a picture arrives; it is always the cache file profile.jpg, overwritten by each
	 * later pick.
	 */
	File photoFile;

	@AfterInject
	void afterInject() {
	}

	@AfterViews
	void init() {
		profileEditNickNameLimitedEditText.setMaxLength(getResources().getInteger(R.integer.profile_nickname_max_length));
		profileEditSelfIntroductionLimitedEditText.setMaxLength(getResources().getInteger(R.integer.profile_desc_max_length));
		actionBarFragment.restoreForActivity();
		actionBarFragment.changeTitleForActivity(getString(R.string.profile_edit_title));
		actionBarFragment.visibleCancelButtonForActivity(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBarFragment.visibleOkButtonForActivity(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSpinner();
				requestUpdateProfile();
			}
		});
		// Without a user extra the fields stay empty, and saving still sends what is typed.
		if (user == null) return;
		profileEditEmailTextView.setText(user.getEmail());
		profileEditNickNameLimitedEditText.setText(user.getNickname());
		profileEditSelfIntroductionLimitedEditText.setText(user.getDesc());
		if (user.getPhoto() != null) {
			profileEditProfileImageView.display(user.getPhoto(), 100, 100);
		} else {
			profileEditProfileImageView.setImageResource(R.drawable.default_profile);
		}
	}

	/** Default photo, camera, album or cancel (ProfileEditActivity$PhotoChoiceListener). */
	@Click(R.id.profile_edit_profile_image_change)
	void profileEditProfileImageChange() {
		new AlertDialog.Builder(this)
				.setItems(getResources().getStringArray(R.array.profile_edit_photo_choices), new ProfileEditActivity$PhotoChoiceListener(this))
				.show();
	}

	@Click(R.id.profile_edit_profile_image)
	void profileEditProfileImageClick() {
		// Tapping the image opens the same choice dialog as the change button.
		profileEditProfileImageChange();
	}

	void doTakePhotoFromCamera() {
		// Without EXTRA_OUTPUT the camera returns a small bitmap in the data extra, which
		// savePicture handles.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
	}

	void doTakePhotoFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, a missing intent or another request code keeps the current photo.
		if (resultCode != RESULT_OK || data == null || (requestCode != REQUEST_ALBUM && requestCode != REQUEST_CAMERA)) return;
		File file = savePicture(this, data, "profile.jpg");
		if (file == null) return;
		photoFile = file;
		// A new picture overrides an earlier reset to the default.
		useDefaultProfileImage = false;
		profileEditProfileImageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
	}

	/** Saves the album's picture (the data uri) or the camera's bitmap to a cache file; null if none. */
	static File savePicture(Context context, Intent data, String name) {
		// Opening the stream creates or truncates the file even on the paths that return null.
		File file = new File(context.getCacheDir(), name);
		try (OutputStream out = new FileOutputStream(file)) {
			// An album pick returns a content Uri; a camera capture without an output file returns
			// only the bitmap extra.
			if (data.getData() != null) {
				InputStream in = context.getContentResolver().openInputStream(data.getData());
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
				in.close();
			} else if (data.getParcelableExtra("data") instanceof Bitmap) {
				((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				// Returning here still closes out through try-with-resources.
				return null;
			}
			return file;
		} catch (IOException e) {
			return null;
		}
	}

	@Background
	void requestUpdateProfile() {
		MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
		form.add("nickname", profileEditNickNameLimitedEditText.getText().toString());
		form.add("desc", profileEditSelfIntroductionLimitedEditText.getText().toString());
		// The reset wins over a picked file; with neither, the form carries just the two text
		// fields.
		if (useDefaultProfileImage) {
			form.add("useDefaultPhoto", "true");
		} else if (photoFile != null) {
			// A FileSystemResource part makes the form converter send the request as multipart
			// with the file's bytes.
			form.add("photo", new FileSystemResource(photoFile));
		}
		Response response = null;
		try {
			response = accountRestClient.updateProfile(form);
		} finally {
			// Called in finally, so the spinner is hidden even when updateProfile throws. In that
			// case response is null and the exception still propagates.
			afterUpdated(response);
		}
	}

	@UiThread
	void afterUpdated(Response response) {
		dismissSpinner();
		// A null reply only hides the spinner and keeps the screen open.
		if (response == null) return;
		if (response.getError() != null) {
			Toast.makeText(this, response.getError().getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		Account account = response.getData(Account.class);
		if (account != null) {
			centralRepository.setAccount(account);
		}
		// ProfileFragment's editProfileResult refreshes the profile on this result.
		setResult(RESULT_OK);
		finish();
	}
}
