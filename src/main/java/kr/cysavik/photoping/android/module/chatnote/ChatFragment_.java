/*
 * Extends ChatFragment to wire in its dependencies, arguments and view callbacks, and to move many
 * superclass calls onto other threads. onCreate installs this instance's OnViewChangedNotifier,
 * runs init_ (arguments, inflater, REST clients, repository, afterInject, listener registration),
 * then restores the previous notifier. Later, onViewCreated fires that notifier, which calls
 * onViewChanged and so runs baseFragmentAfterViews and then init. UI-facing overrides post the
 * superclass call to a main-looper Handler, while the request overrides run it through
 * BackgroundExecutor. FragmentBuilder_ writes contentId and idol into the Bundle that
 * injectFragmentArguments_ reads back.
 */
package kr.cysavik.photoping.android.module.chatnote;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Chat;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatFragment_
    extends ChatFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These argument keys are shared by FragmentBuilder_ and injectFragmentArguments_, so both
     * sides must keep using these constants.
     */
    public final static String CONTENT_ID_ARG = "contentId";
    public final static String IDOL_ARG = "idol";
    /**
     * Set only in onCreateView; until then findViewById returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread calls
     * the override. post always queues, so even a main-thread caller sees the superclass method
     * run later, not inline.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ adds to whichever notifier is current, so the
        // swap must come before init_ for this fragment to land in its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the injected fields are already set when the superclass
        // onCreate runs; init_ calls getActivity, so the fragment must be attached by now.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps later registrations elsewhere out of this
        // fragment's notifier.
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
        // A non-null view from the superclass wins; otherwise fragment_comment_list is inflated
        // with attachToRoot false, leaving the container untouched.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_comment_list, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        // Arguments are read first so that afterInject, at the end of init_, already sees
        // contentId and idol.
        injectFragmentArguments_();
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        chatAndTalkRestClient = new ChatAndMessageRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        // Called only after every field above is assigned.
        afterInject();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view exists by this point, so the listener's onViewChanged, and through it init, can
        // look up child views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChatFragment_.FragmentBuilder_ builder() {
        return new ChatFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or a missing key, the matching field keeps its existing value.
        if (args_!= null) {
            if (args_.containsKey(CONTENT_ID_ARG)) {
                // A builder call contentId(null) still stores the key, so this branch runs and
                // assigns null.
                contentId = ((Long) args_.getSerializable(CONTENT_ID_ARG));
            }
            if (args_.containsKey(IDOL_ARG)) {
                idol = ((Idol) args_.getParcelable(IDOL_ARG));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The base fragment's after-views step always runs before this fragment's init.
        baseFragmentAfterViews();
        init();
    }

    @Override
    public void dismissSpinner() {
        // For example, a request method running on a background thread can call this, and the
        // spinner is dismissed on the UI thread once the queued runnable runs.
        handler_.post(new Runnable() {


            public void run() {
                ChatFragment_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void showPostSelect(final int mode, final String informationMessage) {
        // Same pattern: the arguments are captured as finals and the superclass call is deferred
        // to the main thread.
        handler_.post(new Runnable() {


            public void run() {
                ChatFragment_.super.showPostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            public void run() {
                ChatFragment_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener executeListener) {
        // The listener is invoked by the superclass on the main thread, after any runnables
        // already queued.
        handler_.post(new Runnable() {


            public void run() {
                ChatFragment_.super.executeListener(executeListener);
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
        handler_.post(new Runnable() {


            public void run() {
                ChatFragment_.super.showYoutubePostSelect(mode, informationMessage, groupId);
            }

        }
        );
    }

    @Override
    public void showPostCommentCompletePopup() {
        handler_.post(new Runnable() {


            public void run() {
                ChatFragment_.super.showPostCommentCompletePopup();
            }

        }
        );
    }

    @Override
    public void showCommentInputFormAndKeyboard() {
        handler_.post(new Runnable() {


            public void run() {
                ChatFragment_.super.showCommentInputFormAndKeyboard();
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {


            public void run() {
                ChatFragment_.super.showYoutubePostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new Runnable() {


            public void run() {
                ChatFragment_.super.showEmailVerifyPopup();
            }

        }
        );
    }

    @Override
    public void cleanUpdate() {
        // Posted like the other UI calls, so it runs in order with runnables already queued on the
        // main thread.
        handler_.post(new Runnable() {


            public void run() {
                ChatFragment_.super.cleanUpdate();
            }

        }
        );
    }

    @Override
    public void showReportCompletePopup() {
        handler_.post(new Runnable() {


            public void run() {
                ChatFragment_.super.showReportCompletePopup();
            }

        }
        );
    }

    @Override
    public void updateTalkAdapter() {
        // Posting here lets background request code update the adapter without touching views off
        // the UI thread.
        handler_.post(new Runnable() {


            public void run() {
                ChatFragment_.super.updateTalkAdapter();
            }

        }
        );
    }

    @Override
    public void afterPostComment() {
        handler_.post(new Runnable() {


            public void run() {
                ChatFragment_.super.afterPostComment();
            }

        }
        );
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener executeListener) {
        // The override returns at once; the superclass request runs on a thread from
        // BackgroundExecutor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    ChatFragment_.super.requestCheckEmailVerified(executeListener);
                } catch (Throwable e) {
                    // Any Throwable from the superclass call goes to the default
                    // uncaught-exception handler instead of escaping into the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestGetListData() {
        // The list-data request runs off the calling thread, so the caller must not expect the
        // list to be filled when this returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    ChatFragment_.super.requestGetListData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestDeleteComment(final long commentId) {
        // commentId is captured as a final so the background task can pass it to the superclass.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    ChatFragment_.super.requestDeleteComment(commentId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestCheckChatLikes() {
        // Like the other request overrides, this runs on BackgroundExecutor and reports failures
        // to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    ChatFragment_.super.requestCheckChatLikes();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestPostComment() {
        // Posting a comment runs in the background; afterPostComment is itself posted to the main
        // thread if called from there.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    ChatFragment_.super.requestPostComment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestUnLikeChat(final Chat chat) {
        // The Chat reference is captured and passed on unchanged to the superclass on the
        // background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    ChatFragment_.super.requestUnLikeChat(chat);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestTalkReport(final long talkId) {
        // talkId is captured as a final for the background call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    ChatFragment_.super.requestTalkReport(talkId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestLikeChat(final Chat chat) {
        // Runs on BackgroundExecutor like requestUnLikeChat; the two calls carry no ordering
        // guarantee against each other.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    ChatFragment_.super.requestLikeChat(chat);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The fragment builder for the {@link ChatFragment} fragment.
     * <p>
     * Allows for a convenient way to set the fragment arguments.
     * Calling {@link #build()} gives you a proper {@link ChatFragment} fragment.
     */
    public static class FragmentBuilder_ {

        /**
         * Holds the values set by contentId and idol until build hands the Bundle to the fragment.
         */
        private Bundle args_;

        /**
         * Private, so instances come only from ChatFragment_.builder().
         */
        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * The declared return type is ChatFragment, but the object is a ChatFragment_, so all the
         * thread-routing overrides above apply.
         */
        public ChatFragment build() {
            ChatFragment_ fragment_ = new ChatFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        public ChatFragment_.FragmentBuilder_ contentId(Long contentId) {
            // Stored as Serializable, matching the getSerializable read and Long cast in
            // injectFragmentArguments_.
            args_.putSerializable(ChatFragment_.CONTENT_ID_ARG, contentId);
            return this;
        }

        /**
         * Stored as Parcelable, matching the getParcelable read in injectFragmentArguments_.
         */
        public ChatFragment_.FragmentBuilder_ idol(Idol idol) {
            args_.putParcelable(ChatFragment_.IDOL_ARG, idol);
            return this;
        }

    }

}
