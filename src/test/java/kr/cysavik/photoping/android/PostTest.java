/*
 * Robolectric tests drive the app's posting flows end to end: choosing an album photo, camera
 * still or YouTube link from the root's post button, posting an item with a group and title,
 * editing and deleting one's own item, and entering and withdrawing a vote photo. Small helpers
 * chain together, with click and pick wrapping the repeated dialog and pick-result steps. Results
 * between activities are passed back by hand with receiveResult, because Robolectric does not
 * deliver them itself. Each test checks the screens and then asks the REST clients whether the
 * server side changed.
 */
package kr.cysavik.photoping.android;

import static kr.cysavik.photoping.android.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.Consumer;

import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.post.PostIdolMediaActivity_;
import kr.cysavik.photoping.android.module.post.PostImagePreviewActivity_;
import kr.cysavik.photoping.android.module.search.SearchRestClient_;
import kr.cysavik.photoping.android.module.vote.PostVoteActivity_;
import kr.cysavik.photoping.android.module.vote.VoteRestClient_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostTest {

    static Uri photo(String name) throws Exception {
        // The name is passed as the suffix, so the copy keeps its extension: photo("anim.gif")
        // gives a temp file whose name ends in "anim.gif".
        File file = File.createTempFile("picked", name);
        // REPLACE_EXISTING is needed because createTempFile has already made the empty file, and
        // Files.copy would otherwise throw FileAlreadyExistsException.
        Files.copy(Paths.get("stubs/photos", name), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return Uri.fromFile(file);
    }

    static AlertDialog dialog() {
        // Each call reads the latest dialog again, so after a click opens a new dialog this
        // returns the new one, not the one held before.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(Activity activity, int id) {
        // Every click is followed by settle(), so each call in these tests goes through this
        // helper rather than performClick alone.
        activity.findViewById(id).performClick();
        settle();
    }

    /** Post button → album (0) or camera (1) → the host's answer → the preview. */
    static PostImagePreviewActivity_ pick(RootFragmentActivity_ root, int choice, String photoName, String action) throws Exception {
        click(root, R.id.fragment2_postButton);
        // Item 0 is the album and item 1 the camera, so choice also fixes the action checked
        // below.
        shadowOf(dialog()).clickOnItem(choice);
        settle();
        // This takes the pick request off the root's queue of started activities, so a later read
        // will not see it again.
        IntentForResult pick = shadowOf(root).getNextStartedActivityForResult();
        assertEquals(action, pick.intent.getAction());
        // The answer carries the temp copy's Uri as its data, standing in for what the gallery or
        // camera returns.
        shadowOf(root).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo(photoName)));
        settle();
        return next(root);
    }

    /** The root's post button offers album, camera and YouTube: a camera still and a YouTube link. */
    @Test
    public void postSelection() throws Exception {
        RootFragmentActivity_ root = startApp();
        login("hana@example.com", "hana1234");
        PostImagePreviewActivity_ preview = pick(root, 1, "photo1.png", MediaStore.ACTION_IMAGE_CAPTURE);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.photoView).getVisibility());
        // photo1.png is not a GIF, so the still view shows and the GIF view stays hidden.
        assertEquals(View.GONE, preview.findViewById(R.id.gifImageView).getVisibility());

        click(root, R.id.fragment2_postButton);
        // The third item is the YouTube choice, which opens a link-entry dialog instead of a pick
        // request.
        assertEquals(3, shadowOf(dialog()).getItems().length);
        shadowOf(dialog()).clickOnItem(2);
        settle();
        ((EditText) shadowOf(dialog()).getView()).setText("https://youtu.be/abcdefghijk");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // A plain started activity, not one for a result, is expected for the link.
        Intent youtube = shadowOf(root).getNextStartedActivity();
        assertEquals("https://youtu.be/abcdefghijk", youtube.getStringExtra("youtubeUrl"));
        // The thumbnail is built from the video id after "youtu.be/" ("abcdefghijk"), placed in
        // the img.youtube.com/vi/<id>/0.jpg pattern.
        assertEquals("http://img.youtube.com/vi/abcdefghijk/0.jpg", youtube.getStringExtra("thumbnailUrl"));
    }

    /** On the howdy board, an album GIF, previewed, posted with a group and a title; the result opens the item page. */
    @Test
    public void postItem() throws Exception {
        RootFragmentActivity_ root = startApp();
        login("hana@example.com", "hana1234");
        // The side menu and the howdy category are opened first, so the new post lands on that
        // board; isHowdy is checked below.
        click(root, R.id.menuRelativeLayout);
        click(root, R.id.categoryHeaderHowdyLayout);
        PostImagePreviewActivity_ preview = pick(root, 0, "anim.gif", Intent.ACTION_PICK);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.gifImageView).getVisibility());
        click(preview, R.id.actionBarOkButton);
        PostIdolMediaActivity_ post = next(preview);
        click(post, R.id.post_star_name_RelativeLayout);
        shadowOf(dialog()).clickOnItem(0);
        // The first group in the repository is the one the dialog's item 0 should pick.
        IdolGroup group = CentralRepository_.getInstance_(root).getIdolGroups().get(0);
        assertEquals(group.getName(), ((TextView) post.findViewById(R.id.post_star_name_textView)).getText());
        ((EditText) post.findViewById(R.id.post_photo_limited_editText)).setText("Sunset stage");
        click(post, R.id.actionBarOkButton);
        assertTrue(post.isFinishing());
        // The server is searched by the new title to confirm the post was stored with its GIF
        // flag, board and group.
        Item found = new SearchRestClient_().getSearch("Sunset stage", 20, null).getList(Item.class).get(0);
        assertTrue(found.isGif() && found.isHowdy());
        assertEquals(group.getId(), found.getGroupId());
        // Root started the preview for a result, so the post's result intent is delivered against
        // the preview's intent; root then opens the item page.
        shadowOf(root).receiveResult(preview.getIntent(), Activity.RESULT_OK, shadowOf(post).getResultIntent());
        settle();
        assertEquals("Sunset stage", ((TextView) root.findViewById(R.id.idol_media_title_text_view)).getText().toString());
    }

    @Test
    public void postWithoutGroupIsRefused() throws Exception {
        // The post form is built directly with a file path, skipping the pick and preview steps;
        // startApp() only supplies the context for the intent builder, and no login is done.
        PostIdolMediaActivity_ post = Robolectric.buildActivity(PostIdolMediaActivity_.class,
                PostIdolMediaActivity_.intent(startApp()).filePath(photo("photo1.png").getPath()).get()).setup().get();
        ((EditText) post.findViewById(R.id.post_photo_limited_editText)).setText("No group here");
        click(post, R.id.actionBarOkButton);
        // Without a chosen group the form stays open and only shows the toast.
        assertFalse(post.isFinishing());
        assertEquals("Choose the group first.", ShadowToast.getTextOfLatestToast());
    }

    /** The item page's edit entry → the form → its answer back to the page. */
    static void edit(RootFragmentActivity_ root, Consumer<Activity> use) {
        click(root, R.id.idol_media_edit_button);
        Activity form = next(root);
        // The form stays open while use runs, so use can read and fill its fields before the
        // result is read.
        use.accept(form);
        settle();
        // Whatever result code and intent the form was left with are relayed, so the same helper
        // covers both a saved edit and a delete.
        shadowOf(root).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        settle();
    }

    /** Profile → own item's page → edit: the title shows; delete: the page closes, the grid drops it. */
    @Test
    public void editThenDelete() throws Exception {
        RootFragmentActivity_ root = startApp();
        login("hana@example.com", "hana1234");
        click(root, R.id.menuRelativeLayout);
        click(root, R.id.categoryHeaderProfileLayout);
        var grid = ((PullToRefreshStaggeredGridView) root.findViewById(R.id.fragment_profile_list)).getRefreshableView();
        // The grid is clicked at position 3, which opens that item's page for the edits below.
        grid.performItemClick(null, 3, 0);
        settle();
        edit(root, form -> {
            EditText title = (EditText) form.findViewById(R.id.post_photo_limited_editText);
            // The form opens filled with the item's current title.
            assertEquals("Starlight showcase", title.getText().toString());
            title.setText("Second title");
            click(form, R.id.actionBarOkButton);
        });
        assertEquals("Second title", ((TextView) root.findViewById(R.id.idol_media_title_text_view)).getText().toString());
        edit(root, form -> {
            click(form, R.id.post_delete_textView);
            // Confirming the delete dialog finishes the form with the answer that closes the item
            // page.
            dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
        // A shown grid means the item page has closed; a count of 3 is the header plus the 2 items
        // left.
        assertTrue(grid.isShown() && grid.getAdapter().getCount() == 3); // header + 2 items
    }

    static PostVoteActivity_ voteFromSideMenu(RootFragmentActivity_ root) {
        click(root, R.id.menuRelativeLayout);
        click(root, R.id.categoryHeaderVoteLayout);
        return next(root);
    }

    /** Side menu's vote → the vote list → an album photo entered, then the entry deleted. */
    @Test
    public void votePost() throws Exception {
        RootFragmentActivity_ root = startApp();
        login("hana@example.com", "hana1234");
        PostVoteActivity_ vote = voteFromSideMenu(root);
        // Opening the vote screen shows a list dialog, and its first entry is the vote used here.
        shadowOf(dialog()).clickOnItem(0);
        settle();
        assertEquals("Best stage photo", ((TextView) vote.findViewById(R.id.vote_title_text_view)).getText());
        // With no photo entered, the first press of the button starts a pick request.
        click(vote, R.id.signup_action_button_text_view);
        IntentForResult pick = shadowOf(vote).getNextStartedActivityForResult();
        // The pick is answered with photo2.png, so the same button pressed again submits the
        // entry.
        shadowOf(vote).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo("photo2.png")));
        click(vote, R.id.signup_action_button_text_view);
        assertEquals("Your photo is entered in the vote.", shadowOf(dialog()).getMessage());
        // The first vote's member list now holds this one entry.
        assertEquals(1, new VoteRestClient_().getVotes().getList(IdolGroup.class).get(0).getMembers().size());

        PostVoteActivity_ again = voteFromSideMenu(root);
        shadowOf(dialog()).clickOnItem(0);
        settle();
        // On the reopened vote screen this button starts the withdrawal, confirmed in the dialog
        // that follows.
        click(again, R.id.actionBarUseButton);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(again.isFinishing());
        // After the delete the first vote has no members again, undoing the entry made above.
        assertTrue(new VoteRestClient_().getVotes().getList(IdolGroup.class).get(0).getMembers().isEmpty());
    }
}
