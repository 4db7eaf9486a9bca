/*
 * Shows every idol group followed by its own members, indented, in a multiple-choice list. A
 * parallel idols list lets a checked row position map back to its Idol. On confirm, the checked
 * rows are split into comma-joined group ids and member ids, which are posted in the background.
 * The account is then refetched into centralRepository, and the activity finishes with RESULT_OK.
 */
package kr.cysavik.photoping.android.module.idol;

import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.module.account.AccountRestClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/** Lists the groups, each followed by its members; the checked ones become favorites. */
@EActivity(R.layout.activity_idol_favorite_check)
public class IdolFavoriteCheckActivity extends BaseFragmentActivity {

	@RestService
	IdolRestClient idolRestClient;

	@RestService
	AccountRestClient accountRestClient;

	@ViewById
	ListView idolFavoriteCheckListView;

	/**
	 * Kept in the same order and length as the adapter's names, so list position i is
	 * idols.get(i).
	 */
	final List<Idol> idols = new ArrayList<Idol>();

	@AfterViews
	void init() {
		List<String> names = new ArrayList<String>();
		for (IdolGroup group : centralRepository.getIdolGroups()) {
			idols.add(group);
			names.add(group.getName());
			// All members are scanned for each group, so a member whose group id matches no group
			// never appears.
			for (Idol member : centralRepository.getIdolMembers()) {
				if (member.getGroupId() == group.getId()) {
					idols.add(member);
					// Four leading spaces indent a member under its group in the plain list row.
					names.add("    " + member.getName());
				}
			}
		}
		idolFavoriteCheckListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
	}

	@Click
	void idolFavoriteCheckConfirmButton() {
		StringBuilder groupIds = new StringBuilder();
		StringBuilder memberIds = new StringBuilder();
		SparseBooleanArray checked = idolFavoriteCheckListView.getCheckedItemPositions();
		for (int i = 0; i < idols.size(); i++) {
			// SparseBooleanArray.get answers false for positions that were never checked.
			if (checked.get(i)) {
				Idol idol = idols.get(i);
				// A groupId of 0 marks a group. For example, checking group 3 and members 7 and 9
				// gives groupIds "3" and memberIds "7,9".
				StringBuilder ids = idol.getGroupId() == 0 ? groupIds : memberIds;
				// The comma goes before every id except the first, so there is no trailing
				// separator.
				ids.append(ids.length() == 0 ? "" : ",").append(idol.getId());
			}
		}
		showSpinner();
		requestPostFavorites(groupIds.toString(), memberIds.toString());
	}

	/** ids are comma separated; then reloads the account, which the favorites list reads. */
	@Background
	void requestPostFavorites(String groupIds, String memberIds) {
		// An empty string means nothing of that kind was checked, and that request is skipped.
		if (groupIds.length() > 0) {
			MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
			params.add("ids", groupIds);
			idolRestClient.postIdolGroupFavorites(params);
		}
		if (memberIds.length() > 0) {
			MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
			params.add("ids", memberIds);
			idolRestClient.postIdolMembersFavorites(params);
		}
		Response me = accountRestClient.getMe();
		// On an error the stored account is left as it was, and the flow still goes on to
		// afterPosted.
		if (me.getError() == null) {
			centralRepository.setAccount(me.getData(Account.class));
		}
		afterPosted();
	}

	@UiThread
	void afterPosted() {
		dismissSpinner();
		// RESULT_OK is set whenever the background step reaches afterPosted, including when getMe
		// answered an error.
		setResult(RESULT_OK);
		finish();
	}
}
