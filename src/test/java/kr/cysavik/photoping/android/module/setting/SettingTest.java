/*
 * Drives the settings screens through the UI under Robolectric. Each test calls openSettings(),
 * which starts the app, logs in as hana and taps through the side menu to settings. Each test then
 * clicks views and checks three things: the repository's login state, the dialogs and toasts the
 * screens show, and the activity started next. AppTestSupport.login throws AssertionError when a
 * login fails, so a later login call proves which password is in force.
 */
package kr.cysavik.photoping.android.module.setting;

import static kr.cysavik.photoping.android.AppTestSupport.next;
import static kr.cysavik.photoping.android.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import kr.cysavik.photoping.android.AppTestSupport;
import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests keep their screens in locals and share no fields.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /** Logged in as hana, through the side menu's settings entry. */
    private static SettingMainActivity_ openSettings() {
        RootFragmentActivity_ root = AppTestSupport.startApp();
        AppTestSupport.login("hana@example.com", "hana1234");
        return openSettings(root);
    }

    /** The side menu's settings entry on the root screen. */
    public static SettingMainActivity_ openSettings(RootFragmentActivity_ root) {
        // The menu is opened and settled before its settings header exists to be clicked;
        // next(root) then yields the settings activity that click started.
        root.findViewById(R.id.menuRelativeLayout).performClick();
        settle();
        root.findViewById(R.id.categoryHeaderSettingLayout).performClick();
        settle();
        return next(root);
    }

    /**
     * Reads the stored login state from CentralRepository instead of the screen, so logout and
     * withdrawal are checked where they take effect.
     */
    private static boolean loggedIn(SettingMainActivity_ settings) {
        return CentralRepository_.getInstance_(settings).isLoggedIn();
    }

    /**
     * The cast expects an android.app.AlertDialog; any other dialog type fails with
     * ClassCastException.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void showsSocialNamesAndLogsOutToRoot() {
        SettingMainActivity_ settings = openSettings();
        assertEquals(View.VISIBLE, settings.accountSettingLinearLayout.getVisibility());
        settings.findViewById(R.id.socialConnectionRelativeLayout).performClick();
        // The social connection dialog opens without settle(); its message must include hana's
        // Facebook name.
        assertTrue(shadowOf(latestDialog()).getMessage().toString().contains("Facebook: hana"));

        // Logging out clears the stored login, starts the root activity and finishes settings; all
        // three are checked after settle().
        settings.findViewById(R.id.logoutRelativeLayout).performClick();
        settle();
        assertFalse(loggedIn(settings));
        assertEquals(RootFragmentActivity_.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void withdrawnAccountCannotLogIn() {
        SettingMainActivity_ settings = openSettings();
        settings.findViewById(R.id.withdrawRelativeLayout).performClick();
        // The withdrawal only happens through the confirm dialog's positive button.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(loggedIn(settings));
        // In the stub server, DELETE /me/ drops the account and its password, so the login route
        // no longer finds this email and AppTestSupport.login fails.
        assertThrows(AssertionError.class, () -> AppTestSupport.login("hana@example.com", "hana1234"));
    }

    @Test
    public void alarmFlagRoundTrip() {
        SettingMainActivity_ settings = openSettings();
        settings.findViewById(R.id.notificationSettingRelativeLayout).performClick();
        SettingNotificationActivity_ notification = next(settings);
        // The like box starts checked: the stub server answers all flags on for an account with
        // none stored.
        assertTrue(notification.likeCheckBox.isChecked());
        notification.likeCheckBox.performClick();
        settle();
        // The notification button opens a new activity that must load the flags again, so an
        // unchecked box proves the change was stored.
        notification.finish();

        settings.findViewById(R.id.notificationSettingButton).performClick();
        SettingNotificationActivity_ reopened = next(settings);
        assertFalse(reopened.likeCheckBox.isChecked());
        // Only the like flag changed; fan staying checked shows the other flags were kept.
        assertTrue(reopened.fanCheckBox.isChecked());
    }

    /**
     * Fills all three fields, submits, and returns the same activity so the call can wrap
     * next(settings).
     */
    private static SettingPasswordChangeActivity_ enter(SettingPasswordChangeActivity_ change, String current, String next, String confirm) {
        change.currentPasswordEditText.setText(current);
        change.newPasswordEditText.setText(next);
        change.newPasswordConfirmEditText.setText(confirm);
        change.confirmButton.performClick();
        settle();
        return change;
    }

    @Test
    public void changesPasswordAfterTheServerChecksTheCurrentOne() {
        SettingMainActivity_ settings = openSettings();
        settings.findViewById(R.id.passwordChangeRelativeLayout).performClick();
        SettingPasswordChangeActivity_ change = next(settings);
        assertEquals(View.VISIBLE, change.currentPasswordLinearLayout.getVisibility());
        enter(change, "wrong", "fresh5678", "fresh5678");
        // This is the stub password route's message for a wrong prevPW; the screen stays open so
        // the user can retry.
        assertEquals("The current password is wrong.", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());

        enter(change, "hana1234", "fresh5678", "fresh5678");
        assertTrue(change.isFinishing());
        // Succeeds only if the new password was stored.
        AppTestSupport.login("hana@example.com", "fresh5678");
    }

    @Test
    public void refusesMismatchedNewPasswords() {
        SettingMainActivity_ settings = openSettings();
        settings.findViewById(R.id.passwordChangeRelativeLayout).performClick();
        SettingPasswordChangeActivity_ change = enter(next(settings), "hana1234", "fresh5678", "fresh0000");
        // The mismatch is refused with the app's own string, and the old password still logs in
        // afterwards.
        assertEquals(change.getString(R.string.setting_password_mismatch), ShadowToast.getTextOfLatestToast());
        AppTestSupport.login("hana@example.com", "hana1234");
    }
}
