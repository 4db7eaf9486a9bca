/*
 * Robolectric tests of app start: the ranking grid shown after launch, and the dialogs that stop
 * start-up when the stub server is switched to maintenance or a forced update. stub posts a query
 * of switches to the stub's intro control endpoint and reads back a download count, which lets a
 * test check whether a launch fetched anything. rankingGrid unwraps the pull-to-refresh view to
 * reach the inner grid and is shared with other test classes. assertStartStopsAtDialog runs both
 * dialog cases the same way; only the switch and the expected message differ.
 */
package kr.cysavik.photoping.android.module.intro;

import static kr.cysavik.photoping.android.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.net.URL;

import kr.cysavik.photoping.android.AppTestSupport;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class IntroStartTest {

    /** Flips the stub's intro switches (query) and answers how many parts it has served. */
    static int stub(String query) throws Exception {
        // The query is appended as given. Tests pass an empty string where they only want the
        // count.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.photoservice.example/__stub/intro?" + query).openConnection();
        connection.setRequestMethod("POST");
        // The body is parsed as the app's Response envelope. If its data object has no "downloads"
        // field, get returns null and the getAsInt call throws, so the count is never zero by
        // default.
        Response response = new Gson().fromJson(new String(connection.getInputStream().readAllBytes()), Response.class);
        return response.getData().getAsJsonObject().get("downloads").getAsInt();
    }

    public static StaggeredGridView rankingGrid(RootFragmentActivity_ root) {
        // getRefreshableView returns the inner StaggeredGridView, which holds the adapter and
        // receives item clicks.
        return ((PullToRefreshStaggeredGridView) root.findViewById(R.id.pullToRefreshStaggeredGridView)).getRefreshableView();
    }

    @Test
    public void startShowsTheStubRankingAndASecondStartDownloadsNothingUnchanged() throws Exception {
        StaggeredGridView grid = rankingGrid(AppTestSupport.startApp());
        // The grid's own adapter wraps the ranking adapter. Unwrapping it puts the first group at
        // position 0, whereas on the grid position 0 is the header.
        ListAdapter ranks = ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter();
        String[] groups = {"Moonrise", "Starlight", "Sunny Days", "Blue Wave", "Nova"};
        // Rows 2 and 4 have an empty change text, and the arrows below give them the equal icon.
        String[] changes = {"1", "1", "", "2", ""};
        int[] arrows = {R.drawable.ranking_top3_icon_updown_up, R.drawable.ranking_top3_icon_updown_dn,
                R.drawable.ranking_top3_icon_updown_eq, R.drawable.ranking_top3_icon_updown_dn, R.drawable.ranking_top3_icon_updown_eq};
        assertEquals(5, ranks.getCount());
        for (int i = 0; i < 5; i++) {
            View row = ranks.getView(i, null, grid);
            TextView change = (TextView) row.findViewById(R.id.ranking_list_element_change_textview);
            assertEquals(groups[i], ((TextView) row.findViewById(R.id.ranking_list_element_group_textview)).getText().toString());
            assertEquals(changes[i], change.getText().toString());
            // The arrow is the left compound drawable (index 0) of the change text view and is
            // identified by the resource it was created from.
            assertEquals(arrows[i], shadowOf(change.getCompoundDrawables()[0]).getCreatedFromResId());
            // The first three rows use the top-3 layout; later ones show the rank or "New".
            assertEquals(i < 3, row.findViewById(R.id.ranking_top3_list_element_rank_image) != null);
        }
        // Row 3 shows rank "4" because positions are zero-based; row 4 shows "New" instead of a
        // number.
        assertEquals("4", ((TextView) ranks.getView(3, null, grid).findViewById(R.id.ranking_other_list_element_rank_textview)).getText().toString());
        assertEquals("New", ((TextView) ranks.getView(4, null, grid).findViewById(R.id.ranking_other_list_element_rank_textview)).getText().toString());
        // The first start served five parts. The same count after a second launch shows that the
        // second launch downloaded nothing.
        assertEquals(5, stub(""));
        AppTestSupport.launch();
        assertEquals(5, stub(""));
    }

    /** Starts the app with the switch on: a dialog shows and no root screen opens. */
    static void assertStartStopsAtDialog(String query, int message) throws Exception {
        AppTestSupport.resetServer();
        stub(query);
        settle();
        // The intro activity is built only after the switch is set and settled, so its start-up
        // sees the switch.
        IntroActivity_ intro = Robolectric.buildActivity(IntroActivity_.class).setup().get();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(intro.getString(message), shadowOf(dialog).getMessage().toString());
        // No activity was started, so start-up stopped at the dialog.
        assertNull(shadowOf(intro).getNextStartedActivity());
        // Pressing the dialog's positive button must finish the intro activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void maintenanceShowsItsDialog() throws Exception {
        assertStartStopsAtDialog("maintenance=true", R.string.intro_maintenance);
    }

    @Test
    public void forcedUpdateShowsItsDialog() throws Exception {
        assertStartStopsAtDialog("forceUpdate=true", R.string.intro_force_update);
    }
}
