/*
 * Form for setting or changing the account password. afterInject reads from the cached account
 * whether a password already exists, and init shows the current-password row only then.
 * confirmButton checks the two new-password fields locally and sends the request on a background
 * thread; success marks the cached account as having a password, toasts and closes the screen,
 * while a server error or exception is shown as a toast.
 */
package kr.cysavik.photoping.android.module.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.module.account.AccountRestClient;
import kr.cysavik.photoping.android.module.account.HttpsAccountRestClient;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.web.client.RestClientException;

@EActivity(R.layout.activity_setting_password_change)
public class SettingPasswordChangeActivity extends BaseFragmentActivity {

	@RestService HttpsAccountRestClient httpsAccountRestClient;
	@RestService AccountRestClient accountRestClient;

	@ViewById LinearLayout currentPasswordLinearLayout;
	@ViewById Button confirmButton;
	@ViewById EditText currentPasswordEditText;
	@ViewById EditText newPasswordEditText;
	@ViewById EditText newPasswordConfirmEditText;
	@FragmentById(R.id.actionBarFragment) ActionBarFragment actionBarFragment;

	/**
	 * False when no account is cached, which hides the current-password row.
	 */
	boolean hasPassword;

	@AfterInject
	void afterInject() {
		Account account = centralRepository.getAccount();
		hasPassword = account != null && account.isHasPassword();
	}

	@AfterViews
	void init() {
		if (actionBarFragment != null) {
			actionBarFragment.restoreForActivity();
			actionBarFragment.changeTitleForActivity(getString(R.string.setting_password_change));
			actionBarFragment.visibleBackButtonForActivity(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
		currentPasswordLinearLayout.setVisibility(hasPassword ? View.VISIBLE : View.GONE);
	}

	@Click
	void confirmButton() {
		String newPassword = newPasswordEditText.getText().toString();
		// An empty new password is refused before anything is sent.
		if (newPassword.length() == 0) {
			toast(getString(R.string.setting_password_empty));
			return;
		}
		// For example "abc" against "abd" shows the mismatch toast and sends nothing.
		if (!newPassword.equals(newPasswordConfirmEditText.getText().toString())) {
			toast(getString(R.string.setting_password_mismatch));
			return;
		}
		Account.Password password = new Account.Password();
		// When no password exists yet, prevPW stays unset.
		if (hasPassword) {
			password.setPrevPW(currentPasswordEditText.getText().toString());
		}
		password.setNewPW(newPassword);
		// The spinner is dismissed in requestPostSetPassword's finally on every path.
		showSpinner();
		requestPostSetPassword(password);
	}

	void toast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@UiThread
	void completeSetPassword() {
		toast(getString(R.string.setting_password_changed));
		finish();
	}

	@Background
	void requestPostSetPassword(Account.Password password) {
		try {
			final Response response = httpsAccountRestClient.setPassword(password);
			if (response.getError() != null) {
				// This method runs off the UI thread, so the toast is posted to it.
				runOnUiThread(new Runnable() {
					public void run() {
						toast(response.getError().getMessage());
					}
				});
				// Returning still runs the finally block, so the spinner is dismissed and the
				// screen stays open for another try.
				return;
			}
			Account account = centralRepository.getAccount();
			if (account != null) {
				// Recording the password means the next visit asks for the current one.
				account.setHasPassword(true);
				centralRepository.setAccount(account);
			}
			// Posts the success toast and finish to the UI thread.
			completeSetPassword();
		} catch (RestClientException e) {
			final String message = e.getMessage();
			runOnUiThread(new Runnable() {
				public void run() {
					toast(message);
				}
			});
		} finally {
			dismissSpinner();
		}
	}
}
