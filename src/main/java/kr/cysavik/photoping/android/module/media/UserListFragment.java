/*
 * Lists the users who liked an item, a comment or a social post, and opens a user's profile on
 * tap. The fragment arguments pick the endpoint, and requestGetLikers fetches it in the background
 * into loadedUsers. The UI-thread methods then copy that into users, which the adapter reads. The
 * adapter is created on the first successful load and only notified after that. Pull-to-refresh
 * runs the same fetch again.
 */
package kr.cysavik.photoping.android.module.media;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Comment;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.profile.ProfileFragment_;
import kr.cysavik.photoping.android.module.social.SocialRestClient;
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
import org.springframework.web.client.RestClientException;

@EFragment(R.layout.fragment_user_list)
public class UserListFragment extends BaseFragment {

	@FragmentArg
	Item item;

	@FragmentArg
	Comment comment;

	@FragmentArg
	Social social;

	@ViewById(R.id.likemarkuser_list)
	PullToRefreshStaggeredGridView pullToRefreshStaggeredGridView;

	@RestService
	SocialRestClient socialRestClient;

	@RestService
	IdolMediaRestClient idolMediaRestClient;

	UserAdapter userAdapter;

	List<User> users = new ArrayList<User>();

	/**
	 * Written by the background fetch and read by UI-thread methods, hence volatile.
	 */
	volatile List<User> loadedUsers;

	@AfterInject
	void afterInject() {
	}

	@AfterViews
	void init() {
		pullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				requestGetLikers();
			}
		});
		pullToRefreshStaggeredGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only positions that hold a User open a profile; any other position is ignored.
				Object user = parent.getItemAtPosition(position);
				if (user instanceof User) {
					getFragmentStackManager().linkToCurrentStack(ProfileFragment_.builder().userId(((User) user).getId()).build());
				}
			}
		});
		// When the views are rebuilt after an earlier load, the existing adapter is attached
		// again, so the old list shows while the refetch runs.
		if (userAdapter != null) {
			pullToRefreshStaggeredGridView.setAdapter(userAdapter);
		}
		requestGetLikers();
	}

	@UiThread
	void updateList() {
		// Without a loaded list, the current users are kept and simply redrawn.
		if (loadedUsers != null) {
			users = loadedUsers;
		}
		userAdapter.notifyDataSetChanged();
	}

	@UiThread
	void refreshComplete() {
		pullToRefreshStaggeredGridView.onRefreshComplete();
	}

	@UiThread
	void initAdapter() {
		if (loadedUsers != null) {
			users = loadedUsers;
		}
		userAdapter = new UserAdapter();
		pullToRefreshStaggeredGridView.setAdapter(userAdapter);
	}

	@Background(id = "requestGetLikers")
	void requestGetLikers() {
		try {
			Response response;
			// A comment with an item gives the item comment's likers, and a comment without an
			// item gives the social comment's likers. An item alone gives the item's likers, and
			// neither gives the social post's likers, which then needs social to be set.
			if (comment != null) {
				response = item != null
						? idolMediaRestClient.getCommentLikers(item.getId(), comment.getId())
						: socialRestClient.getCommentLikers(social.getId(), comment.getId());
			} else if (item != null) {
				response = idolMediaRestClient.getLikers(item.getId());
			} else {
				response = socialRestClient.getLikers(social.getId());
			}
			// An error response leaves the shown list as it is.
			if (response == null || response.getError() != null) {
				return;
			}
			loadedUsers = response.getList(User.class);
			// The first successful load creates the adapter, and later loads only refresh it.
			if (userAdapter == null) {
				initAdapter();
			} else {
				updateList();
			}
		} catch (RestClientException e) {
		} finally {
			// Stops the refresh indicator in every outcome, including errors and exceptions.
			refreshComplete();
		}
	}

	class UserAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public User getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return users.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated only when no recycled view is offered; each row is refilled
				// for its user.
				convertView = inflater.inflate(R.layout.cell_user, parent, false);
			}
			User user = getItem(position);
			((OptimalResolutionImageView) convertView.findViewById(R.id.cell_user_photo_image_view)).display(user.getPhoto(), 60, 60);
			((TextView) convertView.findViewById(R.id.cell_user_nickname_text_view)).setText(user.getNickname());
			return convertView;
		}
	}
}
