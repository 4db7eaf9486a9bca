/*
 * Shows one user's header (counts, photo, cover) above a paged staggered grid. It also serves as
 * the feed screen, where feedType switches the grid among the writer's items, the follow feed,
 * notices and howdy items. loadItems builds each page on a background task into loadedItems.
 * updateView, posted to the UI thread, moves that page into items for ItemAdapter and redraws the
 * header from user, which requestGetUser and requestUpdateCoverPhoto fill. Album and camera
 * answers are shared with the base class's post selection, and a cover change runs pick,
 * savePicture, an optional crop, then the upload.
 */
package kr.cysavik.photoping.android.module.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.ApiType;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.idol.IdolFavoriteCheckActivity_;
import kr.cysavik.photoping.android.module.idol.IdolRestClient;
import kr.cysavik.photoping.android.module.idol.IdolRestClient_;
import kr.cysavik.photoping.android.module.intro.IntroActivity;
import kr.cysavik.photoping.android.module.intro.IntroRestClient;
import kr.cysavik.photoping.android.module.media.IdolMediaFragment_;
import kr.cysavik.photoping.android.module.post.PostImagePreviewActivity;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/** A user's profile over a grid of their items; also the feed tab (feedMode) and the howdy board. */
@EFragment(R.layout.fragment_profile)
public class ProfileFragment extends BaseFragment {

	/**
	 * Values of feedType; FEED_MY is also the mode of a plain profile.
	 */
	public static final int FEED_MY = 0, FEED_FOLLOW = 1, FEED_NOTICE = 2, FEED_HOWDY = 3;
	static final int REQUEST_FAVORITE_CHECK = 1008, REQUEST_ALBUM = 100, REQUEST_CAMERA = 101, REQUEST_CROP = 4,
			REQUEST_EDIT_PROFILE = 1011;
	/**
	 * Page size: a full page of 20 lets the next one load, and a shorter page ends paging.
	 */
	static final int COUNT = 20;

	@FragmentArg
	long userId;

	@ViewById(R.id.fragment_profile_list)
	PullToRefreshStaggeredGridView pullToRefreshStaggeredGridView;

	@RestService
	ProfileRestClient profileRestClient;

	@RestService
	IntroRestClient introRestClient;

	/**
	 * Created directly as IdolRestClient_ in afterInject and used only for the writer's items.
	 */
	IdolRestClient idolRestClient;

	User user;
	int feedType = FEED_MY;
	List<Item> items = new ArrayList<Item>();
	/**
	 * A finished page waiting for updateView to move it into items on the UI thread; null once
	 * taken.
	 */
	List<Item> loadedItems;
	String nextRequestKey;
	boolean hasMore;
	/**
	 * Set while a page request runs, so the last-item listener does not start a second one.
	 */
	boolean loading;

	View headerView;
	ItemAdapter adapter;
	/**
	 * Non-null only after feedMode; openItem uses it to tell the feed from a plain profile.
	 */
	ActionBarFragment feedActionBarFragment;
	File coverFile;
	/** Album and camera answers are the cover's when set, else the post selection's. */
	boolean coverRequested;

	@AfterInject
	void afterInject() {
		idolRestClient = new IdolRestClient_();
	}

	@AfterViews
	void init() {
		headerView = inflater.inflate(R.layout.view_profile_header, null);
		// The header is the grid's first row, so grid positions run one ahead of items indexes.
		pullToRefreshStaggeredGridView.getRefreshableView().addHeaderView(headerView);
		initHeader();
		initAdapter();
		// A tap on the header gives -1, which openItem rejects.
		pullToRefreshStaggeredGridView.setOnItemClickListener((parent, view, position, id) -> openItem(position - 1));
		pullToRefreshStaggeredGridView.setOnRefreshListener(refreshView -> refresh());
		pullToRefreshStaggeredGridView.setOnLastItemVisibleListener(() -> {
			// Reaching the last row loads the next page only when the previous page was full and
			// none is in flight.
			if (hasMore && !loading) loadItems(false);
		});
		// With userId 0 no user is fetched and the header texts stay unset.
		if (userId != 0) requestGetUser();
		loadItems(true);
	}

