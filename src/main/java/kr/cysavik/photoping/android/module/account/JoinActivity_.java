/*
 * Extends JoinActivity with AndroidAnnotations wiring: it injects launch extras and collaborators,
 * binds views and click and text listeners, and moves work between threads. onCreate registers
 * this activity with a view-change notifier, injects fields, then runs the base onCreate; the
 * later setContentView fires onViewChanged, which looks up views and attaches listeners before
 * calling the base after-views hooks. UI-facing overrides re-post the superclass method onto the
 * main thread through handler_. The request* overrides run the superclass method on
 * BackgroundExecutor instead. Launch extras are read in injectExtras_ and read again whenever
 * setIntent supplies a new Intent.
 */
package kr.cysavik.photoping.android.module.account;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Error;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.BackgroundExecutor.Task;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JoinActivity_
    extends JoinActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared with JoinActivity_$IntentBuilder_, which writes them, and with
     * injectExtras_, which reads them; a key changed on one side only would silently leave the
     * field at its default.
     */
    public final static String FACEBOOK_EXTRA = "facebook";
    public final static String NICKNAME_EXTRA = "nickname";
    public final static String TWITTER_EXTRA = "twitter";
    public final static String WEIBO_EXTRA = "weibo";
    public final static String PHOTO_URL_EXTRA = "photoUrl";
    public final static String EMAIL_EXTRA = "email";
    /**
     * Collects the listeners registered while onCreate swaps it in as the current notifier;
     * setContentView later tells them the views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    // Runs the UI callbacks on the main thread
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * The order matters: fields must be injected before super.onCreate uses them, and views can
     * only be bound after setContentView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so registerOnViewChangedListener inside
        // init_ lands on it; the previous one is saved to be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the saved notifier back so that later registrations elsewhere do not reach this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers notifyViewChanged and so onViewChanged; every view field stays null until this
        // line has run.
        setContentView(R.layout.activity_join);
    }

    /**
     * Runs before any view exists, so afterInject can use the extras and the clients but not the
     * view fields.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        httpsAccountRestClient = new HttpsAccountRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        // Called last, once extras, inflater, both REST clients and centralRepository are set.
        afterInject();
    }

    /**
     * Each setContentView variant notifies listeners after the base call, so onViewChanged runs
     * again on every content change.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
     * Each overload returns a new builder whose Intent targets this class, matching the three
     * builder constructors.
     */
    public static JoinActivity_$IntentBuilder_ intent(Context context) {
        return new JoinActivity_$IntentBuilder_(context);
    }

    public static JoinActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new JoinActivity_$IntentBuilder_(fragment);
    }

    public static JoinActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new JoinActivity_$IntentBuilder_(supportFragment);
    }

    /**
     * On SDK versions below Eclair, a first (non-repeated) back press calls onBackPressed; the
     * event still goes on to the base onKeyDown in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds every view field from the new content and then attaches listeners; a view missing from
     * the layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        joinEmailEditText = ((EditText) hasViews.findViewById(R.id.join_email_edit_text));
        joinNickNameLimitedEditText = ((EditText) hasViews.findViewById(R.id.join_nick_name_limited_edit_text));
        joinNicknameErrorMessageTextView = ((TextView) hasViews.findViewById(R.id.join_nickname_error_message_text_view));
        termsRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.terms_relative_layout));
        joinNickNameLimitedCountTextView = ((TextView) hasViews.findViewById(R.id.join_nick_name_limited_count_text_view));
        joinPasswordErrorMessageTextView = ((TextView) hasViews.findViewById(R.id.join_password_error_message_text_view));
        joinEmailImageView = ((ImageView) hasViews.findViewById(R.id.join_email_image_view));
        registerEmailWarningMessageTextView = ((TextView) hasViews.findViewById(R.id.register_email_warning_message_text_view));
        joinEmailErrorMessageTextView = ((TextView) hasViews.findViewById(R.id.join_email_error_message_text_view));
        joinPasswordEditText = ((EditText) hasViews.findViewById(R.id.join_password_edit_text));
        joinPasswordImageView = ((ImageView) hasViews.findViewById(R.id.join_password_image_view));
        joinRootLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.join_root_linear_layout));
        joinPasswordLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.join_password_linear_layout));
        joinProfileOptimalResolutionImageView = ((OptimalResolutionImageView) hasViews.findViewById(R.id.join_profile_optimal_resolution_image_view));
        // Found through the support fragment manager, not the view tree, so it depends on the
        // layout having added that fragment.
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.actionbar_fragment));
        {
            // Each listener block skips silently when its id is absent from the layout.
            View view = hasViews.findViewById(R.id.join_profile_optimal_resolution_image_view);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        JoinActivity_.this.setPhotoClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.join_button);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        JoinActivity_.this.joinButtonClick();
                    }

                }
                );
            }
        }
        {
            // onTextChanged fires on every edit of the email field, including text set from code,
            // so emailChanged runs once per change; the other two TextWatcher callbacks are left
            // empty.
            TextView view = ((TextView) hasViews.findViewById(R.id.join_email_edit_text));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        JoinActivity_.this.emailChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        {
            // Same pattern as the email field: every change of the password text calls
            // passwordChanged.
            TextView view = ((TextView) hasViews.findViewById(R.id.join_password_edit_text));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        JoinActivity_.this.passwordChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        {
            // Every change of the nickname text calls nicknameChanged.
            TextView view = ((TextView) hasViews.findViewById(R.id.join_nick_name_limited_edit_text));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        JoinActivity_.this.nicknameChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        // Runs only after all fields and listeners are in place, so the base after-views hook and
        // init() can rely on them.
        baseFragmentActivityAfterViews();
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int viewId) {
        return getSupportFragmentManager().findFragmentById(viewId);
    }

    /**
     * Copies only the keys that are present, so a missing key keeps the field's current value;
     * with no extras at all nothing changes.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(FACEBOOK_EXTRA)) {
                facebook = extras_.getBoolean(FACEBOOK_EXTRA);
            }
            if (extras_.containsKey(NICKNAME_EXTRA)) {
                nickname = extras_.getString(NICKNAME_EXTRA);
            }
            if (extras_.containsKey(TWITTER_EXTRA)) {
                twitter = extras_.getBoolean(TWITTER_EXTRA);
            }
            if (extras_.containsKey(WEIBO_EXTRA)) {
                weibo = extras_.getBoolean(WEIBO_EXTRA);
            }
            if (extras_.containsKey(PHOTO_URL_EXTRA)) {
                photoUrl = extras_.getString(PHOTO_URL_EXTRA);
            }
            if (extras_.containsKey(EMAIL_EXTRA)) {
                email = extras_.getString(EMAIL_EXTRA);
            }
        }
    }

    /**
     * Re-reads extras so that fields follow the new Intent; since only present keys are copied,
     * values from the earlier Intent survive when the new one omits them.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Like the other handler_ overrides below, this always posts, even from the UI thread, so the
     * superclass method runs later and not before this call returns.
     */
    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void nicknameUnChecked() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.nicknameUnChecked();
            }

        }
        );
    }

    @Override
    public void joinTwitter() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.joinTwitter();
            }

        }
        );
    }

    /**
     * The error is final so the posted Runnable can capture it and pass it to the superclass on
     * the UI thread.
     */
    @Override
    public void checkNicknameFail(final Error error) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.checkNicknameFail(error);
            }

        }
        );
    }

    @Override
    public void joinFacebook() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.joinFacebook();
            }

        }
        );
    }

    @Override
    public void checkEmailSuccess() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.checkEmailSuccess();
            }

        }
        );
    }

    @Override
    public void showErrorPopup(final Error error) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.showErrorPopup(error);
            }

        }
        );
    }

    @Override
    public void joinWeibo() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.joinWeibo();
            }

        }
        );
    }

    @Override
    public void emailUnChecked() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.emailUnChecked();
            }

        }
        );
    }

    @Override
    public void checkEmailFail(final Error error) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.checkEmailFail(error);
            }

        }
        );
    }

    @Override
    public void checkNicknameSuccess() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.checkNicknameSuccess();
            }

        }
        );
    }

    @Override
    public void joinEmail() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                JoinActivity_.super.joinEmail();
            }

        }
        );
    }

    /**
     * Runs the superclass request off the UI thread and returns at once; a call from this work
     * into the UI overrides above is moved back to the main thread by them.
     */
    @Override
    public void requestCreateViaFacebook(final Account.FacebookJoin data) {
        BackgroundExecutor.execute(new Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    JoinActivity_.super.requestCreateViaFacebook(data);
                } catch (Throwable e) {
                    // Any Throwable from the background work goes to the default uncaught
                    // exception handler on the worker thread instead of being lost inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestCreateViaEmail(final Account.Join data) {
        BackgroundExecutor.execute(new Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    JoinActivity_.super.requestCreateViaEmail(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The email and nickname checks run in the background in the same way; the check methods take
     * no argument, so the base method reads whatever state it uses at the time the task runs.
     */
    @Override
    public void requestCheckEmail() {
        BackgroundExecutor.execute(new Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    JoinActivity_.super.requestCheckEmail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestCheckNickname() {
        BackgroundExecutor.execute(new Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    JoinActivity_.super.requestCheckNickname();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestCreateViaTwitter(final Account.TwitterJoin data) {
        BackgroundExecutor.execute(new Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    JoinActivity_.super.requestCreateViaTwitter(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestCreateViaWeibo(final Account.WeiboJoin data) {
        BackgroundExecutor.execute(new Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    JoinActivity_.super.requestCreateViaWeibo(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
