/*
 * Shows media full screen in one of two modes. In list mode each page is one item of a list the
 * caller hands in, and paging past the end fetches more items through the client that matches
 * apiType, using the stored next-request key. In photo mode the pages are the given photo URLs, or
 * the photos of one item or social post. afterInject picks the mode and start page from the
 * extras, init sets up the pager, and showPage refreshes the caption and heart for the current
 * page. Like and paging requests run in the background and come back through updateViewPager on
 * the UI thread. Close, Back and share finish with an Intent that holds the current item, plus the
 * grown list and key in list mode.
 */
package kr.cysavik.photoping.android.module.media;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.io.SimpleDownload_;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.module.ApiType;
import kr.cysavik.photoping.android.module.idol.IdolRestClient;
import kr.cysavik.photoping.android.module.profile.ProfileRestClient;
import kr.cysavik.photoping.android.module.search.SearchRestClient;
import kr.cysavik.photoping.android.module.social.SocialRestClient;
import kr.cysavik.photoping.android.widget.HackyViewPager;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.web.client.RestClientException;

/** Pages an item's photos, or the items of its list; answers with the item shown last. */
@EActivity(R.layout.activity_idol_media_detail)
public class IdolMediaDetailActivity extends FragmentActivity {

	/**
	 * Result code for the share button: RESULT_FIRST_USER + 1, i.e. 2, distinct from RESULT_OK
	 * (-1) and RESULT_CANCELED (0).
	 */
	public static final int RESULT_SHARE = RESULT_FIRST_USER + 1;

	/**
	 * Number of items asked for in each paging request.
	 */
	static final int PAGE_COUNT = 20;

	/**
	 * Group or member id for GROUP and MEMBER paging, and the search info id for SEARCH when no
	 * keyword is given.
	 */
	@Extra
	long searchInfoId;

	@Extra
	String keyword;

	@Extra
	ArrayList<Item> items;

	@Extra
	String desc;

	@Extra
	long idolGroupId;

	@Extra
	List<String> photoUrls;

	@Extra
	boolean saveOnly;

	@Extra
	boolean single;

	@Extra
	long userId;

	@Extra
	String name;

	/**
	 * Key for the next page. null means there is nothing more to fetch; requestGetItems sets it to
	 * null on an error answer.
	 */
	@Extra
	String listNextRequestKey;

	/**
	 * Start page on entry, then the page being shown. In list mode afterInject overwrites it with
	 * the index of the given item.
	 */
	@Extra
	int currentPage;

	@Extra
	Social social;

	@Extra
	List<String> photoCaptions;

	@Extra
	Item item;

	@Extra
	ApiType apiType;

	@SystemService
	LayoutInflater inflater;

	@Bean
	CentralRepository centralRepository;

	@RestService
	IdolMediaRestClient idolMediaRestClient;

	@RestService
	SearchRestClient searchRestClient;

	@RestService
	IdolRestClient idolRestClient;

	@RestService
	SocialRestClient socialRestClient;

	@RestService
	ProfileRestClient profileRestClient;

	@ViewById(R.id.idol_media_detail_loading_progress_bar)
	ProgressBar loadingProgressBar;

	@ViewById(R.id.idol_media_detail_caption_text_view)
	TextView captionTextView;

	@ViewById(R.id.idol_media_detail_love_image_button)
	ImageButton loveImageButton;

	@ViewById(R.id.idol_media_detail_save_image_button)
	ImageButton saveImageButton;

	@ViewById(R.id.idol_media_detail_share_image_button)
	ImageButton shareImageButton;

	@ViewById(R.id.idol_media_detail_images_hacky_view_pager)
	HackyViewPager imagesHackyViewPager;

	@ViewById(R.id.idol_media_detail_caption_relative_layout)
	RelativeLayout captionRelativeLayout;

	@ViewById(R.id.idol_media_detail_scroll_buttons_relative_layout)
	RelativeLayout scrollButtonsRelativeLayout;

	@ViewById(R.id.idol_media_detail_buttons_relative_layout)
	RelativeLayout buttonsRelativeLayout;

	/** The pages are the list's items, not one item's photos. */
	boolean listMode;

	PhotoPagerAdapter photoPagerAdapter;

