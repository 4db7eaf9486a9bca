/*
 * Drives the search screen from typed text, the search button and the grid's pull and scroll
 * events. Typing filters the repository's search infos into suggestions locally, with no request.
 * The button stores the trimmed keyword, clears nextRequestKey and runs requestGetSearch in the
 * background. That call replaces or extends items depending on whether a key was sent, stores the
 * next key, then builds or redraws the adapter on the UI thread. items, nextRequestKey and loading
 * are shared across these threads, and an item click hands the current list and key to the media
 * screen.
 */
package kr.cysavik.photoping.android.module.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.ApiType;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.idol.IdolFragment_;
import kr.cysavik.photoping.android.module.media.IdolMediaFragment_;
import kr.cysavik.photoping.android.widget.GenericBaseAdapter;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/** The search tab: typing suggests groups and members from the search info; the button pages matching items into the grid. */
@EFragment(R.layout.fragment_search_result)
public class SearchResultFragment extends BaseFragment {
	/**
	 * Page size sent with every search request.
	 */
	static final int COUNT = 20;

	@FragmentArg String keyword;

	@ViewById(R.id.search_searchBarSearchButton) Button searchBarSearchButton;
	@ViewById(R.id.search_result_PullToRefreshStaggeredGridView) PullToRefreshStaggeredGridView searchResultPullToRefreshStaggeredGridView;
	@ViewById(R.id.search_searchBarEditText) EditText searchBarEditText;

	@RestService SearchRestClient searchRestClient;

	ListView searchSuggestionListView;
	TextView searchResultEmptyTextView;
	/**
	 * Kept index-aligned with the names shown in the suggestion list, so a clicked position
	 * indexes straight into it.
	 */
	List<Idol> suggestions = new ArrayList<Idol>();
	volatile ArrayList<Item> items = new ArrayList<Item>();
	volatile String nextRequestKey;
	volatile boolean loading;
	SearchResultAdapter searchResultAdapter;

	@AfterInject
	void afterInject() {
	}

