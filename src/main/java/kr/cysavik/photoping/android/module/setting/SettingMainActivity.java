/*
 * Shows the settings screen and acts on its rows. Two rows open the notification settings, one
 * opens password change, and one lists linked social names in a dialog. Logout and withdraw call
 * the account service off the UI thread. The account section is shown only to a logged-in user.
 * Logout always clears the local login and returns to the root activity; withdraw does so only
 * when the server reports no error.
 */
package kr.cysavik.photoping.android.module.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.account.AccountRestClient;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.web.client.RestClientException;

@EActivity(R.layout.activity_setting_main)
public class SettingMainActivity extends BaseFragmentActivity {

	@RestService AccountRestClient accountRestClient;

	@ViewById LinearLayout accountSettingLinearLayout;
	@FragmentById(R.id.actionBarFragment) ActionBarFragment actionBarFragment;

	@AfterInject
	void afterInject() {
	}

	@AfterViews
	void init() {
		if (actionBarFragment != null) {
			// Gives the action bar this screen's title and a back button that simply finishes the
			// activity.
			actionBarFragment.restoreForActivity();
			actionBarFragment.changeTitleForActivity(getString(R.string.setting_title));
			actionBarFragment.visibleBackButtonForActivity(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
		accountSettingLinearLayout.setVisibility(centralRepository.isLoggedIn() ? View.VISIBLE : View.GONE);
	}

	@Click
	void notificationSettingRelativeLayout() {
		SettingNotificationActivity_.intent(this).start();
	}

	@Click
	void notificationSettingButton() {
		SettingNotificationActivity_.intent(this).start();
	}

	@Click
	void logoutRelativeLayout() {
		// The spinner is shown here and dismissed by requestLogout once the local logout is done.
		showSpinner();
		requestLogout();
	}

	@Click
	void socialConnectionRelativeLayout() {
		Account account = centralRepository.getAccount();
		// Without an account, nothing is shown.
		if (account == null) return;
		String message = getString(R.string.setting_social_facebook, linked(account.getFacebookName())) + "\n"
				+ getString(R.string.setting_social_twitter, linked(account.getTwitterName())) + "\n"
				+ getString(R.string.setting_social_weibo, linked(account.getWeiboName()));
		new AlertDialog.Builder(this)
				.setTitle(R.string.setting_social_connection)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	private String linked(String name) {
		// A null or empty name shows the "none" text instead.
		return name == null || name.length() == 0 ? getString(R.string.setting_social_none) : name;
	}

	@Click
	void passwordChangeRelativeLayout() {
		SettingPasswordChangeActivity_.intent(this).start();
	}

	@Click
	void withdrawRelativeLayout() {
		new AlertDialog.Builder(this)
				.setMessage(R.string.setting_withdraw_confirm)
				.setPositiveButton(R.string.setting_withdraw, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showSpinner();
						// The withdraw request runs on BackgroundExecutor so the network call
						// stays off the UI thread.
						BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
							public void execute() {
								withdraw();
							}
						});
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	void withdraw() {
		try {
			final Response response = accountRestClient.withdraw();
			// An error answer keeps the user logged in and shows the server's message. The Toast
			// is posted to the UI thread because this code runs in the background.
			if (response.getError() != null) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(SettingMainActivity.this, response.getError().getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
				return;
			}
			centralRepository.logout();
			returnToRoot();
		} catch (RestClientException e) {
			// Not withdrawn: the account stays logged in.
		} finally {
			// Runs on every path, including the early return and a caught exception.
			dismissSpinner();
		}
	}

	@Background
	void requestLogout() {
		try {
			accountRestClient.logout();
		} catch (RestClientException e) {
			// Logged out on this device all the same.
		}
		// The local logout happens whatever the server answered.
		centralRepository.logout();
		dismissSpinner();
		returnToRoot();
	}

	void returnToRoot() {
		runOnUiThread(new Runnable() {
			public void run() {
				RootFragmentActivity_.intent(SettingMainActivity.this)
						.flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
				finish();
			}
		});
	}
}
