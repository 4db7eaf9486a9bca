/*
 * Shows the followers of userId, or the accounts userId follows, loaded through ProfileRestClient.
 * init wires pull-to-refresh and row taps, posts adapter creation to the UI thread and starts the
 * first request. Each request runs in the background, swaps in a new followUsers list on success
 * and ends the refresh indicator. A row's button calls follow or unfollow in the background and
 * flips the followed flag and image only after a successful reply.
 */
package kr.cysavik.photoping.android.module.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.FollowUser;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/** A user's followers or followees; each row's button follows or unfollows, a tap opens the profile. */
@EFragment(R.layout.fragment_list)
public class FollowListFragment extends BaseFragment {

	@FragmentArg
	long userId;

	/**
	 * True loads the followers of userId, false the accounts userId follows.
	 */
	@FragmentArg
	boolean follower;

	@ViewById(R.id.pull_to_refresh_stagged_grid_view)
	PullToRefreshStaggeredGridView pullToRefreshStaggeredGridView;

	@RestService
	ProfileRestClient profileRestClient;

	List<FollowUser> followUsers = new ArrayList<FollowUser>();
	FollowUserAdapter adapter;

	@AfterInject
	void afterInject() {
	}

	@AfterViews
	void init() {
		pullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				request();
			}
		});
		pullToRefreshStaggeredGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is created by a posted UI task, so a tap can arrive while it is
				// still null.
				FollowUser followUser = adapter == null ? null : adapter.getItem(position);
				if (followUser != null && getFragmentStackManager() != null) {
					getFragmentStackManager().linkToCurrentStack(ProfileFragment_.builder().userId(followUser.getId()).build());
				}
			}
		});
		initAdapter();
		// The request may finish before initAdapter runs. In that case updateList skips the
		// notify, and the adapter reads the already set followUsers once attached.
		request();
	}

	void request() {
		if (follower) {
			requestGetFollowers();
		} else {
			requestGetFollowees();
		}
	}

	@UiThread
	void initAdapter() {
		if (isNotAvailable()) return;
		adapter = new FollowUserAdapter();
		pullToRefreshStaggeredGridView.setAdapter(adapter);
	}

	@UiThread
	void updateList() {
		if (isNotAvailable() || adapter == null) return;
		adapter.notifyDataSetChanged();
	}

	@UiThread
	void refreshComplete() {
		if (pullToRefreshStaggeredGridView != null) {
			pullToRefreshStaggeredGridView.onRefreshComplete();
		}
	}

	@UiThread
	void changeFollowedImage(ImageButton imageButton) {
		imageButton.setImageResource(R.drawable.profile_followed);
	}

	@UiThread
	void changeUnFollowedImage(ImageButton imageButton) {
		imageButton.setImageResource(R.drawable.profile_unfollowed);
	}

	@Background(id = "requestGetFollowers")
	void requestGetFollowers() {
		processList(profileRestClient.getFollowers(userId));
	}

	@Background(id = "requestGetFollowees")
	void requestGetFollowees() {
		processList(profileRestClient.getFollowees(userId));
	}

	private void processList(Response response) {
		// A null or error reply keeps the current list, and the pull indicator is ended either
		// way.
		if (response != null && response.getError() == null) {
			// The field is replaced on this background thread; the adapter learns of it through
			// the notify posted by updateList.
			followUsers = response.getList(FollowUser.class);
			updateList();
		}
		refreshComplete();
	}

	@Background(id = "requestFollow")
	void requestFollow(FollowUser followUser, ImageButton imageButton) {
		Response response = profileRestClient.follow(followUser.getId());
		// The flag and the image change only after the server accepts, so a failed call leaves
		// both as they were.
		if (response != null && response.getError() == null) {
			followUser.setFollowed(true);
			// Posted to the UI thread, since this method runs in the background.
			changeFollowedImage(imageButton);
		}
	}

	@Background(id = "requestUnFollow")
	void requestUnFollow(FollowUser followUser, ImageButton imageButton) {
		Response response = profileRestClient.unFollow(followUser.getId());
		if (response != null && response.getError() == null) {
			followUser.setFollowed(false);
			changeUnFollowedImage(imageButton);
		}
	}

	class FollowUserAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return followUsers.size();
		}

		@Override
		public FollowUser getItem(int position) {
			return position >= 0 && position < followUsers.size() ? followUsers.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_follow_user, parent, false);
			}
			final FollowUser followUser = getItem(position);
			((TextView) convertView.findViewById(R.id.follow_user_nickname)).setText(followUser.getNickname());
			((OptimalResolutionImageView) convertView.findViewById(R.id.follow_user_photo)).display(followUser.getPhoto(), 50, 50);
			// The listener below captures this row's user and button; rebinding a reused row
			// replaces it with the new row's.
			final ImageButton followButton = (ImageButton) convertView.findViewById(R.id.follow_user_follow_button);
			// Set on every bind, so a reused row does not keep the previous user's image.
			followButton.setImageResource(followUser.isFollowed() ? R.drawable.profile_followed : R.drawable.profile_unfollowed);
			// The button is hidden on the logged-in user's own row and shown on every row while
			// logged out.
			boolean isMe = centralRepository.isLoggedIn() && centralRepository.getAccount().getId() == followUser.getId();
			followButton.setVisibility(isMe ? View.GONE : View.VISIBLE);
			followButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nothing is sent unless requireLogin() returns true; the flag as read at
					// click time picks follow or unfollow.
					if (!requireLogin()) return;
					if (followUser.isFollowed()) {
						requestUnFollow(followUser, followButton);
					} else {
						requestFollow(followUser, followButton);
					}
				}
			});
			return convertView;
		}
	}
}
