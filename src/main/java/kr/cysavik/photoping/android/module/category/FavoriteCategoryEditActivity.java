/*
 * Lets the user reorder and remove the favorite groups or members of one type, then save. init
 * copies the stored favorites twice: original keeps the starting list, and favorites is the
 * working list that the adapter shows and the row buttons change. Saving runs on a background
 * thread. Each favorite missing from the working list is deleted on the server, the remaining ids
 * are posted as one comma-joined list, and on success the account in centralRepository is given
 * the new order. afterSave then closes with RESULT_OK, shows the server error, or after an
 * exception just dismisses the spinner.
 */
package kr.cysavik.photoping.android.module.category;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.UserIdolMemberStat;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.module.idol.IdolRestClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/** Edits the favorites of one type (0 = groups, 1 = members): move up or down, remove; OK saves. */
@EActivity(R.layout.activity_favorite_category_edit)
public class FavoriteCategoryEditActivity extends BaseFragmentActivity {

	/**
	 * Any type other than this value is treated as members.
	 */
	static final int TYPE_GROUP = 0;

	@Extra
	int type;

	@Extra
	String title;

	@RestService
	IdolRestClient idolRestClient;

	@ViewById
	ListView favoriteEditListView;

	@FragmentById(R.id.actionbar_fragment)
	ActionBarFragment actionBarFragment;

	/**
	 * original must stay unchanged after init, because requestSave compares it against favorites
	 * to find what to delete.
	 */
	List<Idol> original, favorites;
	FavoriteEditAdapter adapter;

	@AfterViews
	void init() {
		original = new ArrayList<Idol>(type == TYPE_GROUP ? centralRepository.getFavoriteIdolGroups() : centralRepository.getFavoriteIdolMembers());
		favorites = new ArrayList<Idol>(original);
		adapter = new FavoriteEditAdapter();
		favoriteEditListView.setAdapter(adapter);
		actionBarFragment.restoreForActivity();
		actionBarFragment.changeTitleForActivity(title);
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
				requestSave();
			}
		});
	}

	void move(int from, int to) {
		// Moving up from the first row (to = -1) or down from the last row (to = size) is ignored.
		if (to < 0 || to >= favorites.size()) return;
		// Remove, then insert: moving from 2 to 1 on [A, B, C] gives [A, C, B].
		favorites.add(to, favorites.remove(from));
		adapter.notifyDataSetChanged();
	}

	void remove(int position) {
		favorites.remove(position);
		adapter.notifyDataSetChanged();
	}

	/** Deletes the removed favorites, then posts the rest in order (the server appends each id). */
	@Background
	void requestSave() {
		// Starts as a fresh Response, so the loop and the post check have something to read before
		// any call is made.
		Response response = new Response();
		List<Long> ids = new ArrayList<Long>();
		for (Idol idol : favorites) ids.add(idol.getId());
		try {
			for (Idol idol : original) {
				// Stops at the first server error; that error Response is what afterSave shows.
				if (response.getError() != null) break;
				// Both lists were copied from the same Idol objects, so contains finds any item
				// that was not removed.
				if (!favorites.contains(idol)) response = type == TYPE_GROUP ? idolRestClient.deleteIdolGroupFavorite(idol.getId()) : idolRestClient.deleteIdolMemberFavorite(idol.getId());
			}
			// An empty list posts nothing, so removing every favorite only sends the deletes.
			if (!ids.isEmpty() && response.getError() == null) {
				MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
				// For example, ids 3, 7 and 5 in that order are sent as ids=3,7,5.
				form.add("ids", TextUtils.join(",", ids));
				response = type == TYPE_GROUP ? idolRestClient.postIdolGroupFavorites(form) : idolRestClient.postIdolMembersFavorites(form);
			}
		} catch (Exception e) {
			// Any exception becomes null, which afterSave treats as a silent failure: the spinner
			// goes away and the screen stays open.
			response = null;
		}
		if (response != null && response.getError() == null) {
			Account account = centralRepository.getAccount();
			if (type == TYPE_GROUP) {
				// The local copy changes only after the server calls succeed.
				account.setFavoriteIdolGroupIds(ids);
			} else {
				List<UserIdolMemberStat> stats = new ArrayList<UserIdolMemberStat>();
				// Rebuilds the member stats in the new order, reusing the existing stat for the
				// same member id or creating one that holds only the id.
				for (Long id : ids) {
					UserIdolMemberStat stat = new UserIdolMemberStat();
					stat.setMemberId(id);
					for (UserIdolMemberStat old : account.getFavoriteIdolMemberStats()) {
						if (old.getMemberId() == id) stat = old;
					}
					stats.add(stat);
				}
				account.setFavoriteIdolMemberStats(stats);
			}
			// Written back so the repository holds the changed account.
			centralRepository.setAccount(account);
		}
		afterSave(response);
	}

	@UiThread
	void afterSave(Response response) {
		dismissSpinner();
		if (response == null) return;
		if (response.getError() != null) {
			Toast.makeText(this, response.getError().getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(RESULT_OK);
		finish();
	}

	class FavoriteEditAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return favorites.size();
		}

		@Override
		public Idol getItem(int position) {
			return favorites.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids change whenever rows move.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are reused, and the listeners are set again on each bind so they act on the
				// current position.
				convertView = inflater.inflate(R.layout.row_favorite_edit, parent, false);
			}
			((TextView) convertView.findViewById(R.id.favorite_edit_name)).setText(getItem(position).getName());
			convertView.findViewById(R.id.favorite_edit_up).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured at bind time; notifyDataSetChanged rebinds the rows
					// after every move or removal, so it stays current.
					move(position, position - 1);
				}
			});
			convertView.findViewById(R.id.favorite_edit_down).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					move(position, position + 1);
				}
			});
			convertView.findViewById(R.id.favorite_edit_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					remove(position);
				}
			});
			return convertView;
		}
	}
}
