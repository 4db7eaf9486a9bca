/*
 * Extends ProfileEditActivity so that its dependencies, views and click handlers are filled in,
 * and so that chosen methods run on other threads. onCreate installs a private
 * OnViewChangedNotifier and runs init_, which registers this activity, reads the user extra and
 * creates the REST client and repository, all before super.onCreate. setContentView then fires the
 * notifier, and onViewChanged binds the view fields, attaches the image listeners and runs the
 * after-view hooks. showSpinner, dismissSpinner and afterUpdated are posted to the main looper,
 * while requestUpdateProfile runs on BackgroundExecutor. IntentBuilder_ puts a User into the
 * launch Intent under USER_EXTRA.
 */
package kr.cysavik.photoping.android.module.profile;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.widget.LimitedEditText;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileEditActivity_
    extends ProfileEditActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Listeners registered while this notifier is the current one are called back when the content
     * view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so that registerOnViewChangedListener in init_
        // attaches this activity to onViewChangedNotifier_; the earlier notifier is put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so user, inflater, accountRestClient and centralRepository
        // are already set when the superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the override below triggers onViewChanged, so
        // views are bound only once the layout exists.
        setContentView(R.layout.activity_profile_edit);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is in place, so findViewById inside onViewChanged can
        // find the inflated views.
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

    public static ProfileEditActivity_ .IntentBuilder_ intent(Context context) {
        return new ProfileEditActivity_ .IntentBuilder_(context);
    }

    public static ProfileEditActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ProfileEditActivity_ .IntentBuilder_(fragment);
    }

    public static ProfileEditActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ProfileEditActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on the first key-down of the back key (repeat count 0) and only below ECLAIR is
        // onBackPressed called by hand; in every case the event still goes on to super.onKeyDown.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById gives null for an id that is absent from the layout, and the field is then
        // left null.
        profileEditSelfIntroductionLimitedEditText = ((LimitedEditText) hasViews.findViewById(R.id.profile_edit_self_introduction));
        profileEditProfileImageView = ((OptimalResolutionImageView) hasViews.findViewById(R.id.profile_edit_profile_image));
        profileEditNickNameLimitedEditText = ((LimitedEditText) hasViews.findViewById(R.id.profile_edit_nick_name));
        profileEditEmailTextView = ((TextView) hasViews.findViewById(R.id.profile_edit_email));
        // The action bar is a support fragment, so it is looked up through the support fragment
        // manager and not through the views.
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.actionbar_fragment));
        View view = hasViews.findViewById(R.id.profile_edit_profile_image_change);
        // A listener is attached only when the view exists, so a layout without this id simply has
        // no click handling.
        if (view!= null) {
            view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    profileEditProfileImageChange();
                }

            }
            );
        }
        // The profile image view bound above gets its own click handler, separate from the change
        // button's.
        View view_ = hasViews.findViewById(R.id.profile_edit_profile_image);
        if (view_!= null) {
            view_.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    profileEditProfileImageClick();
                }

            }
            );
        }
        // Both hooks run only after every field above is assigned: first the base hook, then init.
        baseFragmentActivityAfterViews();
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    private void injectExtras_() {
        // Extras may be null when the activity is started without any; user then keeps its current
        // value, as it also does when the key is absent.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(USER_EXTRA)) {
                user = ((User) extras_.getParcelable(USER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so that user follows the replacement intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void showSpinner() {
        // Posting to the main-looper handler lets background code call this; the superclass method
        // runs on a later loop turn, even when the caller is already on the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileEditActivity_ .super.showSpinner();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileEditActivity_ .super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void afterUpdated(final Response response) {
        // response is final so the posted Runnable can capture it for the deferred superclass
        // call.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileEditActivity_ .super.afterUpdated(response);
            }

        }
        );
    }

    @Override
    public void requestUpdateProfile() {
        // The caller returns at once; the superclass request runs on a BackgroundExecutor thread,
        // and any exception is logged and swallowed rather than passed back.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ProfileEditActivity_ .super.requestUpdateProfile();
                } catch (Exception e) {
                    Log.e("ProfileEditActivity_", "A problem occurred while running background task", e);
                }
            }

        }
        );
    }

    /**
     * Every constructor builds an Intent aimed at ProfileEditActivity_; user and flags change it,
     * and start or startForResult launch it.
     */
    public static class IntentBuilder_ {

        private Context context;
        private Intent intent;


        public IntentBuilder_(Context context) {
            super();
            this.context = context;
            intent = new Intent(context, ProfileEditActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super();
            context = fragment.getActivity();
            intent = new Intent(fragment.getActivity(), ProfileEditActivity_ .class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super();
            context = fragment.getActivity();
            intent = new Intent(fragment.getActivity(), ProfileEditActivity_ .class);
        }

        public IntentBuilder_ user(User user) {
            intent.putExtra(USER_EXTRA, user);
            return this;
        }

        public ProfileEditActivity_ .IntentBuilder_ flags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        public void startForResult(int requestCode) {
            // With a fragment constructor the context is the fragment's activity, so the result
            // goes to that activity's onActivityResult.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                // A context that is not an Activity cannot receive a result, so the activity is
                // started plainly and requestCode is not used.
                Log.w("ProfileEditActivity_", "Cannot start for result from a non-Activity context");
                context.startActivity(intent);
            }
        }

    }

    /**
     * The same key is used to write the extra in IntentBuilder_.user and to read it in
     * injectExtras_.
     */
    public final static String USER_EXTRA = "user";
}