	/** Shown again: the counts may have changed. */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && userId != 0 && !isNotAvailable()) requestGetUser();
	}

	public boolean isMe() {
		return centralRepository.isLoggedIn() && centralRepository.getAccount().getId() == userId;
	}

	private void initHeader() {
		View.OnClickListener listener = v -> onHeaderClick(v.getId());
		for (int id : new int[] { R.id.profile_follower_count_text, R.id.profile_followee_count_text,
				R.id.profile_favorite_groups_button, R.id.profile_edit_button, R.id.profile_cover_change_button }) {
			headerView.findViewById(id).setOnClickListener(listener);
		}
		headerView.findViewById(R.id.profile_header_info_layout).setVisibility(feedType == FEED_MY ? View.VISIBLE : View.GONE);
		// Computed once here: the edit and cover buttons show only on the logged-in user's own
		// profile.
		int ownVisibility = isMe() ? View.VISIBLE : View.GONE;
		headerView.findViewById(R.id.profile_edit_button).setVisibility(ownVisibility);
		headerView.findViewById(R.id.profile_cover_change_button).setVisibility(ownVisibility);
	}

	void onHeaderClick(int id) {
		if (id == R.id.profile_follower_count_text || id == R.id.profile_followee_count_text) {
			openFollowList(id == R.id.profile_follower_count_text);
		} else if (id == R.id.profile_favorite_groups_button) {
			openFavoriteGroups();
		} else if (id == R.id.profile_cover_change_button) {
			showCoverSelect();
		} else if (user != null) {
			Intent intent = new Intent(getActivity(), ProfileEditActivity_.class);
			startActivityForResult(intent.putExtra(ProfileEditActivity_.USER_EXTRA, user), REQUEST_EDIT_PROFILE);
		}
	}

	void openFollowList(boolean follower) {
		if (getFragmentStackManager() != null)
			getFragmentStackManager().linkToCurrentStack(FollowListFragment_.builder().userId(userId).follower(follower).build());
	}

	void openFavoriteGroups() {
		if (user == null) return;
		List<Long> ids = user.getFavoriteIdolGroupIds();
		// An empty favorite list on one's own profile opens the favorite check screen instead; on
		// another user's profile it shows an empty list.
		if (isMe() && (ids == null || ids.isEmpty())) {
			startActivityForResult(new Intent(getActivity(), IdolFavoriteCheckActivity_.class), REQUEST_FAVORITE_CHECK);
			return;
		}
		if (getFragmentStackManager() != null) {
			ArrayList<Long> groupIds = ids == null ? new ArrayList<Long>() : new ArrayList<Long>(ids);
			getFragmentStackManager().linkToCurrentStack(FavoriteGroupListFragment_.builder().favoriteIdolGroupIds(groupIds).build());
		}
	}

	void openItem(int index) {
		// Notices do not open, and the header's -1 or a stale index is dropped.
		if (feedType == FEED_NOTICE || index < 0 || index >= items.size() || getFragmentStackManager() == null) return;
		// FEED_FOLLOW maps to FOLLOW_FEED and FEED_HOWDY to null; other types give FEED in feed
		// mode and WRITER on a plain profile.
		ApiType apiType = feedType == FEED_FOLLOW ? ApiType.FOLLOW_FEED : feedType == FEED_HOWDY ? null
				: (feedActionBarFragment != null ? ApiType.FEED : ApiType.WRITER);
		getFragmentStackManager().linkToCurrentStack(IdolMediaFragment_.builder().item(items.get(index))
				.items(new ArrayList<Item>(items)).apiType(apiType).userId(userId).listNextRequestKey(nextRequestKey).build());
	}

	/** Puts the action bar in feed mode with the my feed, follow feed and notice buttons. */
	public void feedMode(final ActionBarFragment actionBarFragment) {
		feedActionBarFragment = actionBarFragment;
		showFeedActionBar(actionBarFragment);
		// The check runs in the background, and its updateView redraws the action bar marks.
		requestUpdateCheck();
	}

	void showFeedActionBar(final ActionBarFragment actionBarFragment) {
		actionBarFragment.feedMode(v -> {
			actionBarFragment.setClickedMyFeedButtonStyle();
			showFeed(FEED_MY);
		}, v -> {
			actionBarFragment.setClickedFollowFeedButtonStyle();
			// Opening the follow feed clears its new mark; opening notices marks the notice
			// version read before the mark is redrawn.
			actionBarFragment.hideFollowFeedNewMarkImageView();
			showFeed(FEED_FOLLOW);
		}, v -> {
			centralRepository.readNoticeVersion();
			actionBarFragment.refreshNoticeNewMarkImageView();
			showFeed(FEED_NOTICE);
		}, feedType);
	}

	/** Shows the list of that FEED_ type; before the view exists it only sets the type. */
	public void showFeed(int type) {
		feedType = type;
		// feedType is stored before the check, so a call made before the view exists still decides
		// what init loads.
		if (isNotAvailable()) return;
		headerView.findViewById(R.id.profile_header_info_layout).setVisibility(type == FEED_MY ? View.VISIBLE : View.GONE);
		// Cleared at once so the old feed's rows are not shown under the new type.
		items = new ArrayList<Item>();
		if (adapter != null) adapter.notifyDataSetChanged();
		loadItems(true);
	}

	@UiThread
	void initAdapter() {
		if (isNotAvailable()) return;
		adapter = new ItemAdapter();
		pullToRefreshStaggeredGridView.setAdapter(adapter);
	}

	@UiThread
	public void refresh() {
		if (isNotAvailable()) return;
		requestGetUser();
		loadItems(true);
	}

	/** Loads the first or the next page off the main thread. */
	void loadItems(final boolean first) {
		// Cleared at the end of the task whether the request succeeded or not.
		loading = true;
		// The type is captured so that a reply arriving after the feed changed is dropped by the
		// type check below.
		final int type = feedType;
		// The first page, or a next page of an empty list, uses Long.MAX_VALUE. Otherwise the last
		// shown item's id is sent; for example, items ending in id 5120 request with 5120.
		final long contentId = first || items.isEmpty() ? Long.MAX_VALUE : items.get(items.size() - 1).getId();
		// Pages are appended to a copy, so the task does not touch the list the adapter is
		// reading.
		final List<Item> shown = first ? new ArrayList<Item>() : new ArrayList<Item>(items);
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					Response response;
					if (type == FEED_NOTICE) {
						response = profileRestClient.getNotices();
					} else if (type == FEED_HOWDY) {
						response = profileRestClient.getHowdyItems(COUNT, contentId);
					} else if (type == FEED_FOLLOW) {
						response = profileRestClient.getFollowFeedItems(COUNT, contentId);
					} else {
						response = idolRestClient.getWriterItems(userId, COUNT, contentId);
					}
					if (response != null && response.getError() == null && type == feedType) {
						List<Item> page = response.getList(Item.class);
						shown.addAll(page);
						// Notices come in one page. In the other feeds 20 items mean more may
						// follow, while 13 end paging.
						hasMore = type != FEED_NOTICE && page.size() >= COUNT;
						nextRequestKey = response.getNextRequestKey();
						loadedItems = shown;
					}
				} catch (Exception e) {
					Log.e("ProfileFragment", "loadItems", e);
				}
				loading = false;
				// Runs after any outcome, so the pull indicator is ended and a finished page is
				// shown.
				updateView();
			}
		});
	}

	@Background
	void requestGetUser() {
		try {
			Response response = profileRestClient.getUser(userId);
			if (response != null && response.getError() == null) {
				// Set on this background thread; the header is drawn by the posted updateView.
				user = response.getData(User.class);
				updateView();
			}
		} catch (Exception e) {
			Log.e("ProfileFragment", "requestGetUser", e);
		}
	}

	@Background(id = "requestUpdateCheck")
	void requestUpdateCheck() {
		IntroActivity.applyUpdates(centralRepository, introRestClient);
		updateView();
	}

	@UiThread
	void updateView() {
		if (isNotAvailable()) return;
		// Every update ends the pull indicator, including those from requestGetUser and the update
		// check.
		pullToRefreshStaggeredGridView.onRefreshComplete();
		if (loadedItems != null) {
			// A page is taken once; loadedItems is cleared so a later update does not reapply it.
			items = loadedItems;
			loadedItems = null;
			// The adapter is made by a posted initAdapter(); until then it will read items itself.
			if (adapter != null) adapter.notifyDataSetChanged();
		}
		// The marks that an update check answers show while this feed is the one shown.
		if (feedActionBarFragment != null && feedActionBarFragment.getView() != null && isVisible()) showFeedActionBar(feedActionBarFragment);
		if (user == null) return;
		headerView.findViewById(R.id.profile_header_info_layout).setVisibility(feedType == FEED_MY ? View.VISIBLE : View.GONE);
		((TextView) headerView.findViewById(R.id.profile_nickname_text)).setText(user.getNickname());
		((TextView) headerView.findViewById(R.id.profile_desc_text)).setText(user.getDesc());
		((TextView) headerView.findViewById(R.id.profile_level_text)).setText(getString(R.string.profile_level, user.getLevel()));
		((TextView) headerView.findViewById(R.id.profile_follower_count_text)).setText(getString(R.string.profile_followers, user.getFollowerCount()));
		((TextView) headerView.findViewById(R.id.profile_followee_count_text)).setText(getString(R.string.profile_followees, user.getFolloweeCount()));
		OptimalResolutionImageView photo = (OptimalResolutionImageView) headerView.findViewById(R.id.profile_photo_image);
		if (user.getPhoto() != null) {
			photo.display(user.getPhoto(), 80, 80);
		} else {
			photo.setImageResource(R.drawable.default_profile);
		}
		OptimalResolutionImageView cover = (OptimalResolutionImageView) headerView.findViewById(R.id.profile_cover_image);
		// The cover reloads only when its URL differs from the one already shown.
		if (user.getCover() != null && !user.getCover().equals(cover.getUrl())) cover.displayMatchDevice(user.getCover(), 160);
	}

	void showCoverSelect() {
		new AlertDialog.Builder(getActivity())
				.setItems(new CharSequence[] { getString(R.string.profile_cover_album), getString(R.string.profile_cover_camera) },
						(dialog, which) -> {
							// Set before launching, so the answer is routed to the cover handlers.
							coverRequested = true;
							if (which == 0) startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM);
							else startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
						}).show();
	}

	@Override
	public void showPostSelect(int mode, String informationMessage) {
		// Clearing the flag lets album and camera answers reach the base class; the howdy board
		// always posts in howdy mode.
		coverRequested = false;
		super.showPostSelect(feedType == FEED_HOWDY ? PostImagePreviewActivity.MODE_HOWDY : mode, informationMessage);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cover answers skip the base class's handling of the post selection.
		if (coverRequested && (requestCode == REQUEST_ALBUM || requestCode == REQUEST_CAMERA)) return;
		super.onActivityResult(requestCode, resultCode, data);
	}

	@OnActivityResult(REQUEST_FAVORITE_CHECK)
	void favoriteCheckResult() {
		// The favorites may have changed, so the user and items reload and the update check
		// reruns.
		refresh();
		requestUpdateCheck();
	}

	@OnActivityResult(REQUEST_ALBUM)
	void albumResult(Intent data) {
		coverPicked(data);
	}

	@OnActivityResult(REQUEST_CAMERA)
	void cameraResult(Intent data) {
		coverPicked(data);
	}

	void coverPicked(Intent data) {
		// Album and camera answers for a post selection also arrive here and are ignored.
		if (!coverRequested) return;
		// Cleared before saving so that a later answer is not taken for the cover.
		coverRequested = false;
		// No intent, as on a cancelled pick, leaves coverFile null, and nothing is cropped or
		// sent.
		coverFile = data == null ? null : ProfileEditActivity.savePicture(getActivity(), data, "cover.jpg");
		if (coverFile != null) crop();
	}

	@OnActivityResult(REQUEST_CROP)
	void cropResult(Intent data) {
		// The result code is not read; the file is uploaded when it holds any bytes.
		if (coverFile != null && coverFile.length() > 0) requestUpdateCoverPhoto();
	}

	@OnActivityResult(REQUEST_EDIT_PROFILE)
	void editProfileResult(int resultCode, Intent data) {
		// Only a saved edit refreshes; a cancelled one leaves the profile as shown.
		if (resultCode == Activity.RESULT_OK) refresh();
	}

	/** Asks a crop activity to crop the cover file in place; without one the file is used as it is. */
	private void crop() {
		// Input and output are the same file, so a crop overwrites the saved picture in place.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(coverFile), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(coverFile));
		// With no activity to handle the action, the saved picture is uploaded uncropped if it is
		// not empty.
		if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
			startActivityForResult(intent, REQUEST_CROP);
		} else {
			cropResult(null);
		}
	}

	@Background
	void requestUpdateCoverPhoto() {
		try {
			MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
			form.add("cover", new FileSystemResource(coverFile));
			Response response = profileRestClient.updateCoverPhoto(form);
			if (response != null && response.getError() == null) {
				// The reply carries the updated user, so updateView sees the new cover URL and
				// reloads it.
				user = response.getData(User.class);
				updateView();
			}
		} catch (Exception e) {
			Log.e("ProfileFragment", "requestUpdateCoverPhoto", e);
		}
	}

	class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Item getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) convertView = inflater.inflate(R.layout.row_profile_item, parent, false);
			Item item = getItem(position);
			TextView title = (TextView) convertView.findViewById(R.id.profile_item_title);
			OptimalResolutionImageView photo = (OptimalResolutionImageView) convertView.findViewById(R.id.profile_item_photo);
			if (feedType == FEED_NOTICE) {
				// Notices show the title with the description on a second line, an empty one when
				// null, and no photo.
				title.setText(item.getTitle() + "\n" + (item.getDesc() == null ? "" : item.getDesc()));
				photo.setVisibility(View.GONE);
			} else {
				title.setText(item.getTitle());
				photo.setVisibility(View.VISIBLE);
				// The thumbnail is preferred; the full photo is used when there is none.
				photo.display(item.getThumbnailUrl() != null ? item.getThumbnailUrl() : item.getPhotoUrl(), 150, 150);
			}
			return convertView;
		}
	}
}