	/**
	 * Written by the background paging task and taken once by updateViewPager on the UI thread;
	 * volatile so the UI thread sees the new list.
	 */
	volatile List<Item> loadedItems;

	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	@AfterInject
	void afterInject() {
		// List mode needs all of these: not single, no explicit photos, no social post, and a
		// non-empty item list. If an item is given, it must also have at most one photo. An item
		// with several photos shows those instead; e.g. 3 items and an item with 2 photo URLs give
		// photo mode with 2 pages.
		listMode = !single && photoUrls == null && social == null && items != null && !items.isEmpty()
				&& (item == null || item.getPhotoUrls() == null || item.getPhotoUrls().size() <= 1);
		if (listMode) {
			if (item != null) {
				for (int i = 0; i < items.size(); i++) {
					// The loop does not stop at the first match, so with duplicate ids the last
					// match wins. With no match, currentPage keeps its extra value.
					if (items.get(i).getId() == item.getId()) {
						currentPage = i;
					}
				}
			}
		} else if (photoUrls == null) {
			// Photo mode builds the page list from the social photo, else the item's photo list,
			// else its single photo. This branch reads item, so item must be set when neither
			// photos nor social are given.
			photoUrls = new ArrayList<String>();
			if (social != null) {
				photoUrls.add(social.getPhotoUrl());
			} else if (item.getPhotoUrls() != null && !item.getPhotoUrls().isEmpty()) {
				photoUrls.addAll(item.getPhotoUrls());
			} else {
				photoUrls.add(item.getPhotoUrl());
			}
		}
	}

