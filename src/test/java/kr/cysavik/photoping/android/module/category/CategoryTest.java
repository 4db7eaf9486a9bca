/*
 * Robolectric tests of the side menu (CategoryFragment_) and the screens it leads to. loggedIn
 * resets the server and logs in before launching, so the app starts with that account, and
 * openSideMenu returns the fragment in the side menu frame. The favorite adapter is checked as the
 * account's favorite groups and members change through the repository. The edit screen's reorder
 * and delete must reach both the repository and the server.
 */
package kr.cysavik.photoping.android.module.category;

import static kr.cysavik.photoping.android.AppTestSupport.next;
import static kr.cysavik.photoping.android.AppTestSupport.settle;
import static kr.cysavik.photoping.android.AppTestSupport.texts;
import static kr.cysavik.photoping.android.module.idol.IdolTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import kr.cysavik.photoping.android.AppTestSupport;
import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.UserIdolMemberStat;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.module.idol.IdolFavoriteCheckActivity_;
import kr.cysavik.photoping.android.module.idol.IdolFragment;
import kr.cysavik.photoping.android.module.profile.FavoriteGroupListFragment_;
import kr.cysavik.photoping.android.module.profile.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * The order matters: the server is reset and the login done before launch, so the launched
     * activity already sees the account.
     */
    public static RootFragmentActivity_ loggedIn(String email, String password) {
        AppTestSupport.resetServer();
        AppTestSupport.login(email, password);
        return AppTestSupport.launch();
    }

    public static CategoryFragment_ openSideMenu(RootFragmentActivity_ root) {
        root.findViewById(R.id.menuRelativeLayout).performClick();
        settle();
        return (CategoryFragment_) root.getSupportFragmentManager().findFragmentById(R.id.fragment2_sideMenuFrameLayout);
    }

    /**
     * Builds the row view through the adapter and clicks it directly, so no list layout or
     * scrolling is needed.
     */
    static void click(CategoryFragment menu, int position) {
        menu.favoriteAdapter.getView(position, null, menu.categoryListView).performClick();
        settle();
    }

    @Test
    public void favoritesHeaderAndRowsLeadToTheirScreens() {
        RootFragmentActivity_ root = loggedIn("hana@example.com", "hana1234");
        CategoryFragment_ menu = openSideMenu(root);
        // The header shows hana's nickname and level, and the vote-new mark is visible for this
        // account.
        assertTrue(texts(menu.categoryHeaderRelativeLayout).containsAll(Arrays.asList("hana", "Level 3")));
        assertEquals(View.VISIBLE, menu.categoryHeaderRelativeLayout.categoryHeaderVoteNewImageView.getVisibility());
        // hana has two rows; tapping row 1 opens an idol page.
        assertEquals(2, menu.favoriteAdapter.getCount());
        click(menu, 1);
        assertNotNull(shown(root, IdolFragment.class));

        // The side menu is opened again and its header profile layout leads to the profile screen.
        openSideMenu(root).categoryHeaderRelativeLayout.findViewById(R.id.categoryHeaderProfileLayout).performClick();
        settle();
        assertNotNull(shown(root, ProfileFragment.class));
    }

    @Test
    public void adapterCountsRowsWithoutGroupsOrMembers() {
        RootFragmentActivity_ root = AppTestSupport.startApp();
        CategoryFragment_ menu = openSideMenu(root);
        // Logged out, the favorite list has no rows.
        assertEquals(0, menu.favoriteAdapter.getCount());

        AppTestSupport.login("minho@example.com", "minho1234");
        // minho, without favorite groups or members, still gets one row, and that row's more
        // button opens IdolFavoriteCheckActivity_.
        assertEquals(1, menu.favoriteAdapter.getCount());
        menu.favoriteAdapter.getView(0, null, menu.categoryListView).findViewById(R.id.btn_more).performClick();
        assertEquals(IdolFavoriteCheckActivity_.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());

        CentralRepository repository = CentralRepository_.getInstance_(root);
        Account account = repository.getAccount();
        account.setFavoriteIdolGroupIds(Arrays.asList(1L, 2L));
        // The account is stored again through setAccount after each change. The adapter then
        // counts: two groups give 3 rows with type 2 at position 2, and adding one member gives 5
        // rows with type 1 at position 3 and the member at position 4.
        repository.setAccount(account);
        assertEquals(3, menu.favoriteAdapter.getCount());
        assertEquals(2, menu.favoriteAdapter.getItemViewType(2));

        UserIdolMemberStat stat = new UserIdolMemberStat();
        stat.setMemberId(101);
        account.setFavoriteIdolMemberStats(Arrays.asList(stat));
        repository.setAccount(account);
        assertEquals(5, menu.favoriteAdapter.getCount());
        assertEquals(1, menu.favoriteAdapter.getItemViewType(3));
        // Member id 101 is shown by its name from the repository data, "Aria".
        assertEquals("Aria", ((TextView) menu.favoriteAdapter.getView(4, null, menu.categoryListView).findViewById(R.id.idolName)).getText().toString());
    }

    @Test
    public void editReordersAndRemovesFavoriteGroups() {
        RootFragmentActivity_ root = loggedIn("hana@example.com", "hana1234");
        CentralRepository repository = CentralRepository_.getInstance_(root);
        Account account = repository.getAccount();
        account.setFavoriteIdolGroupIds(Arrays.asList(1L, 2L, 3L));
        repository.setAccount(account);
        CategoryFragment_ menu = openSideMenu(root);
        // Row 0 of the favorite list opens the edit activity, which lists all three groups.
        click(menu, 0);
        FavoriteCategoryEditActivity_ edit = next(root);
        assertEquals(3, edit.adapter.getCount());

        // Moving row 0 down turns [1, 2, 3] into [2, 1, 3]; deleting row 2 then drops group 3,
        // leaving [2, 1].
        edit.adapter.getView(0, null, edit.favoriteEditListView).findViewById(R.id.favorite_edit_down).performClick();
        edit.adapter.getView(2, null, edit.favoriteEditListView).findViewById(R.id.favorite_edit_delete).performClick();
        edit.findViewById(R.id.actionBarOkButton).performClick();
        settle();
        assertTrue(edit.isFinishing());
        // OK must save the order both in the repository and on the server, checked through a fresh
        // getMe call.
        assertEquals(Arrays.asList(2L, 1L), repository.getAccount().getFavoriteIdolGroupIds());
        assertEquals(Arrays.asList(2L, 1L), new AccountRestClient_().getMe().getData(Account.class).getFavoriteIdolGroupIds());
        // The side menu's list follows the new order, so row 1 now shows "Moonrise".
        assertEquals("Moonrise", ((TextView) menu.favoriteAdapter.getView(1, null, menu.categoryListView).findViewById(R.id.idolName)).getText().toString());
    }

    @Test
    public void favoriteGroupListShowsTheProfilesGroups() {
        RootFragmentActivity_ root = loggedIn("hana@example.com", "hana1234");
        openSideMenu(root).categoryHeaderRelativeLayout.findViewById(R.id.categoryHeaderProfileLayout).performClick();
        settle();
        root.findViewById(R.id.profile_favorite_groups_button).performClick();
        settle();
        FavoriteGroupListFragment_ list = shown(root, FavoriteGroupListFragment_.class);
        // The list is refreshed and settled explicitly before its grid is read; the profile's
        // groups include "Starlight".
        list.refresh();
        settle();
        View grid = list.getView().findViewById(R.id.pull_to_refresh_stagged_grid_view);
        assertTrue(texts(grid).contains("Starlight"));
    }
}
