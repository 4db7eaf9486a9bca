/*
 * Robolectric tests of the join screen. A logged-out user taps the feed button, then a button in
 * the login popup that opens JoinActivity_. One test joins by email with a profile photo. One
 * checks the email and password errors that appear while typing. Two join through Twitter and
 * Facebook with a sign-in profile stubbed by SignInTestAccess, which the tests clear again in
 * finally.
 */
package kr.cysavik.photoping.android.module.account;

import static kr.cysavik.photoping.android.AppTestSupport.next;
import static kr.cysavik.photoping.android.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import kr.cysavik.photoping.android.AppTestSupport;
import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.setting.SettingMainActivity_;
import kr.cysavik.photoping.android.module.setting.SettingTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.signin.SignInTestAccess;
import stubs.signin.SocialSignIn;

@RunWith(RobolectricTestRunner.class)
public class JoinTest {

    /** The feed tab asks a logged-out user to log in; the popup's button opens JoinActivity_. */
    private static JoinActivity_ openJoin(RootFragmentActivity_ root, int button) {
        root.findViewById(R.id.fragment2_feedButton).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        settle();
        // next returns the activity the root just started, typed as whatever the caller expects,
        // here JoinActivity_.
        return next(root);
    }

    /**
     * Settles after each edit, because the tests read error messages and button state right after
     * typing.
     */
    private static void type(TextView view, String text) {
        view.setText(text);
        settle();
    }

    private static CentralRepository repository(Activity activity) {
        return CentralRepository_.getInstance_(activity);
    }

    @Test
    public void joinsByEmailWithPhotoAndLogsIn() {
        RootFragmentActivity_ root = AppTestSupport.startApp();
        JoinActivity_ join = openJoin(root, R.id.loginJoinButton);
        join.findViewById(R.id.join_profile_optimal_resolution_image_view).performClick();
        // The photo tap starts an activity for a result; the test answers that same intent with
        // RESULT_OK and a file URI, as a picker would.
        Intent pick = shadowOf(join).getNextStartedActivityForResult().intent;
        shadowOf(join).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/photos/photo1.png"))));
        type(join.joinEmailEditText, "new@example.com");
        type(join.joinPasswordEditText, "secret12");
        // With email and password filled but no nickname, the join button stays disabled.
        assertFalse(join.findViewById(R.id.join_button).isEnabled());
        type(join.joinNickNameLimitedEditText, "newbie");
        // The counter shows typed length over the limit: "newbie" has 6 characters and the limit
        // is 12, so "6/12".
        assertEquals("6/12", join.joinNickNameLimitedCountTextView.getText().toString());
        assertTrue(join.findViewById(R.id.join_button).isEnabled());

        join.findViewById(R.id.join_button).performClick();
        settle();
        // A successful join logs the user in with the chosen nickname and photo, and finishes the
        // join activity.
        assertTrue(repository(join).isLoggedIn());
        assertEquals("newbie", repository(join).getAccount().getNickname());
        assertNotNull(repository(join).getAccount().getPhoto());
        assertTrue(join.isFinishing());
    }

    @Test
    public void checksShowMalformedOrUsedEmailAndShortPassword() {
        JoinActivity_ join = openJoin(AppTestSupport.startApp(), R.id.loginJoinButton);
        // A malformed address shows the malformed-email string. A well-formed but taken address
        // shows the server's "used already" text instead.
        type(join.joinEmailEditText, "not-an-email");
        assertEquals(join.getString(R.string.join_email_malformed), join.joinEmailErrorMessageTextView.getText().toString());
        type(join.joinEmailEditText, "hana@example.com");
        assertEquals(View.VISIBLE, join.joinEmailErrorMessageTextView.getVisibility());
        assertEquals("This email is used already.", join.joinEmailErrorMessageTextView.getText().toString());
        // "abc" is too short for a password, so its error view shows.
        type(join.joinPasswordEditText, "abc");
        assertEquals(View.VISIBLE, join.joinPasswordErrorMessageTextView.getVisibility());
        type(join.joinNickNameLimitedEditText, "fresh");
        // While errors remain, a filled nickname still leaves the join button disabled.
        assertFalse(join.findViewById(R.id.join_button).isEnabled());
    }

    @Test
    public void joinsByTwitterWithTheSignedInToken() {
        // Stubs the Twitter sign-in with a profile for the join to use; finally sets it back to
        // null so later tests start without it.
        SignInTestAccess.signIn("twitter", new SocialSignIn.Profile("twitter-token-new", "tweeter", "tweeter@example.com", null));
        try {
            JoinActivity_ join = openJoin(AppTestSupport.startApp(), R.id.loginTwitterButton);
            assertTrue(join.twitter);
            // A Twitter join hides the password section and takes the nickname from the signed-in
            // profile.
            assertEquals(View.GONE, join.joinPasswordLinearLayout.getVisibility());
            join.findViewById(R.id.join_button).performClick();
            settle();
            assertEquals("tweeter", repository(join).getAccount().getNickname());
        } finally {
            SignInTestAccess.signIn("twitter", null);
        }
    }

    @Test
    public void joinsByFacebookAndShowsTheLinkInSocialConnections() {
        SignInTestAccess.signIn("facebook", new SocialSignIn.Profile("facebook-token-new", "fbfan", "fbfan@example.com", null));
        try {
            RootFragmentActivity_ root = AppTestSupport.startApp();
            JoinActivity_ join = openJoin(root, R.id.loginFacebookButton);
            assertTrue(join.facebook);
            join.findViewById(R.id.join_button).performClick();
            settle();
            assertEquals("fbfan", repository(join).getAccount().getNickname());

            // After a Facebook join, the settings screen's social connections dialog names the
            // Facebook nickname and shows the other two networks as not connected.
            SettingMainActivity_ settings = SettingTest.openSettings(root);
            settings.findViewById(R.id.socialConnectionRelativeLayout).performClick();
            assertEquals("Facebook: fbfan\nTwitter: not connected\nWeibo: not connected",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            SignInTestAccess.signIn("facebook", null);
        }
    }
}
