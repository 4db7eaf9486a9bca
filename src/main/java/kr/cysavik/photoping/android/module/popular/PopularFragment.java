/*
 * Shows a ranked popular list in a pull-to-refresh staggered grid. requestGetPopulars fetches on a
 * worker thread, marks liked items through checkLikes when logged in, and stores the result in the
 * volatile loadedPopularItems. initAdapter or updateView then copies it into popularItems on the
 * UI thread, and the adapter reads that list; refreshComplete runs after every attempt. Tapping a
 * cell loads the full item and opens the media screen with the current list. Heart taps like or
 * unlike in the background, and GIF cells decode off the UI thread, and both redraw a cell only if
 * its view tag still matches.
 */
package kr.cysavik.photoping.android.module.popular;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.PopularItem;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.ApiType;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.media.IdolMediaFragment_;
import kr.cysavik.photoping.android.module.media.IdolMediaRestClient;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.web.client.RestClientException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@EFragment(R.layout.fragment_popular)
public class PopularFragment extends BaseFragment {

	@RestService
	IdolMediaRestClient idolMediaRestClient;

	@RestService
	PopularRestClient popularRestClient;

	@ViewById(R.id.staggeredGridViewForPopular)
	PullToRefreshStaggeredGridView pullToRefreshStaggeredGridView;

	@ViewById(R.id.button_top)
	Button topButton;

	/**
	 * Null until the first successful fetch; requestGetPopulars uses that to choose initAdapter
	 * over updateView, and init reattaches it when the view is recreated.
	 */
	PopularAdapter popularAdapter;

	List<PopularItem> popularItems = new ArrayList<PopularItem>();

	/**
	 * Written by the background fetch and read on the UI thread; volatile makes the new reference
	 * visible across threads. Null until a fetch succeeds.
	 */
	volatile List<PopularItem> loadedPopularItems;

	@AfterInject
	void afterInject() {
	}