	@AfterViews
	void init() {
		photoPagerAdapter = new PhotoPagerAdapter();
		imagesHackyViewPager.setAdapter(photoPagerAdapter);
		// The start page is set before the listener is attached, so opening on the last page does
		// not start a paging request.
		imagesHackyViewPager.setCurrentItem(currentPage);
		imagesHackyViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				showPage();
				// Reaching the last page in list mode fetches the next items while more exist.
				if (listMode && position == items.size() - 1 && listNextRequestKey != null) {
					requestGetItems(position);
				}
			}
		});
		// Only photos given (no item or social photo): there is nothing to love or share.
		if (saveOnly || (!listMode && item == null && social == null)) {
			loveImageButton.setVisibility(View.GONE);
			shareImageButton.setVisibility(View.GONE);
		}
		showPage();
	}

	Item currentItem() {
		// In photo mode every page belongs to the one item, so the page index is not used.
		return listMode ? items.get(currentPage) : item;
	}

	String currentPhotoUrl() {
		return listMode ? items.get(currentPage).getPhotoUrl() : photoUrls.get(currentPage);
	}

	void showPage() {
		String caption;
		// Outside list mode the caption is, in order, the per-page caption, desc, the social text,
		// then the item title. An empty result hides the caption bar.
		if (listMode) {
			caption = items.get(currentPage).getTitle();
		} else if (photoCaptions != null && currentPage < photoCaptions.size()) {
			caption = photoCaptions.get(currentPage);
		} else if (desc != null) {
			caption = desc;
		} else if (social != null) {
			caption = social.getText();
		} else {
			caption = item != null ? item.getTitle() : null;
		}
		captionTextView.setText(caption);
		captionRelativeLayout.setVisibility(caption == null || caption.length() == 0 ? View.GONE : View.VISIBLE);
		// The social post's like state comes first; otherwise the current item's is used, and
		// false when there is no item.
		boolean liked = social != null ? social.isLiked() : currentItem() != null && currentItem().isLiked();
		loveImageButton.setSelected(liked);
		loveImageButton.setImageResource(liked ? R.drawable.media_heart_on : R.drawable.media_heart_off);
	}

	@Click(R.id.idol_media_detail_save_image_button)
	void saveImageButton() {
		// The URL is read on the UI thread before the download starts, so a later page change does
		// not alter which photo is saved.
		final String url = currentPhotoUrl();
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final File file = SimpleDownload_.getInstance_(IdolMediaDetailActivity.this).download(url);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null file from download counts as a failed save.
						Toast.makeText(IdolMediaDetailActivity.this, file != null ? R.string.media_saved : R.string.media_save_failed, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	@Click(R.id.idol_media_detail_left_image_button)
	void leftImageButton() {
		int position = imagesHackyViewPager.getCurrentItem();
		// Does nothing on the first page.
		if (position > 0) {
			imagesHackyViewPager.setCurrentItem(position - 1);
		}
	}

	@Click(R.id.idol_media_detail_love_image_button)
	void loveImageButton() {
		// Liking needs a login; a logged-out user gets a toast and no request is sent.
		if (!centralRepository.isLoggedIn()) {
			Toast.makeText(this, R.string.media_login_required, Toast.LENGTH_SHORT).show();
			return;
		}
		requestPostLike();
	}

	@Click(R.id.idol_media_detail_x_image_button)
	void xImageButton() {
		// RESULT_OK with the same result data as Back.
		setResult(RESULT_OK, resultData());
		finish();
	}

	@Click(R.id.idol_media_detail_share_image_button)
	void shareImageButton() {
		setResult(RESULT_SHARE, resultData());
		finish();
	}

	@Click(R.id.idol_media_detail_right_image_button)
	void rightImageButton() {
		int position = imagesHackyViewPager.getCurrentItem();
		// On the last page in list mode with more to fetch, the next items are loaded and the
		// pager moves to the new page; otherwise the tap does nothing.
		if (position < photoPagerAdapter.getCount() - 1) {
			imagesHackyViewPager.setCurrentItem(position + 1);
		} else if (listMode && listNextRequestKey != null) {
			requestGetItems(position + 1);
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK, resultData());
		super.onBackPressed();
	}

	Intent resultData() {
		Intent data = new Intent();
		// A social post returns no item. In list mode the grown list and the key are added, e.g.
		// 20 items handed in plus one full fetched page give 40 back.
		if (social == null) {
			data.putExtra(IdolMediaDetailActivity_.ITEM_EXTRA, currentItem());
		}
		if (listMode) {
			data.putParcelableArrayListExtra(IdolMediaDetailActivity_.ITEMS_EXTRA, items);
			data.putExtra(IdolMediaDetailActivity_.LIST_NEXT_REQUEST_KEY_EXTRA, listNextRequestKey);
		}
		return data;
	}

	@UiThread
	void showSpinner() {
		loadingProgressBar.setVisibility(View.VISIBLE);
	}

	@UiThread
	void dismissSpinner() {
		loadingProgressBar.setVisibility(View.GONE);
	}

	@UiThread
	void updateViewPager(int position) {
		List<Item> loaded = loadedItems;
		loadedItems = null;
		// Only a non-null load grows the list. The pager moves to position only if that page now
		// exists, so a failed fetch past the end keeps the current page.
		if (loaded != null) {
			items.addAll(loaded);
			photoPagerAdapter.notifyDataSetChanged();
		}
		if (position < photoPagerAdapter.getCount()) {
			imagesHackyViewPager.setCurrentItem(position);
		}
		showPage();
	}

	/** The next items of the list the item came from (apiType); then shows the page at position. */
	@Background(id = "requestGetItems")
	void requestGetItems(int position) {
		showSpinner();
		try {
			// Paging continues after the id of the last item held; SEARCH pages by the key alone.
			long lastItemId = items.get(items.size() - 1).getId();
			Response response = null;
			// The key is handed to NextRequestKeyInterceptor before the call; that interceptor is
			// listed on IdolRestClient.
			NextRequestKeyInterceptor.setNextRequestKey(listNextRequestKey);
			// An apiType outside these four leaves response null, which clears the key and ends
			// paging.
			if (apiType == ApiType.GROUP) {
				response = idolRestClient.getGroupItems(searchInfoId, PAGE_COUNT, lastItemId);
			} else if (apiType == ApiType.MEMBER) {
				response = idolRestClient.getMemberItems(searchInfoId, PAGE_COUNT, lastItemId);
			} else if (apiType == ApiType.WRITER) {
				response = idolRestClient.getWriterItems(userId, PAGE_COUNT, lastItemId);
			} else if (apiType == ApiType.SEARCH) {
				response = keyword != null ? searchRestClient.getSearch(keyword, PAGE_COUNT, listNextRequestKey)
						: searchRestClient.getSearchByInfo(searchInfoId, PAGE_COUNT, listNextRequestKey);
			}
			if (response != null && response.getError() == null) {
				loadedItems = response.getList(Item.class);
				listNextRequestKey = response.getNextRequestKey();
			} else {
				listNextRequestKey = null;
			}
		} catch (RestClientException e) {
		} finally {
			// The spinner is hidden whatever happened. A RestClientException leaves the old key in
			// place, so the next attempt asks for the same page again, and updateViewPager still
			// runs.
			dismissSpinner();
		}
		updateViewPager(position);
	}

	@Background
	void requestPostLike() {
		try {
			if (social != null) {
				// A social like only sets liked locally on success; an item like copies the liked
				// state and the count from the server's answer.
				Response response = socialRestClient.like(social.getId());
				if (response != null && response.getError() == null) {
					social.setLiked(true);
				}
			} else {
				Item current = currentItem();
				Response response = idolMediaRestClient.postLike(current.getId());
				if (response != null && response.getError() == null) {
					Item answer = response.getData(Item.class);
					current.setLiked(answer.isLiked());
					current.setLikeCount(answer.getLikeCount());
				}
			}
		} catch (RestClientException e) {
		}
		// Redraws the page so the heart shows the new state; updateViewPager adds no items unless
		// a load is pending.
		updateViewPager(currentPage);
	}

	@Background
	void requestDummy() {
		dismissSpinner();
	}

	class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count follows the active mode's list; after the items grow,
			// notifyDataSetChanged makes the pager read it again.
			return listMode ? items.size() : photoUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page view is inflated fresh and loads the photo for its position.
			OptimalResolutionImageView imageView = (OptimalResolutionImageView) inflater.inflate(R.layout.page_idol_media_detail, container, false);
			imageView.display(listMode ? items.get(position).getPhotoUrl() : photoUrls.get(position), 480, 480);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view itself is the page key, so it is removed directly, and isViewFromObject
			// below compares identity.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
