/*
 * Robolectric tests of the profile screens: the user's own profile with its items and cover
 * change, following and unfollowing from the follower list, the edit activity with its nickname
 * limit and duplicate check, and the feed tab with its follow feed and notices across a logout and
 * a second login. It reuses helpers from other test classes for login, the side menu, fragment
 * lookup and settings, and adds openMyProfile, titles and openEdit. Most tests start from
 * CategoryTest.loggedIn; the feed test logs in through the popup instead.
 */
package kr.cysavik.photoping.android.module.profile;

import static kr.cysavik.photoping.android.AppTestSupport.next;
import static kr.cysavik.photoping.android.AppTestSupport.settle;
import static kr.cysavik.photoping.android.AppTestSupport.texts;
import static kr.cysavik.photoping.android.module.RootScreenTest.loginPopup;
import static kr.cysavik.photoping.android.module.category.CategoryTest.loggedIn;
import static kr.cysavik.photoping.android.module.category.CategoryTest.openSideMenu;
import static kr.cysavik.photoping.android.module.idol.IdolTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.cysavik.photoping.android.AppTestSupport;
import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.media.IdolMediaFragment;
import kr.cysavik.photoping.android.module.setting.SettingTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** The side menu's header entry to the logged-in user's profile. */
    static ProfileFragment_ openMyProfile(RootFragmentActivity_ root) {
        // The profile entry is in the side menu's header, so the menu is opened first.
        openSideMenu(root);
        root.findViewById(R.id.categoryHeaderProfileLayout).performClick();
        settle();
        return shown(root, ProfileFragment_.class);
    }

    static List<String> titles(ProfileFragment fragment) {
        List<String> titles = new ArrayList<String>();
        // Keeps the fragment's item order, so the assertions also check ordering.
        for (Item item : fragment.items) titles.add(item.getTitle());
        return titles;
    }

    static ProfileEditActivity_ openEdit(RootFragmentActivity_ root, ProfileFragment profile) {
        profile.headerView.findViewById(R.id.profile_edit_button).performClick();
        // The edit screen is a separate activity started from the root, so next fetches it rather
        // than the fragment manager.
        return next(root);
    }

    @Test
    public void profileShowsUserItemsAndChangesCover() {
        RootFragmentActivity_ root = loggedIn("hana@example.com", "hana1234");
        ProfileFragment_ profile = openMyProfile(root);
        // The header shows the nickname, a greeting, the level, and the follower and following
        // counts.
        assertTrue(texts(profile.headerView).containsAll(Arrays.asList("hana", "Hello", "Level 3", "Followers 2", "Following 1")));
        assertEquals(Arrays.asList("Blue Wave debut", "Bora fan meeting", "Starlight showcase"), titles(profile));

        profile.headerView.findViewById(R.id.profile_cover_change_button).performClick();
        // Item 0 of the cover dialog starts an activity for result. Replying with RESULT_OK and a
        // local photo's file URI leads to an upload, after which the cover URL points at the
        // upload path.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent album = shadowOf(root).getNextStartedActivityForResult().intent;
        shadowOf(root).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("stubs/photos/photo1.png"))));
        settle();
        assertTrue(profile.user.getCover().startsWith("http://www.photo-service.example/photos/upload"));

        profile.pullToRefreshStaggeredGridView.getRefreshableView().performItemClick(null, 1, 0);
        settle();
        assertNotNull(shown(root, IdolMediaFragment.class));
    }

    @Test
    public void followThenUnfollowChangesTheCounts() {
        RootFragmentActivity_ root = loggedIn("hana@example.com", "hana1234");
        ProfileFragment_ profile = openMyProfile(root);
        // The loop runs twice. The first pass follows the first follower and expects Following 2;
        // the second unfollows and expects Following 1, so the account ends as it began.
        for (String following : new String[] {"Following 2", "Following 1"}) {
            profile.headerView.findViewById(R.id.profile_follower_count_text).performClick();
            settle();
            FollowListFragment_ followers = shown(root, FollowListFragment_.class);
            assertEquals("minho", followers.followUsers.get(0).getNickname());
            // The row is built straight from the adapter for position 0 instead of taken from the
            // laid-out grid.
            ImageButton button = (ImageButton) followers.adapter.getView(0, null, followers.pullToRefreshStaggeredGridView.getRefreshableView())
                    .findViewById(R.id.follow_user_follow_button);
            button.performClick();
            settle();
            // The icon is checked by resource id: profile_followed on the first pass and
            // profile_unfollowed on the second.
            assertEquals(following.endsWith("2") ? R.drawable.profile_followed : R.drawable.profile_unfollowed,
                    shadowOf(button.getDrawable()).getCreatedFromResId());
            // Back returns to the profile, whose header must show the new following count.
            root.onBackPressed();
            settle();
            assertTrue(texts(profile.headerView).contains(following));
        }
    }

    @Test
    public void editSavesProfileAndReturnsOk() {
        RootFragmentActivity_ root = loggedIn("hana@example.com", "hana1234");
        ProfileFragment_ profile = openMyProfile(root);
        ProfileEditActivity_ edit = openEdit(root, profile);
        assertEquals("hana@example.com", edit.profileEditEmailTextView.getText().toString());
        edit.profileEditNickNameLimitedEditText.setText("hana2");
        edit.findViewById(R.id.actionBarOkButton).performClick();
        settle();
        assertTrue(edit.isFinishing());
        // OK saves the profile and finishes with RESULT_OK, and the stored account already has the
        // new nickname.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("hana2", CentralRepository_.getInstance_(root).getAccount().getNickname());

        // The profile started the edit for result, so the result is delivered to the root, and
        // after that the header shows the new nickname.
        shadowOf(root).receiveResult(shadowOf(root).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        settle();
        assertTrue(texts(profile.headerView).contains("hana2"));
    }

    @Test
    public void editLimitsNicknameAndRefusesUsedOne() {
        RootFragmentActivity_ root = loggedIn("hana@example.com", "hana1234");
        ProfileEditActivity_ edit = openEdit(root, openMyProfile(root));
        edit.profileEditNickNameLimitedEditText.setText("abcdefghijklmnopqrst");
        // The limited edit text keeps only the first 12 characters: a 20-letter input becomes the
        // first 12 letters.
        assertEquals("abcdefghijkl", edit.profileEditNickNameLimitedEditText.getText().toString());

        edit.profileEditNickNameLimitedEditText.setText("minho");
        // A nickname another account already uses is refused: the activity stays open, a toast
        // explains, and the stored nickname does not change.
        edit.findViewById(R.id.actionBarOkButton).performClick();
        settle();
        assertFalse(edit.isFinishing());
        assertEquals("This nickname is used already.", ShadowToast.getTextOfLatestToast());
        assertEquals("hana", CentralRepository_.getInstance_(root).getAccount().getNickname());
    }

    @Test
    public void feedTabShowsMyFeedFollowFeedAndNotices() {
        RootFragmentActivity_ root = AppTestSupport.startApp();
        loginPopup(root, "hana@example.com", "hana1234", R.id.loginButton);
        root.findViewById(R.id.fragment2_feedButton).performClick();
        settle();
        ProfileFragment_ feed = shown(root, ProfileFragment_.class);
        assertEquals(Arrays.asList("Blue Wave debut", "Bora fan meeting", "Starlight showcase"), titles(feed));
        // Both new marks are visible before the follow feed and notices are opened.
        assertEquals(View.VISIBLE, root.findViewById(R.id.followFeedNewMarkImageView).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.noticeNewMarkImageView).getVisibility());
        root.findViewById(R.id.actionBarFollowFeedButton).performClick();
        settle();
        // The follow feed replaces the same fragment's items, clears the repository's
        // new-following flag and hides its mark.
        assertEquals(Arrays.asList("Fay dance practice", "Aria at the airport"), titles(feed));
        assertFalse(CentralRepository_.getInstance_(root).isExistNewFollowingFeed());
        assertEquals(View.GONE, root.findViewById(R.id.followFeedNewMarkImageView).getVisibility());
        root.findViewById(R.id.noticeImageView).performClick();
        settle();
        // Notices also replace the items, this time with notice titles, and hide the notice mark.
        assertEquals(Arrays.asList("Welcome", "New vote"), titles(feed));
        assertEquals(View.GONE, root.findViewById(R.id.noticeNewMarkImageView).getVisibility());

        // Logging out from settings and logging in as another account changes what the feed tab
        // shows next.
        SettingTest.openSettings(root).findViewById(R.id.logoutRelativeLayout).performClick();
        settle();
        loginPopup(root, "jisoo@example.com", "jisoo1234", R.id.loginButton);
        root.findViewById(R.id.fragment2_feedButton).performClick();
        settle();
        feed = shown(root, ProfileFragment_.class);
        assertTrue(texts(feed.headerView).contains("jisoo"));
        // The second account's feed shows its own header and the two titles seen in the follow
        // feed above.
        assertEquals(Arrays.asList("Fay dance practice", "Aria at the airport"), titles(feed));
    }
}