	@AfterViews
	void init() {
		pullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				requestGetPopulars();
			}
		});
		pullToRefreshStaggeredGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position comes from the wrapped grid, so the object is type-checked before
				// the cast.
				Object popularItem = parent.getItemAtPosition(position);
				if (popularItem instanceof PopularItem) {
					requestGetItem(((PopularItem) popularItem).getItem().getId());
				}
			}
		});
		// When the view is recreated the adapter survives, so the old list shows at once until the
		// fetch below returns.
		if (popularAdapter != null) {
			pullToRefreshStaggeredGridView.setAdapter(popularAdapter);
		}
		requestGetPopulars();
	}

	@Click(R.id.button_top)
	void topButton() {
		// The grid's setSelection(0) keeps stale cells after a scroll; a new layout from the top does not.
		pullToRefreshStaggeredGridView.setAdapter(popularAdapter);
	}

	@UiThread
	void updateView() {
		// The reference is swapped before notifyDataSetChanged so getCount and getView read the
		// new list on the next layout.
		if (loadedPopularItems != null) {
			popularItems = loadedPopularItems;
		}
		popularAdapter.notifyDataSetChanged();
	}

	@UiThread
	void initAdapter() {
		if (loadedPopularItems != null) {
			popularItems = loadedPopularItems;
		}
		popularAdapter = new PopularAdapter();
		pullToRefreshStaggeredGridView.setAdapter(popularAdapter);
	}

	@UiThread
	void refreshComplete() {
		pullToRefreshStaggeredGridView.onRefreshComplete();
	}

	@UiThread
	void dispatchIdolMediaFragment(Response response) {
		dismissSpinner();
		// A null response means the request threw; an error response shows the server message only
		// while the fragment is attached to an activity.
		if (response == null || response.getError() != null) {
			if (response != null && getActivity() != null) {
				Toast.makeText(getActivity(), response.getError().getMessage(), Toast.LENGTH_SHORT).show();
			}
			return;
		}
		Item item = response.getData(Item.class);
		ArrayList<Item> items = new ArrayList<Item>();
		// The whole current list goes to the media screen, built from popularItems at dispatch
		// time, which may be newer than the list at tap time.
		for (PopularItem popularItem : popularItems) {
			items.add(popularItem.getItem());
		}
		getFragmentStackManager().linkToCurrentStack(IdolMediaFragment_.builder().item(item).items(items).apiType(ApiType.POPULAR).build());
	}

	@UiThread
	void showGif(GifImageView contentGifImageView, GifDrawable gifDrawable) {
		contentGifImageView.setVisibility(View.VISIBLE);
		contentGifImageView.setImageDrawable(gifDrawable);
	}

	/** Unless the cell was recycled for another item meanwhile. */
	@UiThread
	void refreshIdolMediaHeartImageAndLikeCount(PopularItem findPopularItem, RelativeLayout rl_icon, TextView txt_like_count) {
		// getView tags the heart layout with its PopularItem, so an identity match means the cell
		// still shows the item whose like was toggled.
		if (rl_icon.getTag() == findPopularItem) {
			bindHeart(findPopularItem.getItem(), rl_icon, txt_like_count);
		}
	}

	/**
	 * Used both when binding a cell and after a like request; selection state and background
	 * follow item.isLiked().
	 */
	void bindHeart(Item item, RelativeLayout rl_icon, TextView txt_like_count) {
		rl_icon.setSelected(item.isLiked());
		rl_icon.setBackgroundResource(item.isLiked() ? R.drawable.media_heart_on : R.drawable.media_heart_off);
		txt_like_count.setText(String.valueOf(item.getLikeCount()));
	}

	@Background
	void requestUnlike(Item item, PopularItem popularItem, RelativeLayout rl_icon, TextView txt_like_count) {
		// A RestClientException leaves item unchanged, so the refresh below redraws the previous
		// heart and count.
		try {
			applyLike(item, idolMediaRestClient.deleteLike(item.getId()));
		} catch (RestClientException e) {
		}
		refreshIdolMediaHeartImageAndLikeCount(popularItem, rl_icon, txt_like_count);
	}

	@Background
	void requestLike(Item item, PopularItem popularItem, RelativeLayout rl_icon, TextView txt_like_count) {
		try {
			applyLike(item, idolMediaRestClient.postLike(item.getId()));
		} catch (RestClientException e) {
		}
		refreshIdolMediaHeartImageAndLikeCount(popularItem, rl_icon, txt_like_count);
	}

	/**
	 * Copies only the liked flag and count from the server's item; a null or error response or
	 * missing data leaves the item as it was.
	 */
	void applyLike(Item item, Response response) {
		if (response == null || response.getError() != null) {
			return;
		}
		Item answer = response.getData(Item.class);
		if (answer != null) {
			item.setLiked(answer.isLiked());
			item.setLikeCount(answer.getLikeCount());
		}
	}

	@Background
	void requestGetItem(long itemId) {
		// The spinner is shown from the worker thread; dispatchIdolMediaFragment dismisses it
		// whether or not the fetch worked.
		showSpinner();
		Response response = null;
		try {
			response = idolMediaRestClient.getItem(itemId);
		} catch (RestClientException e) {
		}
		dispatchIdolMediaFragment(response);
	}

	@Background(id = "REQUEST_POPULARS")
	void requestGetPopulars() {
		try {
			Response response = popularRestClient.getPopulars();
			// Returning early here still runs the finally block, which ends the refresh indicator.
			if (response == null || response.getError() != null) {
				return;
			}
			List<PopularItem> list = response.getList(PopularItem.class);
			// Like flags are fetched in the same background pass, before the list is published, so
			// cells first draw with the right hearts; skipped for guests and empty lists.
			if (centralRepository.isLoggedIn() && !list.isEmpty()) {
				checkLikes(list);
			}
			loadedPopularItems = list;
			// The first success builds the adapter; later ones only refresh it.
			if (popularAdapter == null) {
				initAdapter();
			} else {
				updateView();
			}
		} catch (RestClientException e) {
		} finally {
			// A finally block runs on success, early return and exception alike, so the refresh
			// indicator stops on each of them.
			refreshComplete();
		}
	}

	void checkLikes(List<PopularItem> list) {
		// Builds a comma-separated id list, e.g. items 12, 7 and 30 give "12,7,30"; the first id
		// gets no leading comma.
		StringBuilder itemIds = new StringBuilder();
		for (PopularItem popularItem : list) {
			if (itemIds.length() > 0) {
				itemIds.append(',');
			}
			itemIds.append(popularItem.getItem().getId());
		}
		Response response = popularRestClient.checkLikes(itemIds.toString());
		if (response == null || response.getError() != null) {
			return;
		}
		// Items missing from the returned ids are set to not liked, so stale flags are cleared as
		// well.
		List<Long> likedIds = response.getList(Long.class);
		for (PopularItem popularItem : list) {
			popularItem.getItem().setLiked(likedIds.contains(popularItem.getItem().getId()));
		}
	}

	void onHeartClick(PopularItem popularItem, RelativeLayout rl_icon, TextView txt_like_count) {
		// Nothing is sent when requireLogin returns false.
		if (!requireLogin()) {
			return;
		}
		Item item = popularItem.getItem();
		// The current flag picks the direction: a liked item is unliked, any other is liked.
		if (item.isLiked()) {
			requestUnlike(item, popularItem, rl_icon, txt_like_count);
		} else {
			requestLike(item, popularItem, rl_icon, txt_like_count);
		}
	}

	void loadGif(final GifImageView gifImageView, final String url) {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Download and decode happen on a BackgroundExecutor thread; try-with-resources
				// closes the stream on every path.
				try (InputStream in = new URL(url).openStream()) {
					GifDrawable gifDrawable = new GifDrawable(in.readAllBytes());
					// getView tags the view with the item's photo URL, so a cell recycled for
					// another item drops this result.
					if (url.equals(gifImageView.getTag())) {
						showGif(gifImageView, gifDrawable);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Reads the outer popularItems field on each call, so a list swapped in by updateView or
	 * initAdapter is picked up on the next layout.
	 */
	class PopularAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return popularItems.size();
		}

		@Override
		public PopularItem getItem(int position) {
			return popularItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The server item id serves as the row id.
			return popularItems.get(position).getItem().getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused as is; each view inside is rebound below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_popular, parent, false);
			}
			final PopularItem popularItem = getItem(position);
			final Item item = popularItem.getItem();
			OptimalResolutionImageView photoImageView = (OptimalResolutionImageView) convertView.findViewById(R.id.popular_photo_image_view);
			GifImageView gifImageView = (GifImageView) convertView.findViewById(R.id.popular_gif_image_view);
			TextView rankTextView = (TextView) convertView.findViewById(R.id.popular_rank_text_view);
			final RelativeLayout heartRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.popular_heart_relative_layout);
			final TextView likeCountTextView = (TextView) convertView.findViewById(R.id.popular_like_count_text_view);

			// Falls back to the full photo when there is no thumbnail; either is displayed at 150
			// by 150.
			String photoUrl = item.getThumbnailUrl() != null ? item.getThumbnailUrl() : item.getPhotoUrl();
			photoImageView.display(photoUrl, 150, 150);
			rankTextView.setText(String.valueOf(popularItem.getRank()));
			// Tag and visibility are reset before any load starts, so an older load for this cell
			// fails the tag check in loadGif.
			gifImageView.setTag(item.getPhotoUrl());
			gifImageView.setVisibility(View.GONE);
			if (item.isGif()) {
				loadGif(gifImageView, item.getPhotoUrl());
			}
			// This tag is what refreshIdolMediaHeartImageAndLikeCount compares against.
			heartRelativeLayout.setTag(popularItem);
			heartRelativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onHeartClick(popularItem, heartRelativeLayout, likeCountTextView);
				}
			});
			bindHeart(item, heartRelativeLayout, likeCountTextView);
			return convertView;
		}
	}
}
