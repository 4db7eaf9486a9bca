/*
 * Extends SettingMainActivity to fill in its dependencies, bind its views and send some methods to
 * other threads. onCreate injects the inflater, REST client and central repository before
 * super.onCreate runs, then sets the main settings layout. Every setContentView overload fires
 * onViewChanged, which looks up views, attaches click listeners and then calls
 * baseFragmentActivityAfterViews and init. showSpinner and dismissSpinner are posted to a
 * main-looper handler, and requestLogout is handed to BackgroundExecutor. The static callSuper
 * helpers let other classes in the package reach the superclass bodies that these overrides
 * replace.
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
import android.widget.LinearLayout;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingMainActivity_ extends SettingMainActivity implements HasViews, OnViewChangedListener {

    /**
     * Belongs to this instance only; the setContentView overloads fire it so that onViewChanged
     * runs once content exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Package-level access to the private superShowSpinner, because the public showSpinner
     * override only posts and never runs the superclass body itself.
     */
    static void callSuperShowSpinner(SettingMainActivity_ activity) {
        activity.superShowSpinner();
    }

    static void callSuperDismissSpinner(SettingMainActivity_ activity) {
        activity.superDismissSpinner();
    }

    static void callSuperRequestLogout(SettingMainActivity_ activity) {
        activity.superRequestLogout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the current one, so the
        // registerOnViewChangedListener call in init_ attaches to it; the old notifier is kept for
        // restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Injection runs first, so the fields are already set when the superclass onCreate code
        // runs.
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations made by other objects off this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the restore; the overridden setContentView still fires onViewChanged through
        // the instance field.
        setContentView(R.layout.activity_setting_main);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        // Called only after every injected field above is assigned.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after super.setContentView, so the lookups in onViewChanged find the newly set
        // views.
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
     * The three intent overloads differ only in the source passed to the builder: a Context, a
     * platform Fragment or a support Fragment.
     */
    public static SettingMainActivity_$IntentBuilder_ intent(Context context) {
        return new SettingMainActivity_$IntentBuilder_(context);
    }

    public static SettingMainActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new SettingMainActivity_$IntentBuilder_(fragment);
    }

    public static SettingMainActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SettingMainActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before Eclair the platform has no automatic onBackPressed, so the first press of the
        // back key (repeat count 0) calls it here; the event still goes on to super.onKeyDown,
        // whose result is returned.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        accountSettingLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.accountSettingLinearLayout));
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.actionBarFragment));
        {
            View view = hasViews.findViewById(R.id.notificationSettingRelativeLayout);
            // A view missing from the layout is skipped silently and gets no listener; each view
            // that exists gets its own listener object bound to this activity.
            if (view!= null) {
                view.setOnClickListener(new SettingMainActivity_$1(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.logoutRelativeLayout);
            if (view!= null) {
                view.setOnClickListener(new SettingMainActivity_$2(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.socialConnectionRelativeLayout);
            if (view!= null) {
                view.setOnClickListener(new SettingMainActivity_$3(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.passwordChangeRelativeLayout);
            if (view!= null) {
                view.setOnClickListener(new SettingMainActivity_$4(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.withdrawRelativeLayout);
            if (view!= null) {
                view.setOnClickListener(new SettingMainActivity_$5(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.notificationSettingButton);
            if (view!= null) {
                view.setOnClickListener(new SettingMainActivity_$6(this));
            }
        }
        // Runs after every field and listener is bound, so both hooks can rely on them.
        baseFragmentActivityAfterViews();
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        // Looks the fragment up in the support fragment manager; the result is null if no fragment
        // has that id.
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public void showSpinner() {
        // Posting means the spinner changes on a later main-loop turn, not before this returns,
        // even when called on the UI thread.
        handler_.post(new SettingMainActivity_$7(this));
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new SettingMainActivity_$8(this));
    }

    @Override
    public void requestLogout() {
        // Returns at once; the logout request itself runs on BackgroundExecutor.
        BackgroundExecutor.execute(new SettingMainActivity_$9(this, "", 0, ""));
    }

    /**
     * The private bridges call the superclass bodies that the public overrides hide.
     */
    private void superShowSpinner() {
        super.showSpinner();
    }

    private void superDismissSpinner() {
        super.dismissSpinner();
    }

    private void superRequestLogout() {
        super.requestLogout();
    }

}
