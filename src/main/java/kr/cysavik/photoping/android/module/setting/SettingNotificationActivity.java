/*
 * Loads the user's notification settings from the server, shows them as eight check boxes and
 * posts the whole set again after every toggle. init disables the boxes and starts the background
 * GET; requestGetAlarmFlag parses the text into alarmFlag, and updateCheckBox then ticks, enables
 * and wires each box on the UI thread. Each toggle recomputes alarmFlag from all boxes and starts
 * requestPostAlarmFlag, which copies the sent value into the cached account only when the server
 * reports no error.
 */
package kr.cysavik.photoping.android.module.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.module.account.AccountRestClient;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.web.client.RestClientException;

/** Bit i of the alarm flag is the i-th of checkBoxes(); Flag writes it as eight '0'/'1' characters. */
@EActivity(R.layout.activity_setting_notification)
public class SettingNotificationActivity extends BaseFragmentActivity {

	@RestService AccountRestClient accountRestClient;

	@ViewById CheckBox fanCheckBox;
	@ViewById CheckBox chatCheckBox;
	@ViewById CheckBox noticeCheckBox;
	@ViewById CheckBox followCheckBox;
	@ViewById CheckBox messageCheckBox;
	@ViewById CheckBox likeCheckBox;
	@ViewById CheckBox popularCheckBox;
	@ViewById CheckBox commentCheckBox;
	@FragmentById(R.id.actionBarFragment) ActionBarFragment actionBarFragment;

	/**
	 * Shared by the UI thread (toggle listener) and background threads (GET and POST).
	 */
	volatile int alarmFlag;

	@AfterInject
	void afterInject() {
	}

	@AfterViews
	void init() {
		if (actionBarFragment != null) {
			actionBarFragment.restoreForActivity();
			actionBarFragment.changeTitleForActivity(getString(R.string.setting_notification));
			actionBarFragment.visibleBackButtonForActivity(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
		// Off until the server's flag is shown, so that showing it posts nothing.
		for (CheckBox checkBox : checkBoxes()) {
			checkBox.setEnabled(false);
		}
		// The spinner is dismissed in requestGetAlarmFlag's finally, on success and failure alike.
		showSpinner();
		requestGetAlarmFlag();
	}

	/**
	 * The order here fixes which bit each setting owns; reordering would change the text sent to
	 * the server. A new array is built on each call.
	 */
	CheckBox[] checkBoxes() {
		return new CheckBox[] {fanCheckBox, chatCheckBox, noticeCheckBox, followCheckBox, messageCheckBox, likeCheckBox,
				popularCheckBox, commentCheckBox};
	}

	@UiThread
	void updateCheckBox(CheckBox... checkBoxes) {
		for (int i = 0; i < checkBoxes.length; i++) {
			// Removing the listener first keeps setChecked from firing a POST of the value just
			// loaded.
			checkBoxes[i].setOnCheckedChangeListener(null);
			// For example, alarmFlag 5 (binary 101) ticks the first and third boxes only.
			checkBoxes[i].setChecked((alarmFlag & (1 << i)) != 0);
			checkBoxes[i].setEnabled(true);
			checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The flag is rebuilt from all eight boxes, not patched with the one toggled.
					alarmFlag = flagOf(checkBoxes());
					requestPostAlarmFlag();
				}
			});
		}
	}

	/**
	 * With only the first and third boxes ticked the result is 1 | 4 = 5.
	 */
	static int flagOf(CheckBox[] checkBoxes) {
		int flag = 0;
		for (int i = 0; i < checkBoxes.length; i++) {
			if (checkBoxes[i].isChecked()) flag |= 1 << i;
		}
		return flag;
	}

	/**
	 * Lowest bit first and only bits 0 to 7: 5 becomes "10100000"; higher bits are dropped.
	 */
	static String toFlagText(int flag) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			text.append((flag & (1 << i)) != 0 ? '1' : '0');
		}
		return text.toString();
	}

	/**
	 * Inverse of toFlagText: "10100000" gives 5; null gives 0, any character other than '1' counts
	 * as off, and a text shorter than eight leaves the remaining bits off.
	 */
	static int fromFlagText(String text) {
		int flag = 0;
		for (int i = 0; text != null && i < text.length(); i++) {
			if (text.charAt(i) == '1') flag |= 1 << i;
		}
		return flag;
	}

	@Background(id = "requestPostAlarmFlag")
	void requestPostAlarmFlag() {
		// A snapshot, so the cache records exactly what was sent even if another toggle changes
		// alarmFlag meanwhile.
		int sent = alarmFlag;
		Account.Flag flag = new Account.Flag();
		flag.setFlag(toFlagText(sent));
		try {
			Response response = accountRestClient.postAlarmFlag(flag);
			if (response.getError() == null) {
				Account account = centralRepository.getAccount();
				// Without a cached account the server still has the new value; only the local copy
				// is skipped.
				if (account != null) {
					account.setAlarmFlag(sent);
					centralRepository.setAccount(account);
				}
			}
		} catch (RestClientException e) {
			// The switches keep the user's choice; the next change sends it again.
		}
	}

	@Background(id = "requestGetAlarmFlag")
	void requestGetAlarmFlag() {
		try {
			Response response = accountRestClient.getAlarmFlag();
			// On a server error the boxes stay disabled and only the spinner goes away.
			if (response.getError() == null) {
				Account.Flag flag = response.getData(Account.Flag.class);
				// Missing data is shown as all off.
				alarmFlag = flag == null ? 0 : fromFlagText(flag.getFlag());
				updateCheckBox(checkBoxes());
			}
		} catch (RestClientException e) {
			// Left off: nothing known to show.
		} finally {
			dismissSpinner();
		}
	}
}
