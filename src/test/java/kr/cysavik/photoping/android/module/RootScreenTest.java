/*
 * Robolectric tests of the root activity's tabs, side menu, shop button, megaphone, login popup,
 * post button and update check. Before each test a fresh app is started, and its activity and
 * central repository are kept in fields for the helpers and assertions. The helpers click a view
 * and settle, check the top fragment is visible, and drive the login popup. The static loginPopup
 * overload lets other test classes reuse the popup flow.
 */
package kr.cysavik.photoping.android.module;

import static kr.cysavik.photoping.android.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import java.util.Arrays;

import kr.cysavik.photoping.android.AppTestSupport;
import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.category.CategoryFragment;
import kr.cysavik.photoping.android.module.idol.IdolFragment;
import kr.cysavik.photoping.android.module.main.MainFragment;
import kr.cysavik.photoping.android.module.popular.PopularFragment;
import kr.cysavik.photoping.android.module.profile.ProfileFragment;
import kr.cysavik.photoping.android.module.search.SearchResultFragment;
import kr.cysavik.photoping.android.module.shop.ShopListActivity_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;
import kr.cysavik.photoping.android.widget.ShiftingLinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RootScreenTest {
    /**
     * Set anew by start before each test; repo is the repository instance the activity itself
     * holds, so state changes are seen by both.
     */
    RootFragmentActivity_ root;
    CentralRepository repo;

    @Before
    public void start() {
        root = AppTestSupport.startApp();
        repo = root.centralRepository;
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        settle();
    }

    /**
     * Returns the activity's top fragment, failing the test at once if that fragment is not
     * visible.
     */
    private Fragment shown() {
        Fragment top = root.top();
        assertTrue(top.isVisible());
        return top;
    }

    private Dialog loginPopup(String email, String password, int button) {
        return loginPopup(root, email, password, button);
    }

    /** Opens the login popup from the Feed tab and presses one of its buttons. */
    public static Dialog loginPopup(RootFragmentActivity_ root, String email, String password, int button) {
        root.findViewById(R.id.fragment2_feedTabRelativeLayout).performClick();
        settle();
        // The latest dialog is taken as the login popup. This holds only while logged out, when
        // the feed tab asks for a login, so callers must log out first.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((TextView) popup.findViewById(R.id.loginEmailEditText)).setText(email);
        ((TextView) popup.findViewById(R.id.loginPasswordEditText)).setText(password);
        popup.findViewById(button).performClick();
        settle();
        return popup;
    }

    /**
     * Reads the message of the newest alert dialog, where the server's errors and the verify
     * prompt appear.
     */
    private String lastMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void tabsSwitchTheContentAndStackOnTheTab() {
        Fragment main = shown();
        assertTrue(main instanceof MainFragment);
        click(R.id.fragment2_popularButton);
        assertTrue(shown() instanceof PopularFragment);
        assertFalse(main.isVisible());
        click(R.id.fragment2_searchTabRelativeLayout);
        assertTrue(shown() instanceof SearchResultFragment);
        click(R.id.fragment2_homeTabRelativeLayout);
        // Going back to Home must show the very same MainFragment instance, not a new one; each
        // tab keeps its own stack.
        assertSame(main, shown());
        ((PullToRefreshStaggeredGridView) main.getView().findViewById(R.id.pullToRefreshStaggeredGridView))
                .getRefreshableView().performItemClick(null, 1, 0);
        settle();
        assertTrue(shown() instanceof IdolFragment);
        root.onBackPressed();
        settle();
        assertSame(main, shown());
    }

    @Test
    public void sideMenuShowsTheCategoryScreen() {
        click(R.id.menuRelativeLayout);
        assertEquals(View.VISIBLE, root.findViewById(R.id.fragment2_sideMenuFrameLayout).getVisibility());
        assertTrue(root.sideMenuFragment instanceof CategoryFragment && root.sideMenuFragment.isVisible());
    }

    @Test
    public void shopButtonOpensTheShop() {
        // The shop's new mark follows the repository flag: visible when a newer shop version
        // exists, otherwise gone.
        assertEquals(repo.isExistNewShopVersion() ? View.VISIBLE : View.GONE,
                root.findViewById(R.id.shopNewMarkImageView).getVisibility());
        click(R.id.actionBarShopButton);
        assertEquals(ShopListActivity_.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void megaphoneShowsTheServersTexts() {
        ShiftingLinearLayout megaphone = (ShiftingLinearLayout) root.findViewById(R.id.fragment2_megaPhoneDisplayerShiftingLinearLayout);
        assertEquals(View.VISIBLE, megaphone.getVisibility());
        // The megaphone shows one line per server text, formatted as "nickname: message".
        assertEquals(Arrays.asList("hana: Happy birthday to our leader!"), AppTestSupport.texts(megaphone));
    }

    @Test
    public void feedAsksForLoginThenEmailAndFacebookLogIn() {
        Dialog popup = loginPopup("hana@example.com", "hana1234", R.id.loginButton);
        // The right email and password close the popup and store the account; the nickname read
        // back proves it.
        assertFalse(popup.isShowing());
        assertEquals("hana", repo.getAccount().getNickname());
        click(R.id.fragment2_feedButton);
        assertTrue(shown() instanceof ProfileFragment);
        // After logging out, the Facebook button logs in without any typed credentials, as the
        // account with id 1.
        repo.logout();
        loginPopup("", "", R.id.loginFacebookButton);
        assertEquals(1, repo.getAccount().getId());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStaysLoggedOut() {
        loginPopup("hana@example.com", "wrong", R.id.loginButton);
        assertEquals("The password is wrong.", lastMessage());
        // A wrong password shows the server's own error text in an alert and leaves the repository
        // logged out.
        assertFalse(repo.isLoggedIn());
    }

    @Test
    public void postWithVerifiedEmailOffersThePostSelection() {
        AppTestSupport.login("hana@example.com", "hana1234");
        click(R.id.fragment2_postButton);
        // With a verified email, the post button's dialog offers album selection as its first
        // item.
        assertEquals(root.getString(R.string.post_select_album),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
    }

    @Test
    public void postWithUnverifiedEmailShowsTheVerifyPopup() {
        AppTestSupport.login("minho@example.com", "minho1234");
        click(R.id.fragment2_postButton);
        // minho's email is unverified, so the post button shows the verification message instead
        // of the post choices.
        assertEquals(root.getString(R.string.email_verify_message), lastMessage());
    }

    @Test
    public void updateCheckRefreshesTheRepositoryAndTheScreen() {
        // Resets the rank version to "0" and empties the ranks, then refreshes so the screen drops
        // "Moonrise". The update check must then fetch version "1", restore the ranks and redraw
        // the screen.
        repo.setIdolGroupRankVer("0");
        repo.setIdolGroupRanks(new ArrayList<kr.cysavik.photoping.android.model.IdolGroupRank>());
        root.refresh();
        settle();
        assertFalse(AppTestSupport.texts(root.getWindow().getDecorView()).contains("Moonrise"));
        root.requestUpdateCheck();
        settle();
        assertEquals("1", repo.getIdolGroupRankVer());
        assertTrue(AppTestSupport.texts(root.getWindow().getDecorView()).contains("Moonrise"));
    }
}
