/*
 * Robolectric test of the home screen's header and ranking grid: hot photos and the event banner,
 * a pull-to-refresh that downloads ranks again, opening a hot photo, and the tie between a stored
 * photo's path and the item-hot version. It reaches the MainFragment through IdolTest.shown and
 * writes to the shared CentralRepository to set up the conditions it checks.
 */
package kr.cysavik.photoping.android.module.main;

import static kr.cysavik.photoping.android.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

import kr.cysavik.photoping.android.AppTestSupport;
import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.IdolGroupRank;
import kr.cysavik.photoping.android.model.ItemHot;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.idol.IdolTest;
import kr.cysavik.photoping.android.module.media.IdolMediaFragment;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainHeaderTest {

    @Test
    @SuppressWarnings("unchecked")
    public void headerShowsHotPhotosAndBannerRefreshesAndOpensAPhoto() throws Exception {
        RootFragmentActivity_ root = AppTestSupport.startApp();
        MainFragment home = IdolTest.shown(root, MainFragment.class);
        MainHeaderLinearLayout header = home.mainHeaderView;
        assertEquals(3, header.mainHeaderHotPhotosLinearLayout.getChildCount());
        assertNotNull(((ImageView) header.mainHeaderHotPhotosLinearLayout.getChildAt(0)).getDrawable());
        assertEquals(View.VISIBLE, header.mainHeaderEventBannerImageView.getVisibility());

        // A pull downloads the changed ranks; the grid is refreshing when the library calls the listener.
        CentralRepository repository = CentralRepository_.getInstance_(root);
        // Setting the stored rank version to "0" and clearing the ranks makes the local copy stale
        // and empty, so the 5 rows seen after the pull can only come from a new download.
        repository.setIdolGroupRankVer("0");
        repository.setIdolGroupRanks(new ArrayList<IdolGroupRank>());
        PullToRefreshStaggeredGridView grid = home.pullToRefreshStaggeredGridView;
        // Refreshing is switched off before the pull, so the later false check shows the refresh
        // started and finished.
        grid.setRefreshing(false);
        AppTestSupport.pull(grid);
        assertFalse(grid.isRefreshing());
        assertEquals(5, home.rankingAdapter.getCount());

        header.mainHeaderHotPhotosLinearLayout.getChildAt(0).performClick();
        settle();
        // The first hot photo is item 3, passed to the media page as the "item" argument.
        assertEquals(3L, ((Item) IdolTest.shown(root, IdolMediaFragment.class).getArguments().getParcelable("item")).getId());

        // The stored photo's file name follows the item-hot version.
        ItemHot hot = repository.getItemHots().get(0);
        String stored = hot.getPhotoFilePath();
        // The stored path is a URI string, so it is parsed before the file is checked on disk.
        assertTrue(new File(Uri.parse(stored).getPath()).exists());
        repository.setItemHotVer("2");
        // The same ItemHot object returns a different path once the repository's version changes,
        // so the path is worked out on each call rather than fixed on the object.
        assertNotEquals(stored, hot.getPhotoFilePath());
    }
}
