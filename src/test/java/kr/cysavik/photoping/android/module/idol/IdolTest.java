/*
 * Robolectric tests of the idol screens: a group page opened from the home ranking grid, moving
 * from a group to a member and on to an item page, the favorite toggle, and the favorite-check
 * activity that saves the checked groups and members. Tests start either with
 * AppTestSupport.startApp or with startAs, which resets the stub server, logs in and then
 * launches, in that order. shown finds the visible fragment of a type and openStarlight builds on
 * it; other test classes reuse both. names turns idol lists into name lists so repository contents
 * can be compared with plain strings.
 */
package kr.cysavik.photoping.android.module.idol;

import static kr.cysavik.photoping.android.AppTestSupport.settle;
import static kr.cysavik.photoping.android.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.cysavik.photoping.android.AppTestSupport;
import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.intro.IntroStartTest;
import kr.cysavik.photoping.android.module.media.IdolMediaFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdolTest {

    /**
     * Scans every fragment in the support manager and returns the first that is both of the
     * requested type and visible, so a page of the same class left behind a newer one is skipped.
     * It throws AssertionError instead of returning null, so a missing screen fails the test at
     * the lookup.
     */
    public static <T> T shown(RootFragmentActivity_ root, Class<T> type) {
        for (Fragment fragment : root.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /**
     * Resets the stub server before logging in, then launches; the returned activity is the root
     * screen for that account.
     */
    static RootFragmentActivity_ startAs(String email, String password) {
        AppTestSupport.resetServer();
        AppTestSupport.login(email, password);
        return AppTestSupport.launch();
    }

    /** Taps Starlight (second in the ranking; grid position 0 is the header). */
    static IdolFragment openStarlight(RootFragmentActivity_ root) {
        // The ranking order checked in IntroStartTest is Moonrise then Starlight. With the header
        // at 0, Moonrise is at 1 and Starlight at 2.
        IntroStartTest.rankingGrid(root).performItemClick(null, 2, 0);
        settle();
        return shown(root, IdolFragment.class);
    }

    @Test
    public void idolPageShowsGroupMembersTagsItemsAndOpensThem() {
        RootFragmentActivity_ root = AppTestSupport.startApp();
        IdolFragment group = openStarlight(root);
        // The first seven texts are, in order, the group name, the favorite label, the
        // description, two members and two tags; subList(0, 7) ignores whatever follows them.
        assertEquals(Arrays.asList("Starlight", "Favorite", "Five-member girl group.", "Aria", "Bora", "#stage", "#airport"),
                texts(group.getView()).subList(0, 7));
        // The group's items are expected in descending id order: 3, 2, 1.
        assertEquals(Arrays.asList(3L, 2L, 1L), Arrays.asList(group.items.get(0).getId(), group.items.get(1).getId(), group.items.get(2).getId()));

        // Child 0 of the members row is the first member. Clicking it opens a second IdolFragment,
        // and shown returns that one because the group page is no longer visible.
        group.idolMembersLinearLayout.getChildAt(0).performClick();
        settle();
        IdolFragment member = shown(root, IdolFragment.class);
        assertEquals("Aria", member.idolNameTextView.getText().toString());
        // The member page lists two items, and its row 0 opens item 2, whereas the group list
        // starts at item 3.
        assertEquals(2, member.idolItemListView.getAdapter().getCount());
        member.idolItemListView.performItemClick(null, 0, 0);
        settle();
        // The item page receives the chosen Item as the parcelable argument "item".
        assertEquals(2L, ((Item) shown(root, IdolMediaFragment.class).getArguments().getParcelable("item")).getId());
    }

    @Test
    public void favoriteToggleRemovesThenAddsTheGroup() {
        RootFragmentActivity_ root = startAs("hana@example.com", "hana1234");
        CentralRepository repository = CentralRepository_.getInstance_(root);
        IdolFragment group = openStarlight(root);
        // This account starts with the group already favorited, so the first click removes it and
        // the second adds it back.
        assertTrue(group.idolFavoriteButton.isSelected());
        group.idolFavoriteButton.performClick();
        settle();
        assertFalse(group.idolFavoriteButton.isSelected());
        // Removing the only favorite group leaves the repository list empty, so the toggle changes
        // stored state as well as the button.
        assertTrue(repository.getFavoriteIdolGroups().isEmpty());
        group.idolFavoriteButton.performClick();
        settle();
        // Once the group is selected again, the button's label is Unfavorite.
        assertEquals("Unfavorite", group.idolFavoriteButton.getText().toString());
        assertEquals("Starlight", repository.getFavoriteIdolGroups().get(0).getName());
    }

    @Test
    public void favoriteCheckPostsTheCheckedGroupsAndMembers() {
        RootFragmentActivity_ root = startAs("minho@example.com", "minho1234");
        root.findViewById(R.id.menuRelativeLayout).performClick();
        settle();
        root.findViewById(R.id.btn_more).performClick();
        // The more button starts a separate activity, so it is fetched with AppTestSupport.next
        // rather than found among fragments.
        IdolFavoriteCheckActivity_ check = AppTestSupport.next(root);
        // Rows: Starlight, Aria, Bora, Moonrise, Dami, ...
        check.idolFavoriteCheckListView.setItemChecked(3, true);
        // By the row order above, index 3 is the second group and index 1 is the first group's
        // first member.
        check.idolFavoriteCheckListView.setItemChecked(1, true);
        check.findViewById(R.id.idolFavoriteCheckConfirmButton).performClick();
        settle();
        assertTrue(check.isFinishing());
        CentralRepository repository = CentralRepository_.getInstance_(root);
        // The checked group ends up only in the group list and the checked member only in the
        // member list.
        assertEquals(Arrays.asList("Moonrise"), names(repository.getFavoriteIdolGroups()));
        assertEquals(Arrays.asList("Aria"), names(repository.getFavoriteIdolMembers()));
    }

    /**
     * Keeps list order, so the assertions also check the order the repository returns.
     */
    static List<String> names(List<? extends Idol> idols) {
        List<String> names = new ArrayList<String>();
        for (Idol idol : idols) names.add(idol.getName());
        return names;
    }
}
