package kr.cysavik.photoping.android;

import static kr.cysavik.photoping.android.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.media.IdolMediaFragment;
import kr.cysavik.photoping.android.module.post.PostIdolMediaActivity_;
import kr.cysavik.photoping.android.module.post.PostImagePreviewActivity_;
import kr.cysavik.photoping.android.module.search.SearchRestClient_;
import kr.cysavik.photoping.android.module.vote.PostVoteActivity_;
import kr.cysavik.photoping.android.module.vote.VoteRestClient_;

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
        File file = File.createTempFile("picked", name);
        Files.copy(Paths.get("stubs/photos", name), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return Uri.fromFile(file);
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    static List<Item> search(String keyword) {
        return new SearchRestClient_().getSearch(keyword, 20, null).getList(Item.class);
    }

    /** Post button → album (0) or camera (1) → the host's answer → the preview. */
    static PostImagePreviewActivity_ pick(RootFragmentActivity_ root, int choice, String photo, String action) throws Exception {
        click(root, R.id.fragment2_postButton);
        shadowOf(dialog()).clickOnItem(choice);
        settle();
        IntentForResult pick = shadowOf(root).getNextStartedActivityForResult();
        assertEquals(action, pick.intent.getAction());
        shadowOf(root).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo(photo)));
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
        assertEquals(View.GONE, preview.findViewById(R.id.gifImageView).getVisibility());

        click(root, R.id.fragment2_postButton);
        assertEquals(3, shadowOf(dialog()).getItems().length);
        shadowOf(dialog()).clickOnItem(2);
        settle();
        ((EditText) shadowOf(dialog()).getView()).setText("https://youtu.be/abcdefghijk");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent youtube = shadowOf(root).getNextStartedActivity();
        assertEquals("https://youtu.be/abcdefghijk", youtube.getStringExtra("youtubeUrl"));
        assertEquals("http://img.youtube.com/vi/abcdefghijk/0.jpg", youtube.getStringExtra("thumbnailUrl"));
    }

    /** An album GIF, previewed, posted with a group and a title; the result opens the item page. */
    @Test
    public void postItem() throws Exception {
        RootFragmentActivity_ root = startApp();
        login("hana@example.com", "hana1234");
        PostImagePreviewActivity_ preview = pick(root, 0, "anim.gif", Intent.ACTION_PICK);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.gifImageView).getVisibility());
        click(preview, R.id.actionBarOkButton);
        PostIdolMediaActivity_ post = next(preview);
        click(post, R.id.post_star_name_RelativeLayout);
        shadowOf(dialog()).clickOnItem(0);
        IdolGroup group = CentralRepository_.getInstance_(root).getIdolGroups().get(0);
        assertEquals(group.getName(), ((TextView) post.findViewById(R.id.post_star_name_textView)).getText());
        ((EditText) post.findViewById(R.id.post_photo_limited_editText)).setText("Sunset stage");
        click(post, R.id.actionBarOkButton);
        assertTrue(post.isFinishing());
        Item found = search("Sunset stage").get(0);
        assertTrue(found.isGif());
        assertEquals(group.getId(), found.getGroupId());
        shadowOf(root).receiveResult(preview.getIntent(), Activity.RESULT_OK, shadowOf(post).getResultIntent());
        settle();
        List<Fragment> fragments = root.getSupportFragmentManager().getFragments();
        IdolMediaFragment page = (IdolMediaFragment) fragments.get(fragments.size() - 1);
        assertEquals(found.getId(), ((Item) page.getArguments().getParcelable("item")).getId());
    }

    @Test
    public void postWithoutGroupIsRefused() throws Exception {
        PostIdolMediaActivity_ post = open(PostIdolMediaActivity_.class,
                PostIdolMediaActivity_.intent(startApp()).filePath(photo("photo1.png").getPath()).get());
        ((EditText) post.findViewById(R.id.post_photo_limited_editText)).setText("No group here");
        click(post, R.id.actionBarOkButton);
        assertFalse(post.isFinishing());
        assertEquals("Choose the group first.", ShadowToast.getTextOfLatestToast());
    }

    /** The writer edits her item's title (requestPutItem), then deletes it (requestDeleteItem). */
    @Test
    public void editThenDelete() throws Exception {
        RootFragmentActivity_ root = startApp();
        login("hana@example.com", "hana1234");
        Item item = search("Starlight showcase").get(0);
        PostIdolMediaActivity_ edit = open(PostIdolMediaActivity_.class, PostIdolMediaActivity_.intent(root).item(item).get());
        EditText title = (EditText) edit.findViewById(R.id.post_photo_limited_editText);
        assertEquals("Starlight showcase", title.getText().toString());
        title.setText("Second title");
        click(edit, R.id.actionBarOkButton);
        assertEquals(item.getId(), search("Second title").get(0).getId());

        PostIdolMediaActivity_ delete = open(PostIdolMediaActivity_.class, PostIdolMediaActivity_.intent(root).item(item).get());
        click(delete, R.id.post_delete_textView);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(shadowOf(delete).getResultIntent().getBooleanExtra("deleted", false));
        assertTrue(search("Second title").isEmpty());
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
        shadowOf(dialog()).clickOnItem(0);
        settle();
        assertEquals("Best stage photo", ((TextView) vote.findViewById(R.id.vote_title_text_view)).getText());
        click(vote, R.id.signup_action_button_text_view);
        IntentForResult pick = shadowOf(vote).getNextStartedActivityForResult();
        shadowOf(vote).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo("photo2.png")));
        click(vote, R.id.signup_action_button_text_view);
        assertEquals("Your photo is entered in the vote.", shadowOf(dialog()).getMessage());
        assertEquals(1, new VoteRestClient_().getVotes().getList(IdolGroup.class).get(0).getMembers().size());

        PostVoteActivity_ again = voteFromSideMenu(root);
        shadowOf(dialog()).clickOnItem(0);
        settle();
        click(again, R.id.actionBarUseButton);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(again.isFinishing());
        assertTrue(new VoteRestClient_().getVotes().getList(IdolGroup.class).get(0).getMembers().isEmpty());
    }
}
