/*
 * Robolectric tests of the item page and its full-screen photo viewer: comments, comment likes,
 * reporting, the viewer's love, save, share and paging, and taps that open user profiles. openItem
 * resets the stub server, optionally logs in, opens the popular tab, clicks the cell for an item
 * id and stores the root activity in the root field. Every other helper reads that field, so
 * openItem must run first in each test. The viewer is started for result: tests build it from the
 * captured intent and send its result back with returnResult. comment and PopularTest.cell search
 * only laid-out children, and the h1200dp qualifier gives a tall screen, so more rows are laid
 * out.
 */
package kr.cysavik.photoping.android.module.media;

import static kr.cysavik.photoping.android.AppTestSupport.settle;
import static kr.cysavik.photoping.android.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kr.cysavik.photoping.android.AppTestSupport;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Comment;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.popular.PopularTest;
import kr.cysavik.photoping.android.module.profile.ProfileFragment_;
import kr.cysavik.photoping.android.module.share.ShareRestClient_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class IdolMediaTest {

    /**
     * Null until openItem sets it.
     */
    RootFragmentActivity_ root;

    void openItem(boolean login, long itemId) {
        AppTestSupport.resetServer();
        if (login) AppTestSupport.login("hana@example.com", "hana1234");
        root = AppTestSupport.launch();
        root.findViewById(R.id.fragment2_popularButton).performClick();
        settle();
        StaggeredGridView grid = ((PullToRefreshStaggeredGridView) root.findViewById(R.id.staggeredGridViewForPopular)).getRefreshableView();
        View cell = PopularTest.cell(grid, itemId);
        // The click passes the cell, its adapter position and the item id, the same values a real
        // tap on that cell reports.
        grid.performItemClick(cell, grid.getPositionForView(cell), itemId);
        settle();
    }

    List<String> screen() {
        return texts(root.getWindow().getDecorView());
    }

    void click(int id) {
        root.findViewById(id).performClick();
        settle();
    }

    /**
     * Returns the laid-out comment row whose text matches exactly. Rows without a comment text
     * view are skipped, and null means no matching row is on screen.
     */
    View comment(String text) {
        ListView list = (ListView) root.findViewById(R.id.commentListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView textView = (TextView) list.getChildAt(i).findViewById(R.id.row_comment_text_view);
            if (textView != null && textView.getText().toString().equals(text)) return list.getChildAt(i);
        }
        return null;
    }

    View seeded(int id) {
        // Finds the comment "So pretty!", which is already on item 1. If that row is not on
        // screen, comment returns null and this throws NullPointerException.
        return comment("So pretty!").findViewById(id);
    }

    void sendComment(String text) {
        ((EditText) root.findViewById(R.id.commentEditText)).setText(text);
        click(R.id.commentSendButton);
    }

    ShadowActivity.IntentForResult openViewer() {
        click(R.id.idol_media_photo_image_view);
        // The photo view starts the viewer for result. The captured intent is later used to build
        // the viewer and is passed back to returnResult.
        return shadowOf(root).getNextStartedActivityForResult();
    }

    void returnResult(Intent started, Activity from) {
        // Sends the viewer's result code and data to the root, as the system would when the viewer
        // finishes.
        shadowOf(root).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    @Test
    public void itemPageShowsTheItemAndItsComments() {
        openItem(true, 1);
        // Item 1 shows its title, writer, 3 likes, 1 comment, and the existing comment with its
        // writer.
        assertTrue(screen().containsAll(Arrays.asList("Starlight showcase", "hana", "3 likes", "1 comments", "jisoo", "So pretty!")));
        click(R.id.idol_media_report_button);
        assertEquals("Thank you. It is reported.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postThenDeleteComment() {
        openItem(true, 1);
        sendComment("Lovely stage");
        // The count goes from 1 to 2 after sending and back to 1 after the delete below.
        assertTrue(screen().contains("2 comments"));
        comment("Lovely stage").findViewById(R.id.row_comment_delete_button).performClick();
        settle();
        assertNull(comment("Lovely stage"));
        assertTrue(screen().contains("1 comments"));
    }

    @Test
    public void emptyCommentIsNotSent() {
        openItem(true, 1);
        sendComment("   ");
        assertEquals("Write a comment first.", ShadowToast.getTextOfLatestToast());
        // Text made only of spaces is refused like empty text. Reading the comments through the
        // REST client confirms the server still holds just the one existing comment.
        assertEquals(1, new IdolMediaRestClient_().getComments(1).getList(Comment.class).size());
    }

    @Test
    public void commentLikeThenUnlike() {
        openItem(true, 1);
        seeded(R.id.row_comment_like_button).performClick();
        settle();
        // The existing comment starts at 1 like. Liking makes it 2 and selects the button;
        // unliking brings it back to 1.
        assertEquals("2", ((TextView) seeded(R.id.row_comment_like_count_text_view)).getText().toString());
        assertTrue(seeded(R.id.row_comment_like_button).isSelected());
        seeded(R.id.row_comment_like_button).performClick();
        settle();
        assertEquals("1", ((TextView) seeded(R.id.row_comment_like_count_text_view)).getText().toString());
    }

    @Test
    public void viewerLovesSavesAndShares() {
        openItem(true, 1);
        ShadowActivity.IntentForResult started = openViewer();
        // Robolectric does not launch the started activity itself, so the viewer is built from the
        // intent the root tried to start.
        Activity viewer = Robolectric.buildActivity(IdolMediaDetailActivity_.class, started.intent).setup().get();
        settle();
        viewer.findViewById(R.id.idol_media_detail_love_image_button).performClick();
        settle();
        assertTrue(viewer.findViewById(R.id.idol_media_detail_love_image_button).isSelected());
        viewer.findViewById(R.id.idol_media_detail_save_image_button).performClick();
        settle();
        assertEquals("The photo is saved.", ShadowToast.getTextOfLatestToast());
        viewer.findViewById(R.id.idol_media_detail_share_image_button).performClick();
        // Share is clicked before the result is delivered. Afterwards the page shows 4 likes, one
        // more than the 3 it showed before the love click.
        returnResult(started.intent, viewer);
        assertTrue(screen().contains("4 likes"));
        Intent chooser = shadowOf(root).getNextStartedActivity();
        // The share goes out as a chooser wrapping a send intent whose text is the photo URL.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://www.photo-service.example/photos/photo1.png", send.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(root).receiveResult(chooser, Activity.RESULT_OK, null);
        settle();
        // The chooser result with RESULT_OK records a share. Posting one more directly returns 2,
        // which shows the earlier share was counted. The count is read as 2.0 because JSON numbers
        // in a Map come back as Double.
        assertEquals(2.0, new ShareRestClient_().postShare(1).getData(Map.class).get("shareCount"));
    }

    @Test
    public void viewerPageBoundsAndPagingToAnotherItem() {
        // Opens item 3 while logged out.
        openItem(false, 3);
        ShadowActivity.IntentForResult started = openViewer();
        Activity viewer = Robolectric.buildActivity(IdolMediaDetailActivity_.class, started.intent).setup().get();
        settle();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.idol_media_detail_images_hacky_view_pager);
        viewer.findViewById(R.id.idol_media_detail_left_image_button).performClick();
        // Pressing left on the first page leaves the pager at 0.
        assertEquals(0, pager.getCurrentItem());
        for (int i = 0; i < 7; i++) viewer.findViewById(R.id.idol_media_detail_right_image_button).performClick();
        settle();
        // Seven right presses from page 0 stop at 6, so the viewer has seven pages and stays at
        // the last one instead of going past it.
        assertEquals(6, pager.getCurrentItem());
        // Page 6 belongs to another item. Its caption shows in the viewer and, after closing with
        // the x button, on the item page too.
        assertEquals("Sparkle loop", ((TextView) viewer.findViewById(R.id.idol_media_detail_caption_text_view)).getText().toString());
        viewer.findViewById(R.id.idol_media_detail_x_image_button).performClick();
        returnResult(started.intent, viewer);
        assertTrue(screen().contains("Sparkle loop"));
    }

    @Test
    public void writerAndLikersOpenTheirProfiles() {
        openItem(false, 1);
        click(R.id.idol_media_writer_text_view);
        assertTrue(screen().contains("Level 3"));
        // Each tap that opens a profile or list is undone with back, so the next tap starts from
        // the item page.
        root.onBackPressed();
        settle();
        click(R.id.idol_media_like_count_text_view);
        assertTrue(screen().contains("jisoo"));
        root.onBackPressed();
        settle();
        seeded(R.id.row_comment_like_count_text_view).performClick();
        settle();
        // Tapping the comment's like count lists the users who liked it in a grid.
        StaggeredGridView users = ((PullToRefreshStaggeredGridView) root.findViewById(R.id.likemarkuser_list)).getRefreshableView();
        assertEquals("minho", ((TextView) users.getChildAt(0).findViewById(R.id.cell_user_nickname_text_view)).getText().toString());
        users.performItemClick(users.getChildAt(0), users.getPositionForView(users.getChildAt(0)), 2);
        settle();
        List<Fragment> fragments = root.getSupportFragmentManager().getFragments();
        // Clicking the first user must push a profile page on top, checked as the last fragment in
        // the manager.
        assertTrue(fragments.get(fragments.size() - 1) instanceof ProfileFragment_);
    }
}
