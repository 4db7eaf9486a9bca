/*
 * Lists the groups whose ids arrive in favoriteIdolGroupIds, resolving each id through
 * centralRepository rather than the network. init attaches the adapter and the tap and pull
 * listeners. updateAdapter then rebuilds groups on the UI thread and notifies the adapter, which
 * reads the field on every call. A pull only repeats that lookup; a tap pushes IdolFragment_ for
 * the group onto the current stack.
 */
package kr.cysavik.photoping.android.module.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.idol.IdolFragment_;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/** A user's favorite groups (from a profile); a tap opens the group's page. */
@EFragment(R.layout.fragment_list)
public class FavoriteGroupListFragment extends BaseFragment {

	@FragmentArg
	ArrayList<Long> favoriteIdolGroupIds;

	@ViewById(R.id.pull_to_refresh_stagged_grid_view)
	PullToRefreshStaggeredGridView pullToRefreshStaggeredGridView;

	List<IdolGroup> groups = new ArrayList<IdolGroup>();
	GroupAdapter adapter;

	@AfterViews
	void init() {
		// The adapter is kept across view re-creation, so a second init reattaches the same
		// adapter.
		if (adapter == null) {
			adapter = new GroupAdapter();
		}
		pullToRefreshStaggeredGridView.setAdapter(adapter);
		pullToRefreshStaggeredGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IdolGroup group = adapter.getItem(position);
				// getItem yields null for a position outside the list, so such taps do nothing.
				if (group != null && getFragmentStackManager() != null) {
					getFragmentStackManager().linkToCurrentStack(IdolFragment_.builder().idol(group).build());
				}
			}
		});
		pullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				refresh();
			}
		});
		updateAdapter();
	}

	@UiThread
	void updateAdapter() {
		if (isNotAvailable() || adapter == null) return;
		// A new list replaces the old one instead of clearing it; a null id list leaves it empty.
		groups = new ArrayList<IdolGroup>();
		if (favoriteIdolGroupIds != null) {
			for (Long groupId : favoriteIdolGroupIds) {
				IdolGroup group = centralRepository.getIdolGroupById(groupId);
				// Ids the repository cannot resolve are skipped: ids 3, 7 and 9 with no group 7
				// give two rows.
				if (group != null) groups.add(group);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@UiThread
	void refresh() {
		// The lookup is synchronous, so the pull indicator can be ended right after it.
		updateAdapter();
		if (pullToRefreshStaggeredGridView != null) {
			pullToRefreshStaggeredGridView.onRefreshComplete();
		}
	}

	class GroupAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public IdolGroup getItem(int position) {
			return position >= 0 && position < groups.size() ? groups.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and reused when the grid passes back a view.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_favorite, parent, false);
			}
			IdolGroup group = getItem(position);
			((TextView) convertView.findViewById(R.id.idolName)).setText(group.getName());
			((OptimalResolutionImageView) convertView.findViewById(R.id.idolProfileImageView)).display(group.getProfileImage(), 60, 60);
			return convertView;
		}
	}
}
