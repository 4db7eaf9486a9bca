/*
 * Tests a group's social posts as reached from an idol page. socials() resets the stub server,
 * logs in when given a name, launches the app and opens Starlight from the ranking grid. It
 * returns the container of socials, whose first child openSocial() taps. The root field holds the
 * launched activity, which shown() and the shadow lookups need. row() builds comment rows straight
 * from the adapter, so their text can be read without layout.
 */
package kr.cysavik.photoping.android.module.social;

import static kr.cysavik.photoping.android.AppTestSupport.settle;
import static kr.cysavik.photoping.android.AppTestSupport.texts;
import static kr.cysavik.photoping.android.module.idol.IdolTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Arrays;
import java.util.Map;

import kr.cysavik.photoping.android.AppTestSupport;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.idol.IdolFragment;
import kr.cysavik.photoping.android.module.intro.IntroStartTest;
import kr.cysavik.photoping.android.module.media.UserListFragment;
import kr.cysavik.photoping.android.module.share.ShareRestClient_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    RootFragmentActivity_ root;

    /** Starlight's page (as name; logged out when null) → its socials. */
    View socials(String name) {
        // The server is reset first, so each test starts from seeded data although the like and
        // comment tests change it.
        AppTestSupport.resetServer();
        if (name != null) AppTestSupport.login(name + "@example.com", name + "1234");
        root = AppTestSupport.launch();
        // Position 2 of the ranking grid is Starlight.
        IntroStartTest.rankingGrid(root).performItemClick(null, 2, 0);
        settle();
        return shown(root, IdolFragment.class).getView().findViewById(R.id.idolSocialsLinearLayout);
    }

    IdolSocialFragment openSocial(boolean loggedIn) {
        ((ViewGroup) socials(loggedIn ? "hana" : null)).getChildAt(0).performClick();
        settle();
        return shown(root, IdolSocialFragment.class);
    }

    static View row(IdolSocialFragment page, int position) {
        // No convertView is passed, so each call builds a fresh row.
        return page.adapter.getView(position, null, page.listView);
    }

    @Test
    public void idolPageListsGroupSocialsMarkingLikedOnes() {
        // Logged in as jisoo, only the first entry carries the liked mark.
        assertEquals(Arrays.asList("\u2665 Starlight backstage selfie", "Aria's morning coffee"), texts(socials("jisoo")));
    }

    @Test
    public void socialPageShowsPhotoCommentsAndLikers() {
        IdolSocialFragment page = openSocial(false);
        assertTrue(texts(page.getView()).containsAll(Arrays.asList("Starlight backstage selfie", "Like 1", "Comments 1")));
        assertTrue(texts(row(page, 0)).containsAll(Arrays.asList("jisoo", "So cute!")));

        page.getView().findViewById(R.id.socialShareButton).performClick();
        Intent chooser = shadowOf(root).getNextStartedActivity();
        // Robolectric doesn't run the chooser, so the test returns RESULT_OK to the root as if
        // sharing had finished.
        shadowOf(root).receiveResult(chooser, Activity.RESULT_OK, null);
        settle();
        // This direct call adds a share of its own and reads the count it answers; the expected
        // value is a Double because assertEquals compares objects.
        assertEquals(2.0, new ShareRestClient_().postSocialShare(1).getData(Map.class).get("shareCount"));

        page.getView().findViewById(R.id.socialLikersButton).performClick();
        settle();
        assertNotNull(shown(root, UserListFragment.class));
    }

    @Test
    public void likeThenUnlike() {
        IdolSocialFragment page = openSocial(true);
        page.likeButton.performClick();
        settle();
        // A like raises the count from 1 to 2 and changes the label; unliking restores "Like 1".
        assertEquals("Liked 2", page.likeButton.getText().toString());
        page.likeButton.performClick();
        settle();
        assertEquals("Like 1", page.likeButton.getText().toString());
    }

    @Test
    public void commentPostedThenDeleted() {
        IdolSocialFragment page = openSocial(true);
        ((EditText) page.getView().findViewById(R.id.commentEditText)).setText("Nice photo");
        page.getView().findViewById(R.id.commentSendButton).performClick();
        settle();
        // The posted comment follows the one seeded comment, at position 1.
        assertEquals(2, page.adapter.getCount());
        assertTrue(texts(row(page, 1)).containsAll(Arrays.asList("hana", "Nice photo")));
        assertEquals("Comments 2", page.commentCountTextView.getText().toString());

        // The delete button belongs to the row of hana's own comment.
        row(page, 1).findViewById(R.id.talkDeleteButton).performClick();
        settle();
        assertEquals(1, page.adapter.getCount());
        assertEquals("Comments 1", page.commentCountTextView.getText().toString());
    }
}
