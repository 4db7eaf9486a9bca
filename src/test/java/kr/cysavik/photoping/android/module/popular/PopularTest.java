/*
 * Robolectric tests of the popular tab: ranked cells with like counts and hearts, scrolling to
 * further cells, opening an item, liking and unliking, and the login popup shown to logged-out
 * users. openPopular resets the stub server, optionally logs in, launches, switches to the tab and
 * keeps the root activity in the root field. cell finds a laid-out cell by item id through the
 * PopularItem tag on its heart view; IdolMediaTest uses it too.
 */
package kr.cysavik.photoping.android.module.popular;

import static kr.cysavik.photoping.android.AppTestSupport.settle;
import static kr.cysavik.photoping.android.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;

import kr.cysavik.photoping.android.AppTestSupport;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.PopularItem;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class PopularTest {

    RootFragmentActivity_ root;

    StaggeredGridView openPopular(String email, String password) {
        AppTestSupport.resetServer();
        // A null email skips login, so the tab opens logged out.
        if (email != null) AppTestSupport.login(email, password);
        root = AppTestSupport.launch();
        root.findViewById(R.id.fragment2_popularButton).performClick();
        settle();
        return ((PullToRefreshStaggeredGridView) root.findViewById(R.id.staggeredGridViewForPopular)).getRefreshableView();
    }

    /**
     * Only children that are currently laid out are searched, so an item scrolled off screen is
     * reported as missing. Cells without a heart view are skipped. A heart whose tag is not a
     * PopularItem fails the cast.
     */
    public static View cell(StaggeredGridView grid, long itemId) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View heart = grid.getChildAt(i).findViewById(R.id.popular_heart_relative_layout);
            if (heart != null && ((PopularItem) heart.getTag()).getItem().getId() == itemId) return grid.getChildAt(i);
        }
        throw new AssertionError("no cell for item " + itemId);
    }

    static String likes(View cell) {
        return ((TextView) cell.findViewById(R.id.popular_like_count_text_view)).getText().toString();
    }

    @Test
    public void popularsRankedWithHeartsOpenTheItemPage() {
        StaggeredGridView grid = openPopular("minho@example.com", "minho1234");
        View first = cell(grid, 3);
        // For this account, item 3 ranks first with 5 likes and a selected heart, while item 5's
        // heart is not selected.
        assertEquals("1", ((TextView) first.findViewById(R.id.popular_rank_text_view)).getText().toString());
        assertEquals("5", likes(first));
        assertTrue(first.findViewById(R.id.popular_heart_relative_layout).isSelected());
        assertFalse(cell(grid, 5).findViewById(R.id.popular_heart_relative_layout).isSelected());
        // All four events share one down time, so they form one gesture: press at y 300, move to
        // 280, move to -300, then cancel, at x 100. Afterwards item 900 is laid out and shows an
        // animated GifDrawable.
        long downTime = SystemClock.uptimeMillis();
        for (int[] event : new int[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 280}, {MotionEvent.ACTION_MOVE, -300}, {MotionEvent.ACTION_CANCEL, -300}})
            grid.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, event[0], 100, event[1], 0));
        settle();
        assertTrue(((ImageView) cell(grid, 900).findViewById(R.id.popular_gif_image_view)).getDrawable() instanceof GifDrawable);
        // After the top button is pressed, item 5 is found again before it is clicked.
        root.findViewById(R.id.button_top).performClick();
        settle();
        View item = cell(grid, 5);
        grid.performItemClick(item, grid.getPositionForView(item), 5);
        settle();
        assertTrue(texts(root.getWindow().getDecorView()).contains("Fay dance practice"));
    }

    @Test
    public void likeThenUnlike() {
        StaggeredGridView grid = openPopular("hana@example.com", "hana1234");
        View heart = cell(grid, 5).findViewById(R.id.popular_heart_relative_layout);
        heart.performClick();
        settle();
        // Liking item 5 raises its count from 4 to 5 and selects the heart; unliking brings it
        // back to 4. The cell is looked up again before each count check.
        assertEquals("5", likes(cell(grid, 5)));
        assertTrue(heart.isSelected());
        heart.performClick();
        settle();
        assertEquals("4", likes(cell(grid, 5)));
        assertFalse(heart.isSelected());
    }

    @Test
    public void loggedOutHeartShowsTheLoginPopup() {
        StaggeredGridView grid = openPopular(null, null);
        cell(grid, 5).findViewById(R.id.popular_heart_relative_layout).performClick();
        settle();
        // Logged out, the heart opens a dialog and the count stays at 4.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("4", likes(cell(grid, 5)));
    }
}
