/*
 * Fills the home ranking header with two parts. One is a horizontal strip of hot photos, decoded
 * from local files written during the update download; tapping a photo opens that item's media
 * fragment on the current stack. The other is an event banner, fetched on a background thread and
 * shown or hidden on the UI thread. On pull-to-refresh, update runs the intro's
 * check-and-download, then rebuilds the strip, the banner and the ranking grid's list, and ends
 * the refresh. addIgnoreView and removeIgnoreView turn on and off the touch handling that keeps
 * drags on the strip from being taken by the enclosing grid.
 */
package kr.cysavik.photoping.android.module.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.WrapperListAdapter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.ItemHot;
import kr.cysavik.photoping.android.model.Resource;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.FragmentStackManager;
import kr.cysavik.photoping.android.module.intro.IntroActivity;
import kr.cysavik.photoping.android.module.intro.IntroRestClient;
import kr.cysavik.photoping.android.module.media.IdolMediaFragment_;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/** Header of the home ranking: the hot photos (stored locally) and the main event banner. */
@EViewGroup(R.layout.view_main_header)
public class MainHeaderLinearLayout extends LinearLayout {

	@Bean
	CentralRepository centralRepository;

	@RestService
	IntroRestClient introRestClient;

	@ViewById
	HorizontalScrollView mainHeaderHotPhotosScrollView;

	@ViewById
	LinearLayout mainHeaderHotPhotosLinearLayout;

	@ViewById
	OptimalResolutionImageView mainHeaderEventBannerImageView;

	/**
	 * Supplied by the creator; used to push the media fragment when a photo is tapped.
	 */
	final FragmentStackManager fragmentStackManager;

	public MainHeaderLinearLayout(Context context, FragmentStackManager fragmentStackManager) {
		super(context);
		setOrientation(VERTICAL);
		this.fragmentStackManager = fragmentStackManager;
	}

	@AfterViews
	void init() {
		updateHotPhotos();
		updateMainEventBanner();
	}

	public void updateHotPhotos() {
		// The strip is rebuilt from scratch on each call, so repeated refreshes do not stack
		// duplicate photos.
		mainHeaderHotPhotosLinearLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (final ItemHot itemHot : centralRepository.getItemHots()) {
			ImageView photo = (ImageView) inflater.inflate(R.layout.view_main_header_hot_photo, mainHeaderHotPhotosLinearLayout, false);
			// A missing or unreadable file gives a null bitmap, which leaves the photo view empty
			// instead of failing.
			photo.setImageBitmap(decodeLocalPhoto(itemHot.getPhotoFilePath()));
			photo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					fragmentStackManager.linkToCurrentStack(IdolMediaFragment_.builder().item(itemHot.getItem()).build());
				}
			});
			mainHeaderHotPhotosLinearLayout.addView(photo);
		}
	}

	private static Bitmap decodeLocalPhoto(String path) {
		try {
			// The stored path is parsed as a URI and only its path part is read, so a file URI
			// becomes a plain file path.
			byte[] bytes = Files.readAllBytes(Paths.get(Uri.parse(path).getPath()));
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IOException e) {
			return null;
		}
	}

	@Background
	public void updateMainEventBanner() {
		Response response = introRestClient.getMainEventBanner();
		// A null data answer makes showMainEventBanner hide the banner.
		showMainEventBanner(response.getData(Resource.class));
	}

	@UiThread
	void showMainEventBanner(Resource banner) {
		if (banner == null || banner.getUrl() == null) {
			mainHeaderEventBannerImageView.setVisibility(View.GONE);
			return;
		}
		mainHeaderEventBannerImageView.setVisibility(View.VISIBLE);
		mainHeaderEventBannerImageView.displayMatchDevice(banner.getUrl(), 120);
	}

	@Background
	public void update(PullToRefreshBase<StaggeredGridView> refreshView) {
		// Runs the intro's check-and-download without a progress target; under maintenance or a
		// forced update nothing is downloaded.
		IntroActivity.applyUpdates(centralRepository, introRestClient);
		afterUpdate(refreshView);
	}

	@UiThread
	void afterUpdate(PullToRefreshBase<StaggeredGridView> refreshView) {
		updateHotPhotos();
		updateMainEventBanner();
		// The grid's adapter is a WrapperListAdapter, so the ranking adapter is unwrapped before
		// its list is replaced; the cast expects IdolGroupRankAdapter inside.
		IdolGroupRankAdapter ranks = (IdolGroupRankAdapter) ((WrapperListAdapter) refreshView.getRefreshableView().getAdapter()).getWrappedAdapter();
		ranks.setList(centralRepository.getIdolGroupRanks());
		ranks.notifyDataSetChanged();
		// The pull-to-refresh indicator ends only after the new data is shown.
		refreshView.onRefreshComplete();
	}

	/** While the home is shown, a drag on the hot photos scrolls them, not the grid. */
	@SuppressLint("ClickableViewAccessibility")
	public void addIgnoreView() {
		mainHeaderHotPhotosScrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While a touch on the strip is in progress, the ancestors are told not to
				// intercept it. On UP or CANCEL the flag is cleared, so the grid handles the next
				// gesture normally. Returning false keeps the scroll view's own scrolling.
				v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL);
				return false;
			}
		});
	}

	public void removeIgnoreView() {
		mainHeaderHotPhotosScrollView.setOnTouchListener(null);
	}
}
