/*
 * Adds view binding, dependency setup, thread dispatch and launching on top of
 * RootFragmentActivity. onCreate sets up the REST clients, repository and dispatch helper before
 * the base onCreate runs. setContentView then fires onViewChanged, which looks up the views,
 * attaches click listeners and finally calls afterViews. UI methods such as refresh or
 * processResponse post a Runnable to a main-looper Handler, while requestGetMegaphone, download
 * and similar methods hand one to BackgroundExecutor. These tasks come back through a static
 * callSuper* method to a private super* method that runs the base implementation, and
 * IntentBuilder_ builds and starts intents aimed at this class.
 */
package kr.cysavik.photoping.android.module;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Megaphone;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.module.intro.IntroRestClient_;
import kr.cysavik.photoping.android.module.megaphone.MegaphoneRestClient_;
import kr.cysavik.photoping.android.util.PhotopingDispatchUtil_;
import kr.cysavik.photoping.android.widget.ShiftingLinearLayout;
import kr.cysavik.photoping.android.widget.SoftKeyboardHandledRelativeLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RootFragmentActivity_
    extends RootFragmentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects this activity's listener while it is the current notifier during onCreate, and is
     * told of every setContentView so onViewChanged can bind the views again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread made the
     * call. post returns at once, so the base code runs later, not inside the caller's call.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Entry points used by the callback classes to reach the base implementations.
    static void callSuperRefresh(RootFragmentActivity_ activity) {
        // Calling activity.refresh() here would reach the posting override again and queue itself
        // forever; superRefresh goes straight to the base method instead.
        activity.superRefresh();
    }

    /**
     * The Runnable posted by showEmailVerifyPopup calls this once it runs on the main thread.
     */
    static void callSuperShowEmailVerifyPopup(RootFragmentActivity_ activity) {
        activity.superShowEmailVerifyPopup();
    }

    static void callSuperDownload(RootFragmentActivity_ activity) {
        activity.superDownload();
    }

    static void callSuperShowPopup(RootFragmentActivity_ activity) {
        activity.superShowPopup();
    }

    static void callSuperShowLoginPopup(RootFragmentActivity_ activity) {
        activity.superShowLoginPopup();
    }

    /**
     * The list arrives as the Runnable posted by processResponse stored it and is handed on
     * unchanged.
     */
    static void callSuperProcessResponse(RootFragmentActivity_ activity, List<Megaphone> list) {
        activity.superProcessResponse(list);
    }

    static void callSuperShowYoutubePostSelectActivity(RootFragmentActivity_ activity) {
        activity.superShowYoutubePostSelectActivity();
    }

    static void callSuperRequestUpdateCheck(RootFragmentActivity_ activity) {
        activity.superRequestUpdateCheck();
    }

    static void callSuperRequestGetMegaphone(RootFragmentActivity_ activity) {
        activity.superRequestGetMegaphone();
    }

    static void callSuperUpdateCheck(RootFragmentActivity_ activity) {
        activity.superUpdateCheck();
    }

    static void callSuperRequestCheckEmailVerified(RootFragmentActivity_ activity) {
        activity.superRequestCheckEmailVerified();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that the registration in init_ lands on it; the
        // earlier notifier is kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the injected fields and afterInject's work are in place
        // before the base onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registration has finished by this point, so this activity's listener stays on
        // onViewChangedNotifier_ after the outer notifier returns.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers notifyViewChanged, so views are bound only after the base
        // onCreate has completed.
        setContentView(R.layout.activity_root);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier that onCreate has just installed, which is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        megaphoneRestClient = new MegaphoneRestClient_();
        accountRestClient = new AccountRestClient_();
        introRestClient = new IntroRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        photopingDispatchUtil = PhotopingDispatchUtil_.getInstance_(this);
        // Called last, once every injected field above has been assigned.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is in place, so the lookups in onViewChanged find the new
        // views. Every setContentView variant does this, so replacing the content binds fields and
        // listeners again.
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
     * Starting point for launching this screen, for example intent(context).flags(f).start().
     */
    public static RootFragmentActivity_ .IntentBuilder_ intent(Context context) {
        return new RootFragmentActivity_ .IntentBuilder_(context);
    }

    /**
     * There is one overload for framework fragments and one for support-library fragments; both
     * take their context from the fragment's activity.
     */
    public static RootFragmentActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new RootFragmentActivity_ .IntentBuilder_(fragment);
    }

    public static RootFragmentActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new RootFragmentActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before ECLAIR, a first back press (repeat count 0) calls onBackPressed from here, and
        // key-repeat events are ignored; on later releases this block is skipped.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        // The event is still passed to the base class in every case, even after onBackPressed has
        // been called.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the current layout, and the field then
        // holds null.
        popularButton = ((Button) hasViews.findViewById(R.id.fragment2_popularButton));
        feedNewMarkImageView = ((ImageView) hasViews.findViewById(R.id.fragment2_feedNewMarkImageView));
        postButton = ((Button) hasViews.findViewById(R.id.fragment2_postButton));
        headerRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.fragment2_headerRelativeLayout));
        searchButton = ((Button) hasViews.findViewById(R.id.fragment2_searchButton));
        megaPhoneDisplayerShiftingLinearLayout = ((ShiftingLinearLayout) hasViews.findViewById(R.id.fragment2_megaPhoneDisplayerShiftingLinearLayout));
        homeButton = ((Button) hasViews.findViewById(R.id.fragment2_homeButton));
        contentRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.fragment2_contentRelativeLayout));
        searchTextView = ((TextView) hasViews.findViewById(R.id.fragment2_searchTextView));
        feedTextView = ((TextView) hasViews.findViewById(R.id.fragment2_feedTextView));
        homeTextView = ((TextView) hasViews.findViewById(R.id.fragment2_homeTextView));
        feedButton = ((Button) hasViews.findViewById(R.id.fragment2_feedButton));
        popularTextView = ((TextView) hasViews.findViewById(R.id.fragment2_popularTextView));
        root = ((SoftKeyboardHandledRelativeLayout) hasViews.findViewById(R.id.fragment2_root));
        profileNewMarkImageView = ((ImageView) hasViews.findViewById(R.id.fragment2_profileNewMarkImageView));
        footerLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.fragment2_footerLinearLayout));
        postButtonRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.fragment2_postButtonRelativeLayout));
        // The action bar is a support-library fragment, so it is found through the support
        // fragment manager rather than through findViewById.
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.fragment2_actionBarFragment));
        {
            // Each listener below is attached only when its view exists, so a layout that lacks
            // one of these ids simply skips that listener.
            View view = hasViews.findViewById(R.id.fragment2_homeButton);
            if (view!= null) {
                view.setOnClickListener(new RootFragmentActivity_$1(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.fragment2_homeTabRelativeLayout);
            if (view!= null) {
                view.setOnClickListener(new RootFragmentActivity_$2(this));
            }
        }
        {
            // This view and the feed tab below both call feedButton().
            View view = hasViews.findViewById(R.id.fragment2_feedButton);
            if (view!= null) {
                view.setOnClickListener(new RootFragmentActivity_$3(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.fragment2_feedTabRelativeLayout);
            if (view!= null) {
                view.setOnClickListener(new RootFragmentActivity_$4(this));
            }
        }
        {
            // This view and the search tab below both call searchButton().
            View view = hasViews.findViewById(R.id.fragment2_searchButton);
            if (view!= null) {
                view.setOnClickListener(new RootFragmentActivity_$5(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.fragment2_searchTabRelativeLayout);
            if (view!= null) {
                view.setOnClickListener(new RootFragmentActivity_$6(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.actionBarShopButton);
            if (view!= null) {
                view.setOnClickListener(new RootFragmentActivity_$7(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.fragment2_popularButton);
            if (view!= null) {
                view.setOnClickListener(new RootFragmentActivity_$8(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.fragment2_popularTabRelativeLayout);
            if (view!= null) {
                view.setOnClickListener(new RootFragmentActivity_$9(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.menuRelativeLayout);
            if (view!= null) {
                view.setOnClickListener(new RootFragmentActivity_$10(this));
            }
        }
        // Runs after all fields and listeners are set, so afterViews can rely on them; it runs
        // again each time the content view changes.
        afterViews();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        // Returns null when no fragment with this id is attached.
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public void refresh() {
        // Returns at once; the base refresh runs later on the main thread, even when refresh
        // itself was called from the main thread.
        handler_.post(new RootFragmentActivity_$11(this));
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new RootFragmentActivity_$12(this));
    }

    @Override
    public void showPopup() {
        handler_.post(new RootFragmentActivity_$13(this));
    }

    @Override
    public void showLoginPopup() {
        handler_.post(new RootFragmentActivity_$14(this));
    }

    @Override
    public void processResponse(final List<Megaphone> megaphones) {
        // The list is handed to the Runnable as is, so the base processResponse receives the same
        // object on the main thread.
        handler_.post(new RootFragmentActivity_$15(this, megaphones));
    }

    @Override
    public void showYoutubePostSelectActivity() {
        handler_.post(new RootFragmentActivity_$16(this));
    }

    @Override
    public void requestUpdateCheck() {
        // Hands a task to BackgroundExecutor and returns without waiting;
        // callSuperRequestUpdateCheck is how such a task reaches the base implementation.
        BackgroundExecutor.execute(new RootFragmentActivity_$17(this, "", 0, ""));
    }

    @Override
    public void requestGetMegaphone() {
        // Dispatched off the calling thread in the same way, so the caller cannot assume the
        // megaphone request has finished when this returns.
        BackgroundExecutor.execute(new RootFragmentActivity_$18(this, "", 0, ""));
    }

    @Override
    public void updateCheck() {
        BackgroundExecutor.execute(new RootFragmentActivity_$19(this, "", 0, ""));
    }

    @Override
    public void requestCheckEmailVerified() {
        BackgroundExecutor.execute(new RootFragmentActivity_$20(this, "", 0, ""));
    }

    @Override
    public void download() {
        // Like the other background methods, download returns before the base download work has
        // run.
        BackgroundExecutor.execute(new RootFragmentActivity_$21(this, "", 0, ""));
    }

    /**
     * Private wrappers like this one let the callback classes reach super methods without going
     * back through the overrides that post or dispatch.
     */
    private void superRefresh() {
        super.refresh();
    }

    private void superShowEmailVerifyPopup() {
        super.showEmailVerifyPopup();
    }

    private void superDownload() {
        super.download();
    }

    private void superShowPopup() {
        super.showPopup();
    }

    private void superShowLoginPopup() {
        super.showLoginPopup();
    }

    private void superProcessResponse(List<Megaphone> megaphones) {
        super.processResponse(megaphones);
    }

    private void superShowYoutubePostSelectActivity() {
        super.showYoutubePostSelectActivity();
    }

    private void superRequestUpdateCheck() {
        super.requestUpdateCheck();
    }

    private void superRequestGetMegaphone() {
        super.requestGetMegaphone();
    }

    private void superUpdateCheck() {
        super.updateCheck();
    }

    private void superRequestCheckEmailVerified() {
        super.requestCheckEmailVerified();
    }

    /**
     * Holds a context and one explicit intent for RootFragmentActivity_; get, flags, start and
     * startForResult all work on that same intent.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private android.content.Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new android.content.Intent(context, RootFragmentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity returns null for a fragment that is not attached, so the builder must be
            // created from an attached fragment for start to work.
            context_ = fragment.getActivity();
            intent_ = new android.content.Intent(context_, RootFragmentActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            context_ = fragment.getActivity();
            intent_ = new android.content.Intent(context_, RootFragmentActivity_.class);
        }

        public android.content.Intent get() {
            return intent_;
        }

        public RootFragmentActivity_.IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags set earlier, so if flags is chained twice only the last
            // value remains; it returns the builder for chaining.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // Launches through the stored context; Android may require FLAG_ACTIVITY_NEW_TASK when
            // that context is not an Activity.
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            if (context_ instanceof android.app.Activity) {
                ((android.app.Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                // Outside an Activity no result can be delivered, so the request code is dropped
                // and a plain start is done.
                context_.startActivity(intent_);
            }
        }

    }

}
