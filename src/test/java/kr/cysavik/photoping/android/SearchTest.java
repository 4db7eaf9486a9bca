/*
 * Robolectric tests of the search tab, driven through the app started by AppTestSupport.startApp.
 * searchTab taps the search button and finds the search fragment, and search types a keyword and
 * submits it, returning the fragment's view for the assertions. The tests cover the suggestion
 * list, the result grid and the item page a result opens. They also check a fragment built with a
 * keyword, a whitespace-only keyword and a keyword with no match.
 */
package kr.cysavik.photoping.android;

import static kr.cysavik.photoping.android.AppTestSupport.*;
import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;

import java.util.List;

import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.module.ApiType;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.media.IdolMediaFragment;
import kr.cysavik.photoping.android.module.search.SearchResultFragment_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Scans every fragment the support manager holds and returns the first SearchResultFragment_.
     * It throws AssertionError when there is none, so a tap that opened nothing fails as a test
     * failure rather than a null pointer later.
     */
    static SearchResultFragment_ searchTab(RootFragmentActivity_ root) {
        root.findViewById(R.id.fragment2_searchButton).performClick();
        settle();
        // The lookup runs only after settle, the same step the tests take after every click before
        // reading the screen.
        for (Fragment fragment : root.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchResultFragment_) return (SearchResultFragment_) fragment;
        }
        throw new AssertionError("no search tab");
    }

    /**
     * The text is set before the search button is clicked, so the click submits that keyword. The
     * fragment's root view comes back so callers can look up the result views in it.
     */
    static View search(SearchResultFragment_ tab, String keyword) {
        ((EditText) tab.getView().findViewById(R.id.search_searchBarEditText)).setText(keyword);
        tab.getView().findViewById(R.id.search_searchBarSearchButton).performClick();
        settle();
        return tab.getView();
    }

    /** Suggestions from the search info, results in the grid, a tap opens the item page. */
    @Test
    public void searchTab() throws Exception {
        RootFragmentActivity_ root = startApp();
        SearchResultFragment_ tab = searchTab(root);
        // Types the first two characters of the first search-info name without submitting, so the
        // name must be at least two characters long or substring throws.
        Idol info = CentralRepository_.getInstance_(root).getSearchInfos().get(0);
        ((EditText) tab.getView().findViewById(R.id.search_searchBarEditText)).setText(info.getName().substring(0, 2));
        ListView suggestions = (ListView) tab.getView().findViewById(R.id.search_suggestion_list_view);
        // Typing alone brings up the suggestion list; the submit at the next step must hide it
        // again.
        assertEquals(View.VISIBLE, suggestions.getVisibility());

        View view = search(tab, "concert");
        assertEquals(View.GONE, suggestions.getVisibility());
        StaggeredGridView grid = ((PullToRefreshStaggeredGridView) view.findViewById(R.id.search_result_PullToRefreshStaggeredGridView)).getRefreshableView();
        // "concert" matches exactly one item in the test data, so the grid holds one entry and
        // position 0 is that entry.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        settle();
        List<Fragment> fragments = root.getSupportFragmentManager().getFragments();
        // The opened page is the last fragment in the manager's list; the cast fails if the tap
        // pushed anything other than IdolMediaFragment.
        IdolMediaFragment page = (IdolMediaFragment) fragments.get(fragments.size() - 1);
        assertEquals(ApiType.SEARCH, page.getArguments().getSerializable("apiType"));
        assertEquals("concert", page.getArguments().getString("keyword"));

        // A fragment built with a keyword searches it on a pull.
        SearchResultFragment_ built = (SearchResultFragment_) SearchResultFragment_.builder().keyword("concert").build();
        // The built fragment is attached to the current stack and settled before its view is
        // looked up, since getView is only available once it is shown.
        root.linkToCurrentStack(built);
        settle();
        PullToRefreshStaggeredGridView builtGrid = (PullToRefreshStaggeredGridView) built.getView().findViewById(R.id.search_result_PullToRefreshStaggeredGridView);
        // Pulling the grid of the built fragment has to search its keyword and bring the same
        // single result as the typed search.
        pull(builtGrid);
        assertEquals(1, builtGrid.getRefreshableView().getAdapter().getCount());
    }

    @Test
    public void emptyKeywordIsNotSent() {
        // A keyword of spaces only produces the toast and leaves the grid adapter null, meaning no
        // result list was ever set.
        View view = search(searchTab(startApp()), "   ");
        assertEquals("Type a keyword.", ShadowToast.getTextOfLatestToast());
        assertNull(((PullToRefreshStaggeredGridView) view.findViewById(R.id.search_result_PullToRefreshStaggeredGridView)).getRefreshableView().getAdapter());
    }

    @Test
    public void noMatchShowsMessage() {
        // A keyword with no match shows the empty text view, with the keyword quoted inside the
        // message.
        View view = search(searchTab(startApp()), "zzzz");
        TextView empty = (TextView) view.findViewById(R.id.search_result_empty_text_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Nothing matches \"zzzz\".", empty.getText().toString());
    }
}
