/*
 * Wires PostVoteActivity into the Android lifecycle: it fills the superclass's fields from the
 * intent and from services, binds views once the content view is set, and moves selected methods
 * onto other threads. In onCreate, init_ registers for view-change callbacks and injects extras
 * before super.onCreate runs. setContentView then triggers onViewChanged, which finds the views,
 * attaches the action-button click, and calls baseFragmentActivityAfterViews and then init.
 * UI-facing overrides are posted to the main looper, while the three request methods run on
 * BackgroundExecutor, so each runs on its proper thread whoever calls it. IntentBuilder_ builds
 * intents carrying the filePath and vote extras that injectExtras_ reads back.
 */
package kr.cysavik.photoping.android.module.vote;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostVoteActivity_
    extends PostVoteActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_, which writes them, and injectExtras_, which reads them;
     * changing only one side breaks the hand-off.
     */
    public static final String FILE_PATH_EXTRA = "filePath";
    public static final String VOTE_EXTRA = "vote";
    /**
     * Holds only this activity's listeners; each setContentView overload fires it, which calls
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted Runnables run on the UI thread in posting order, after
     * the current message finishes, even when they are posted from the UI thread itself.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whichever notifier is current, so
        // this instance's notifier must be installed first. The previous notifier is put back
        // after super.onCreate so that other components are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Extras and injected objects are already set at this point, so the superclass's onCreate
        // can use them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier swap is undone, but the override below notifies
        // onViewChangedNotifier_ directly, so views are still bound.
        setContentView(R.layout.activity_post_vote);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        voteRestClient = new VoteRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding happens only after the layout is attached. Calling setContentView again runs
        // onViewChanged in full again, including init().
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
     * Each factory only creates the builder; nothing starts until start or startForResult is
     * called.
     */
    public static PostVoteActivity_ .IntentBuilder_ intent(Context context) {
        return new PostVoteActivity_ .IntentBuilder_(context);
    }

    public static PostVoteActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PostVoteActivity_ .IntentBuilder_(fragment);
    }

    public static PostVoteActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PostVoteActivity_ .IntentBuilder_(supportFragment);
    }

    // Very old platforms don't route the back key to onBackPressed() themselves
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id that is missing from the current layout, which
        // leaves the field null.
        voteTitleTextView = ((TextView) hasViews.findViewById(R.id.vote_title_text_view));
        voteDescriptionTextView = ((TextView) hasViews.findViewById(R.id.vote_description_text_view));
        votePhotoOptimalResolutionImageView = ((OptimalResolutionImageView) hasViews.findViewById(R.id.vote_photo_image_view));
        // The action button's text view is bound as actionButtonTextView, and its clicks go to
        // onActionButton.
        actionButtonTextView = ((TextView) hasViews.findViewById(R.id.signup_action_button_text_view));
        // Looked up through the support fragment manager; the result is null if that manager holds
        // no fragment with this id.
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.action_bar_fragment));
        {
            View view = hasViews.findViewById(R.id.signup_action_button_text_view);
            // The listener is attached only if the view exists, so a layout without this id leaves
            // the button inert instead of throwing.
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PostVoteActivity_ .this.onActionButton();
                    }

                }
                );
            }
        }
        // Base-class view setup runs before init, so init can rely on it and on every field bound
        // above.
        baseFragmentActivityAfterViews();
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    private void injectExtras_() {
        // Without extras, both fields keep their current values, which on first creation are the
        // field defaults.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // A missing key leaves the field as it was, so a new intent without "filePath" keeps
            // the earlier value.
            if (extras_.containsKey(FILE_PATH_EXTRA)) {
                filePath = extras_.getString(FILE_PATH_EXTRA);
            }
            if (extras_.containsKey(VOTE_EXTRA)) {
                vote = ((IdolGroup) extras_.getParcelable(VOTE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent re-reads the extras, so the fields follow the new intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissSpinner() {
        // Posting defers the work, so dismissSpinner returns before the spinner is actually
        // hidden; showSpinner below behaves the same way.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostVoteActivity_ .super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostVoteActivity_ .super.showSpinner();
            }

        }
        );
    }

    @Override
    public void updateView() {
        // Every UI override here posts to the same handler, so a sequence such as showSpinner
        // followed by updateView runs in that order on the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostVoteActivity_ .super.updateView();
            }

        }
        );
    }

    @Override
    public void showCompleteDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostVoteActivity_ .super.showCompleteDialog();
            }

        }
        );
    }

    @Override
    public void afterPut() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostVoteActivity_ .super.afterPut();
            }

        }
        );
    }

    /**
     * votes is final so the queued Runnable can capture it.
     */
    @Override
    public void dispatch(final Response votes) {
        // The superclass receives the same Response object later, on the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostVoteActivity_ .super.dispatch(votes);
            }

        }
        );
    }

    @Override
    public void afterDelete() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostVoteActivity_ .super.afterDelete();
            }

        }
        );
    }

    @Override
    public void requestDeleteVote() {
        // The superclass request runs on a BackgroundExecutor thread. Any Throwable it raises goes
        // to the default uncaught-exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PostVoteActivity_.super.requestDeleteVote();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestPostVote() {
        // Same background path and error routing as requestDeleteVote.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PostVoteActivity_.super.requestPostVote();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestPutVote() {
        // Same background path and error routing as requestDeleteVote.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PostVoteActivity_.super.requestPutVote();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_ {

        private Intent intent_;
        /**
         * The constructor sets at most one of fragment_ and fragmentSupport_; startForResult uses
         * it to decide where the result is delivered.
         */
        private Fragment fragment_;
        private Context context_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, PostVoteActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            fragment_ = fragment;
            // The context comes from the fragment's activity, which is null for a fragment not
            // attached to an activity, so the fragment should be attached when the builder is
            // made.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, PostVoteActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, PostVoteActivity_.class);
        }

        /**
         * Returns the builder's own intent rather than a copy, so later builder calls still change
         * it.
         */
        public Intent get() {
            return intent_;
        }

        public PostVoteActivity_ .IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags set earlier, so only the last call counts.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // Always starts through the context, even for a builder made from a fragment.
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then the context, so
            // the result comes back to the object the builder was created from.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent_, requestCode);
            } else {
                if (fragment_ == null) {
                    // A plain context can't deliver a result, so it just starts the activity
                    if (context_ instanceof Activity) {
                        ((Activity) context_).startActivityForResult(intent_, requestCode);
                    } else {
                        context_.startActivity(intent_);
                    }
                } else {
                    fragment_.startActivityForResult(intent_, requestCode);
                }
            }
        }

        public PostVoteActivity_ .IntentBuilder_ filePath(String filePath) {
            // Stored under FILE_PATH_EXTRA, the same key injectExtras_ reads.
            intent_.putExtra(FILE_PATH_EXTRA, filePath);
            return this;
        }

        public PostVoteActivity_ .IntentBuilder_ vote(IdolGroup vote) {
            intent_.putExtra(VOTE_EXTRA, vote);
            return this;
        }

    }

}
