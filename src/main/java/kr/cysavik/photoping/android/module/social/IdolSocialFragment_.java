/*
 * Builds an IdolSocialFragment whose fields are filled in from its arguments and from library
 * singletons, and routes many base-class calls onto set threads. UI-facing methods are posted to
 * the main looper through handler_, while each request* method runs its base version on a
 * BackgroundExecutor worker and forwards any Throwable to the default uncaught exception handler.
 * Call order matters: onCreate injects fields and registers this fragment under a temporarily
 * swapped notifier, and onViewCreated then fires that notifier so onViewChanged runs
 * baseFragmentAfterViews and then init once the views exist. FragmentBuilder_ writes the Social
 * into the arguments bundle that injectFragmentArguments_ later reads.
 */
package kr.cysavik.photoping.android.module.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.io.SimpleDownload_;
import kr.cysavik.photoping.android.model.Comment;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements HasViews so view lookups are answered from the stored content view, and
 * OnViewChangedListener so it gets the after-views callback from its own notifier.
 */
public final class IdolSocialFragment_
        extends IdolSocialFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by FragmentBuilder_.social, which writes it, and injectFragmentArguments_,
     * which reads it; changing it on one side only would leave social unset.
     */
    public final static String SOCIAL_ARG = "social";
    /**
     * Root view kept from onCreateView; it stays null until then, so findViewById returns null for
     * any id before the view is created.
     */
    private View contentView_;
    /**
     * Owned by this instance: it collects the listener registered in init_ and is fired once per
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread whichever
     * thread made the call.
     */
    Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current notifier and returns the one it
        // replaced, so the registration inside init_ attaches this fragment to its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the injected fields and afterInject are already in
        // place when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps registrations made elsewhere from landing on
        // this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class wins; the comment-list layout is only the fallback
        // when super returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the returned view is attached to the container by the
            // fragment framework.
            contentView_ = inflater.inflate(R.layout.fragment_comment_list, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        // Uses getActivity, so this path expects the fragment to be attached when onCreate runs.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // Both REST clients are new objects on every onCreate, while the repository and downloader
        // come from getInstance_ with the activity as context.
        accountRestClient = new AccountRestClient_();
        socialRestClient = new SocialRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        simpleDownload = SimpleDownload_.getInstance_(getActivity());
        // Called only after the argument and every field above have been assigned, so afterInject
        // can rely on all of them.
        afterInject();
        // Registers on whatever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so the setup in onViewChanged sees a complete view
        // tree, and findViewById works because contentView_ was set in onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Usage: builder().social(s).build() gives a fragment whose arguments hold s under SOCIAL_ARG.
     */
    public static IdolSocialFragment_.FragmentBuilder_ builder() {
        return new IdolSocialFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Without a bundle or the key, social keeps whatever value it already had.
        if (args != null&&args.containsKey(SOCIAL_ARG)) {
            social = args.getParcelable(SOCIAL_ARG);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base class still sees every result. Unlisted request codes are
        // ignored, and the share result drops resultCode.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_MEDIA_DETAIL:
                mediaDetailResult(resultCode);
                break;
            case REQUEST_MEDIA_SHARE:
                mediaShareResult();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Base-class view setup runs before this fragment's own init, so init can use whatever it
        // prepared.
        baseFragmentAfterViews();
        init();
    }

    @Override
    public void showSpinner() {
        // The call returns at once and the spinner shows later, even when called from the main
        // thread, so callers cannot assume it is visible on return.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // IdolSocialFragment_.super targets the base implementation directly; calling
                // showSpinner here would hit this override again and post forever.
                IdolSocialFragment_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        // Posted like showSpinner, so a show followed by a dismiss from any threads runs in the
        // order they were posted.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolSocialFragment_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolSocialFragment_.super.showEmailVerifyPopup();
            }

        }
        );
    }

    @Override
    public void showCommentInputFormAndKeyboard() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolSocialFragment_.super.showCommentInputFormAndKeyboard();
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage) {
        // Parameters are final so the anonymous Runnable can capture them for the deferred call.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolSocialFragment_.super.showYoutubePostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolSocialFragment_.super.showYoutubePostSelect(mode, informationMessage, groupId);
            }

        }
        );
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener listener) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolSocialFragment_.super.executeListener(listener);
            }

        }
        );
    }

    @Override
    public void showPostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolSocialFragment_.super.showPostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void showPostCommentCompletePopup() {
        // posted twice so the popup shows after the pending UI work has run
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // Example: if refreshCommentCount is posted after this call but before the outer
                // Runnable runs, the queue order makes it run before the popup.
                handler_.post(new Runnable() {

                    @Override
                    public void run() {
                        IdolSocialFragment_.super.showPostCommentCompletePopup();
                    }

                }
                );
            }

        }
        );
    }

    @Override
    public void hideCommentInputForm(final boolean clear) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolSocialFragment_.super.hideCommentInputForm(clear);
            }

        }
        );
    }

    @Override
    public void processResponse(final Response response) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // The response reference is captured and handled on the main thread after this
                // method has already returned.
                IdolSocialFragment_.super.processResponse(response);
            }

        }
        );
    }

    @Override
    public void refreshComplete() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolSocialFragment_.super.refreshComplete();
            }

        }
        );
    }

    @Override
    public void refreshCommentCount() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolSocialFragment_.super.refreshCommentCount();
            }

        }
        );
    }

    @Override
    public void afterPostComment() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolSocialFragment_.super.afterPostComment();
            }

        }
        );
    }

    @Override
    public void showReportCompletePopup() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolSocialFragment_.super.showReportCompletePopup();
            }

        }
        );
    }

    @Override
    public void updateTalkAdapter() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolSocialFragment_.super.updateTalkAdapter();
            }

        }
        );
    }

    @Override
    public void clear() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolSocialFragment_.super.clear();
            }

        }
        );
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener listener) {
        // Zero delay and an empty serial key, so the task is handed to the executor at once and
        // not chained behind other serial tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    // The base version runs on a worker thread, so anything it does to views must
                    // go through the posted methods above.
                    IdolSocialFragment_.super.requestCheckEmailVerified(listener);
                } catch (Throwable e) {
                    // A Throwable from the worker is handed to the process-wide default handler
                    // rather than being lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestPostComment() {
        // Returns before the comment is sent; completion is only seen through the posted callbacks
        // the base method triggers.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolSocialFragment_.super.requestPostComment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestDeleteComment(final long commentId) {
        // commentId is a primitive captured by value, so later changes by the caller cannot affect
        // the request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolSocialFragment_.super.requestDeleteComment(commentId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestUnLikeComment(final Comment comment) {
        // The Comment is captured by reference, so changes made to it before the task runs are
        // seen by the request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolSocialFragment_.super.requestUnLikeComment(comment);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestLikeComment(final Comment comment) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolSocialFragment_.super.requestLikeComment(comment);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestCheckCommentLikes() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolSocialFragment_.super.requestCheckCommentLikes();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestPostSocialCommentReport(final long socialId, final long commentId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolSocialFragment_.super.requestPostSocialCommentReport(socialId, commentId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestGetListData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolSocialFragment_.super.requestGetListData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestCheckComment() {
        // Unlike the other tasks this one has an id, which lets BackgroundExecutor cancel pending
        // requestCheckComment tasks as a group by that id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestCheckComment", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolSocialFragment_.super.requestCheckComment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Collects arguments in a bundle before the fragment exists, because they must be set before
     * it is attached.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            // Each builder starts with its own empty bundle.
            args_ = new Bundle();
        }

        public IdolSocialFragment build() {
            // The concrete subclass is created so the injection and threading above apply, though
            // the return type is the base class.
            IdolSocialFragment_ fragment_ = new IdolSocialFragment_();
            // These are the arguments later read by injectFragmentArguments_ during onCreate.
            fragment_.setArguments(args_);
            return fragment_;
        }

        /**
         * Passing null still stores the key, so containsKey is true and injectFragmentArguments_
         * sets social to null.
         */
        public IdolSocialFragment_.FragmentBuilder_ social(Social social) {
            args_.putParcelable(SOCIAL_ARG, social);
            return this;
        }

    }

}
