/*
 * Extends SettingPasswordChangeActivity to inject its REST clients and repository, bind the
 * password form and move some methods onto other threads. onCreate injects dependencies before
 * super.onCreate and then sets the password change layout. Any setContentView call fires
 * onViewChanged, which binds the layout, the three password fields and the confirm button,
 * attaches a click listener to that button, and then calls baseFragmentActivityAfterViews and
 * init. The spinner methods and completeSetPassword are posted to a main-looper handler, and
 * requestPostSetPassword runs on BackgroundExecutor with the password it receives. The static
 * callSuper helpers reach the superclass bodies that the overrides replace.
 */
package kr.cysavik.photoping.android.module.setting;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.module.account.HttpsAccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingPasswordChangeActivity_ extends SettingPasswordChangeActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that drives onViewChanged whenever content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler, so completion and spinner updates run on the UI thread even when
     * requested from the background task.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    static void callSuperDismissSpinner(SettingPasswordChangeActivity_ activity) {
        activity.superDismissSpinner();
    }

    static void callSuperShowSpinner(SettingPasswordChangeActivity_ activity) {
        activity.superShowSpinner();
    }

    static void callSuperCompleteSetPassword(SettingPasswordChangeActivity_ activity) {
        activity.superCompleteSetPassword();
    }

    /**
     * Forwards the password unchanged to the private bridge, which calls the superclass request
     * body that the override replaces.
     */
    static void callSuperRequestPostSetPassword(SettingPasswordChangeActivity_ activity, Account.Password password) {
        activity.superRequestPostSetPassword(password);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ target this instance's notifier, and the
        // restore after super.onCreate keeps other objects from registering on it later.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_setting_password_change);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // Both an HTTPS client and a plain account client are injected before afterInject, so
        // either is ready when the superclass code runs.
        httpsAccountRestClient = new HttpsAccountRestClient_();
        accountRestClient = new AccountRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after super.setContentView, so the view lookups see the new layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The intent overloads differ only in whether a Context, a platform Fragment or a support
     * Fragment starts the builder.
     */
    public static SettingPasswordChangeActivity_$IntentBuilder_ intent(Context context) {
        return new SettingPasswordChangeActivity_$IntentBuilder_(context);
    }

    public static SettingPasswordChangeActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new SettingPasswordChangeActivity_$IntentBuilder_(fragment);
    }

    public static SettingPasswordChangeActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SettingPasswordChangeActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pre-Eclair SDKs get a manual onBackPressed on the first back press (repeat count 0); the
        // key event is still passed to super.onKeyDown.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        currentPasswordLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.currentPasswordLinearLayout));
        // The confirm button is looked up twice: once for the field and again below for the
        // null-checked listener binding.
        confirmButton = ((Button) hasViews.findViewById(R.id.confirmButton));
        currentPasswordEditText = ((EditText) hasViews.findViewById(R.id.currentPasswordEditText));
        newPasswordEditText = ((EditText) hasViews.findViewById(R.id.newPasswordEditText));
        newPasswordConfirmEditText = ((EditText) hasViews.findViewById(R.id.newPasswordConfirmEditText));
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.actionBarFragment));
        {
            View view = hasViews.findViewById(R.id.confirmButton);
            // Without this view no click listener is attached, and nothing fails.
            if (view!= null) {
                view.setOnClickListener(new SettingPasswordChangeActivity_$1(this));
            }
        }
        // Runs last, after the form fields and listener are bound, so init can use them.
        baseFragmentActivityAfterViews();
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        // Returns null if the support fragment manager has no fragment with this id.
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new SettingPasswordChangeActivity_$2(this));
    }

    @Override
    public void showSpinner() {
        handler_.post(new SettingPasswordChangeActivity_$3(this));
    }

    @Override
    public void completeSetPassword() {
        // Posted rather than run directly, so the background password request can call it and the
        // UI work still happens on the main thread.
        handler_.post(new SettingPasswordChangeActivity_$4(this));
    }

    @Override
    public void requestPostSetPassword(Account.Password password) {
        // Returns at once; the password object is handed to the queued task, which runs the
        // request on BackgroundExecutor.
        BackgroundExecutor.execute(new SettingPasswordChangeActivity_$5(this, "", 0, "", password));
    }

    private void superDismissSpinner() {
        super.dismissSpinner();
    }

    private void superShowSpinner() {
        super.showSpinner();
    }

    private void superCompleteSetPassword() {
        super.completeSetPassword();
    }

    private void superRequestPostSetPassword(Account.Password password) {
        // Private bridge to the superclass request body, reached from outside through
        // callSuperRequestPostSetPassword.
        super.requestPostSetPassword(password);
    }

}