	@AfterViews
	void init() {
		searchSuggestionListView = (ListView) getView().findViewById(R.id.search_suggestion_list_view);
		searchResultEmptyTextView = (TextView) getView().findViewById(R.id.search_result_empty_text_view);
		searchSuggestionListView.setOnItemClickListener((parent, view, position, id) -> {
			Idol idol = suggestions.get(position);
			// An entry whose group id is 0 is looked up as a group under its own id; if the
			// repository finds none, the entry itself is opened.
			Idol group = idol.getGroupId() == 0 ? centralRepository.getIdolGroupById(idol.getId()) : null;
			getFragmentStackManager().linkToCurrentStack(IdolFragment_.builder().idol(group != null ? group : idol).build());
		});
		searchResultPullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				if (keyword == null || keyword.isEmpty()) {
					refreshComplete();
					return;
				}
				// Clearing the key makes the next request fetch the first page and replace the
				// list instead of appending to it.
				nextRequestKey = null;
				requestGetSearch();
			}
		});
		searchResultPullToRefreshStaggeredGridView.setOnLastItemVisibleListener(() -> {
			// The next page is fetched only when the last answer gave a key and no running request
			// has set loading.
			if (nextRequestKey != null && !loading) requestGetSearch();
		});
		searchResultPullToRefreshStaggeredGridView.setOnItemClickListener((parent, view, position, id) -> {
			Object item = parent.getItemAtPosition(position);
			// Positions that do not hold an Item are ignored.
			if (!(item instanceof Item)) return;
			getFragmentStackManager().linkToCurrentStack(IdolMediaFragment_.builder().item((Item) item).items(items)
					.apiType(ApiType.SEARCH).keyword(keyword).listNextRequestKey(nextRequestKey).build());
		});
		// When the view is rebuilt with an adapter already created, the adapter is reattached and
		// redrawn from the retained items.
		if (searchResultAdapter != null) {
			searchResultPullToRefreshStaggeredGridView.setAdapter(searchResultAdapter);
			updateSearchResultView();
		}
	}

	@TextChange(R.id.search_searchBarEditText)
	void onTextChangeSearchEditText() {
		// Text and names are both lower-cased with Locale.ROOT, so matching is a case-insensitive
		// substring test: "ab" matches "Cab".
		String text = searchBarEditText.getText().toString().trim().toLowerCase(Locale.ROOT);
		suggestions = new ArrayList<Idol>();
		List<String> names = new ArrayList<String>();
		if (!text.isEmpty() && centralRepository.getSearchInfos() != null) {
			for (Idol idol : centralRepository.getSearchInfos()) {
				if (idol.getName() != null && idol.getName().toLowerCase(Locale.ROOT).contains(text)) {
					suggestions.add(idol);
					names.add(idol.getName());
				}
			}
		}
		// A new adapter is set on every keystroke; empty text or no matches hides the list.
		searchSuggestionListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		searchSuggestionListView.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
	}

	@Click(R.id.search_searchBarSearchButton)
	void searchBarSearchButtonClicked() {
		String text = searchBarEditText.getText().toString().trim();
		if (text.isEmpty()) {
			Toast.makeText(getActivity(), R.string.search_empty_keyword, Toast.LENGTH_SHORT).show();
			return;
		}
		keyword = text;
		nextRequestKey = null;
		searchSuggestionListView.setVisibility(View.GONE);
		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(searchBarEditText.getWindowToken(), 0);
		requestGetSearch();
	}

	@Background(id = "requestGetSearch")
	void requestGetSearch() {
		loading = true;
		try {
			// The key is read once so that the choice below between replacing and appending
			// matches the key that was actually sent.
			String requestKey = nextRequestKey;
			Response response = searchRestClient.getSearch(keyword, COUNT, requestKey);
			// On a null or error answer, the list and key stay as they were; finally still clears
			// loading and ends the refresh.
			if (response == null || response.getError() != null) return;
			// A new list is built instead of changing items in place, so a list already held by
			// the adapter or a media screen is not altered off the UI thread.
			ArrayList<Item> list = requestKey == null ? new ArrayList<Item>() : new ArrayList<Item>(items);
			list.addAll(response.getList(Item.class));
			items = list;
			nextRequestKey = response.getNextRequestKey();
			// The first successful answer creates the adapter; later answers only redraw it.
			if (searchResultAdapter == null) {
				initSearchResultAdapter();
			} else {
				updateSearchResultView();
			}
		} finally {
			loading = false;
			refreshComplete();
		}
	}

	@UiThread
	void initSearchResultAdapter() {
		if (searchResultAdapter == null) searchResultAdapter = new SearchResultAdapter(inflater, items);
		searchResultPullToRefreshStaggeredGridView.setAdapter(searchResultAdapter);
		updateSearchResultView();
	}

	@UiThread
	void updateSearchResultView() {
		if (isNotAvailable()) return;
		searchResultAdapter.setList(items);
		searchResultAdapter.notifyDataSetChanged();
		searchResultEmptyTextView.setText(getString(R.string.search_no_result, keyword));
		// The no-result text is shown only for an empty list and names the current keyword.
		searchResultEmptyTextView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@UiThread
	void refreshComplete() {
		// The grid field is null until views are injected.
		if (searchResultPullToRefreshStaggeredGridView != null) searchResultPullToRefreshStaggeredGridView.onRefreshComplete();
	}

	static class SearchResultAdapter extends GenericBaseAdapter<Item> {
		SearchResultAdapter(android.view.LayoutInflater inflater, List<Item> list) {
			super(inflater, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) convertView = inflater.inflate(R.layout.row_search_result, parent, false);
			// Video items show their thumbnail and others their photo, both requested at 160 by
			// 160.
			Item item = getItem(position);
			((TextView) convertView.findViewById(R.id.search_result_title_text_view)).setText(item.getTitle());
			((OptimalResolutionImageView) convertView.findViewById(R.id.search_result_photo_image_view))
					.display(item.getYoutubeUrl() != null ? item.getThumbnailUrl() : item.getPhotoUrl(), 160, 160);
			return convertView;
		}

		@Override
		protected View getFooterView() {
			return null;
		}
	}
}
