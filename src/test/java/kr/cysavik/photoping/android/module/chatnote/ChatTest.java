/*
 * Robolectric tests of idol chat and private messages. loggedIn resets the server and logs a test
 * user in before launching, openMessages reaches the message list through the side menu header,
 * and row builds a list row through the adapter. send types and submits in any fragment that has
 * the shared comment box. The tests cover posting, liking, reporting and deleting chat lines, and
 * the message list's badges, dates and block toggle. They also cover sending in a conversation,
 * including to a user who blocked the sender.
 */
package kr.cysavik.photoping.android.module.chatnote;

import static kr.cysavik.photoping.android.AppTestSupport.settle;
import static kr.cysavik.photoping.android.AppTestSupport.texts;
import static kr.cysavik.photoping.android.module.idol.IdolTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import kr.cysavik.photoping.android.AppTestSupport;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.idol.IdolFragment;
import kr.cysavik.photoping.android.module.intro.IntroStartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    static RootFragmentActivity_ loggedIn(String name) {
        AppTestSupport.resetServer();
        AppTestSupport.login(name + "@example.com", name + "1234");
        return AppTestSupport.launch();
    }

    static MessageListFragment openMessages(RootFragmentActivity_ root) {
        root.findViewById(R.id.menuRelativeLayout).performClick();
        settle();
        root.findViewById(R.id.categoryHeaderMessageLayout).performClick();
        settle();
        return shown(root, MessageListFragment.class);
    }

    /**
     * The parent passed is the pull-to-refresh list's inner ListView, the view the adapter's rows
     * belong to.
     */
    static View row(MessageListFragment list, int position) {
        return list.adapter.getView(position, null, list.pullToRefreshListView.getRefreshableView());
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Works for both ChatFragment and MessageFragment, since both carry commentEditText and
     * commentSendButton.
     */
    static void send(Fragment fragment, String text) {
        ((EditText) fragment.getView().findViewById(R.id.commentEditText)).setText(text);
        fragment.getView().findViewById(R.id.commentSendButton).performClick();
        settle();
    }

    @Test
    public void idolChatPostsLikesReportsAndDeletesLines() {
        RootFragmentActivity_ root = loggedIn("hana");
        // Position 2 of the intro ranking grid opens an idol page whose chat starts with two
        // lines.
        IntroStartTest.rankingGrid(root).performItemClick(null, 2, 0);
        settle();
        shown(root, IdolFragment.class).getView().findViewById(R.id.idolChatButton).performClick();
        settle();
        ChatFragment chat = shown(root, ChatFragment.class);
        assertEquals(Arrays.asList("Starlight fighting!", "Who is going to the concert?"), Arrays.asList(chat.chats.get(0).getText(), chat.chats.get(1).getText()));

        // A single space is not posted, so the chat keeps its two lines; real text becomes the
        // third line.
        send(chat, " ");
        assertEquals(2, chat.chats.size());
        send(chat, "Go Starlight");
        assertEquals("Go Starlight", chat.chats.get(2).getText());

        View line = chat.adapter.getView(0, null, chat.listView);
        line.findViewById(R.id.talkLikeButton).performClick();
        settle();
        assertTrue(chat.chats.get(0).isLiked());
        assertEquals(View.GONE, line.findViewById(R.id.talkDeleteButton).getVisibility());
        line.findViewById(R.id.talkReportButton).performClick();
        settle();
        // Reporting the line shows a dialog that thanks the user.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Reported. Thank you."));

        // The line hana just posted, at index 2, has a delete button, and deleting it brings the
        // chat back to two lines.
        chat.adapter.getView(2, null, chat.listView).findViewById(R.id.talkDeleteButton).performClick();
        settle();
        assertEquals(2, chat.chats.size());
    }

    @Test
    public void messageListShowsBadgeAndTodayYesterdayOrOlderDate() {
        RootFragmentActivity_ root = loggedIn("hana");
        MessageListFragment list = openMessages(root);
        assertEquals(2, list.adapter.getCount());
        // Row 0 shows sender, last text, time and an unread count of 2. Row 1, from yesterday,
        // reads "Yesterday 20:00" with its count badge hidden.
        assertTrue(texts(row(list, 0)).containsAll(Arrays.asList("minho", "Are you there?", "09:05", "2")));
        assertTrue(texts(row(list, 1)).containsAll(Arrays.asList("jisoo", "See you tomorrow", "Yesterday 20:00")));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.chatListCountTextView).getVisibility());

        AppTestSupport.login("jisoo@example.com", "jisoo1234");
        list = openMessages(root);
        // For jisoo, row 1 is 40 days old and shows a plain yyyy.MM.dd date. The expected date is
        // built with the same format from today minus 40 days.
        Calendar older = Calendar.getInstance();
        older.add(Calendar.DAY_OF_YEAR, -40);
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(older.getTime()), text(row(list, 1), R.id.chatListDateTextView));
    }

    @Test
    public void blockThenUnblock() {
        MessageListFragment list = openMessages(loggedIn("hana"));
        // The edit button shows the block toggles; the first tap turns "Block" into "Unblock" with
        // an image, and the second restores it.
        list.getView().findViewById(R.id.messageListEditButton).performClick();
        assertEquals("Block", text(row(list, 1), R.id.messageListBlockButtonTitle));

        row(list, 1).findViewById(R.id.chatListBlockLinearLayout).performClick();
        settle();
        assertEquals("Unblock", text(row(list, 1), R.id.messageListBlockButtonTitle));
        assertNotNull(((ImageView) row(list, 1).findViewById(R.id.chatListBlockImageView)).getDrawable());

        row(list, 1).findViewById(R.id.chatListBlockLinearLayout).performClick();
        settle();
        assertEquals("Block", text(row(list, 1), R.id.messageListBlockButtonTitle));
        assertNull(((ImageView) row(list, 1).findViewById(R.id.chatListBlockImageView)).getDrawable());
    }

    @Test
    public void conversationSendsAndRaisesTheOtherUsersCount() {
        RootFragmentActivity_ root = loggedIn("hana");
        MessageListFragment list = openMessages(root);
        row(list, 0).performClick();
        settle();
        // Row 0 opens the conversation with minho, which holds two messages starting with his
        // greeting.
        MessageFragment conversation = shown(root, MessageFragment.class);
        assertEquals("Hi hana!", conversation.messages.get(0).getText());
        assertEquals(2, conversation.messages.size());

        send(conversation, "Hello minho");
        assertEquals(3, conversation.messages.size());
        assertEquals("Hello minho", conversation.messages.get(2).getText());

        // Logged in as minho, the list shows hana's new message on top with an unread count of 1.
        AppTestSupport.login("minho@example.com", "minho1234");
        list = openMessages(root);
        assertTrue(texts(row(list, 0)).containsAll(Arrays.asList("hana", "Hello minho", "1")));
    }

    @Test
    public void messageToAUserWhoBlockedYouIsRefused() {
        RootFragmentActivity_ root = loggedIn("hana");
        row(openMessages(root), 1).performClick();
        settle();
        MessageFragment conversation = shown(root, MessageFragment.class);
        send(conversation, "Hello?");
        // Row 1's user blocked hana, so the message is refused: the conversation keeps its single
        // message and a dialog explains why.
        assertEquals(1, conversation.messages.size());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("This user does not accept your messages."));
    }
}
