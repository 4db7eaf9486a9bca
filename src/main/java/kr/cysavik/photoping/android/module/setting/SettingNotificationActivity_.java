/*
 * Extends SettingNotificationActivity to supply its dependencies, bind its notification checkboxes
 * and move some methods onto other threads. onCreate injects the inflater, REST client and central
 * repository, runs super.onCreate, then sets the notification settings layout. Any setContentView
 * call fires onViewChanged, which fills the eight checkbox fields and the action bar fragment and
 * then calls baseFragmentActivityAfterViews and init. Spinner changes and checkbox updates are
 * posted to a main-looper handler, while the two alarm-flag requests run on BackgroundExecutor.
 * The static callSuper helpers give other classes in the package access to the superclass bodies
 * that these overrides replace.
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
import android.widget.CheckBox;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingNotificationActivity_ extends SettingNotificationActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; firing it from setContentView is what makes onViewChanged run.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler, so UI updates posted from background work land on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    static void callSuperDismissSpinner(SettingNotificationActivity_ activity) {
        activity.superDismissSpinner();
    }

    static void callSuperShowSpinner(SettingNotificationActivity_ activity) {
        activity.superShowSpinner();
    }

    /**
     * Passes the array straight to the varargs superUpdateCheckBox, which accepts an array in
     * place of separate arguments.
     */
    static void callSuperUpdateCheckBox(SettingNotificationActivity_ activity, CheckBox[] checkBoxes) {
        activity.superUpdateCheckBox(checkBoxes);
    }

    static void callSuperRequestPostAlarmFlag(SettingNotificationActivity_ activity) {
        activity.superRequestPostAlarmFlag();
    }

    static void callSuperRequestGetAlarmFlag(SettingNotificationActivity_ activity) {
        activity.superRequestGetAlarmFlag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_, so the listener registered there attaches to
        // this instance, and it is swapped back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged through the overridden setContentView.
        setContentView(R.layout.activity_setting_notification);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Dependencies are assigned before afterInject and before super.onCreate, so code in those
        // methods can use them.
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the content is in place, so the findViewById calls in onViewChanged can
        // succeed.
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
     * Each intent overload wraps a different source (Context, platform Fragment or support
     * Fragment) in the same builder type.
     */
    public static SettingNotificationActivity_$IntentBuilder_ intent(Context context) {
        return new SettingNotificationActivity_$IntentBuilder_(context);
    }

    public static SettingNotificationActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new SettingNotificationActivity_$IntentBuilder_(fragment);
    }

    public static SettingNotificationActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SettingNotificationActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDKs older than Eclair, and only for a first back press (repeat count 0), is
        // onBackPressed called by hand; super.onKeyDown always runs and its result is returned.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The checkbox lookups are not null-checked; a checkbox missing from the layout leaves its
        // field null.
        fanCheckBox = ((CheckBox) hasViews.findViewById(R.id.fanCheckBox));
        chatCheckBox = ((CheckBox) hasViews.findViewById(R.id.chatCheckBox));
        noticeCheckBox = ((CheckBox) hasViews.findViewById(R.id.noticeCheckBox));
        followCheckBox = ((CheckBox) hasViews.findViewById(R.id.followCheckBox));
        messageCheckBox = ((CheckBox) hasViews.findViewById(R.id.messageCheckBox));
        likeCheckBox = ((CheckBox) hasViews.findViewById(R.id.likeCheckBox));
        popularCheckBox = ((CheckBox) hasViews.findViewById(R.id.popularCheckBox));
        commentCheckBox = ((CheckBox) hasViews.findViewById(R.id.commentCheckBox));
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.actionBarFragment));
        // The checkbox fields are filled before these hooks run, so init can use them.
        baseFragmentActivityAfterViews();
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        // Returns null when the support fragment manager holds no fragment with this id.
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public void showSpinner() {
        // Both spinner methods only post and return; the change happens on a later main-loop turn.
        handler_.post(new SettingNotificationActivity_$2(this));
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new SettingNotificationActivity_$1(this));
    }

    @Override
    public void updateCheckBox(CheckBox[] checkBoxes) {
        // The checkbox update is posted to the main thread, so it can be called from background
        // request code.
        handler_.post(new SettingNotificationActivity_$3(this, checkBoxes));
    }

    @Override
    public void requestPostAlarmFlag() {
        // Queued on BackgroundExecutor and returns at once; the first string passed names the task
        // after its method.
        BackgroundExecutor.execute(new SettingNotificationActivity_$4(this, "requestPostAlarmFlag", 0, ""));
    }

    @Override
    public void requestGetAlarmFlag() {
        // The get request is queued the same way as the post request and is named after its own
        // method.
        BackgroundExecutor.execute(new SettingNotificationActivity_$5(this, "requestGetAlarmFlag", 0, ""));
    }

    private void superDismissSpinner() {
        super.dismissSpinner();
    }

    private void superShowSpinner() {
        super.showSpinner();
    }

    /**
     * Declared varargs to match the superclass method; the callSuper helper forwards an array into
     * it.
     */
    private void superUpdateCheckBox(CheckBox... checkBoxes) {
        super.updateCheckBox(checkBoxes);
    }

    private void superRequestPostAlarmFlag() {
        super.requestPostAlarmFlag();
    }

    private void superRequestGetAlarmFlag() {
        super.requestGetAlarmFlag();
    }

}
