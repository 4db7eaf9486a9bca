/*
 * Chat list fragment subclass that injects dependencies, binds views, and moves each UI and
 * network method onto the right thread. onCreate swaps in this fragment's view-change notifier
 * while it assigns the inflater, REST clients and repository, then restores the previous notifier.
 * Once the view exists, onViewCreated fires the notifier, which binds the pull-to-refresh list and
 * runs the base and local init hooks. UI methods are posted to the main looper and request methods
 * run on BackgroundExecutor. Each of these ends in the superclass implementation, either directly
 * or through the package-private super* bridges that the companion runnables and tasks call.
 */
package kr.cysavik.photoping.android.module.chatnote;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageListFragment_
    extends MessageListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ and later fires onViewChanged. It is held per
     * instance, so replaceNotifier can make it current only for the span of onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView; it stays null until then, and findViewById depends on
     * that.
     */
    private View contentView_;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread calls the
     * overrides. A post made from the UI thread still waits for a later loop turn.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so that the registration in init_ lands on it.
        // The previous global notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection happens before super.onCreate, so every field and the afterInject hook are set
        // before the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView there is no root view, so lookups return null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; the activity_message_list layout is inflated only when
        // the superclass returns null, and attachToRoot is false because the returned view is
        // attached by the framework.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_message_list, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        // Registering while this fragment's notifier is current is what makes onViewChanged fire
        // after the view is created.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity, which is true during onCreate; the repository lookup below
        // depends on the same condition.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        chatAndTalkRestClient = new ChatAndMessageRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        // Called last, so the hook can use every field assigned above.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is already set by this point, so the listeners' findViewById calls resolve
        // against the inflated layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Creates a fresh builder on each call, for making instances of this fragment with arguments.
     */
    public static MessageListFragment_$FragmentBuilder_ builder() {
        return new MessageListFragment_$FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The list is bound before both hooks so they can use it; it is null if the layout has no
        // pull_refresh_list view.
        pullToRefreshListView = ((PullToRefreshListView) hasViews.findViewById(R.id.pull_refresh_list));
        // The base class's post-view setup runs first, then this fragment's own init.
        baseFragmentAfterViews();
        init();
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MessageListFragment_.super.showYoutubePostSelect(mode, informationMessage, groupId);
            }
        }
        );
    }

    @Override
    public void showSpinner() {
        // Like every UI override here, the work is deferred to the main looper, so background
        // tasks can call it directly.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MessageListFragment_.super.showSpinner();
            }
        }
        );
    }

    @Override
    public void showPostSelect(final int mode, final String informationMessage) {
        // The named runnable cannot use super itself, so it reaches the base implementation
        // through superShowPostSelect.
        handler_.post(new MessageListFragment_$3(this, mode, informationMessage));
    }

    @Override
    public void dismissSpinner() {
        // Posted as well, so a dismiss queued after a show runs in that order on the main thread.
        handler_.post(new MessageListFragment_$4(this));
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage) {
        handler_.post(new MessageListFragment_$5(this, mode, informationMessage));
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener executeListener) {
        // Whatever the listener does runs on the main thread, not on the caller's thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MessageListFragment_.super.executeListener(executeListener);
            }
        }
        );
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new MessageListFragment_$7(this));
    }

    @Override
    public void refreshChatList() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MessageListFragment_.super.refreshChatList();
            }
        }
        );
    }

    @Override
    public void afterEdited() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MessageListFragment_.super.afterEdited();
            }
        }
        );
    }

    @Override
    public void showReportPopup(final long targetUserId) {
        // The target user id is captured so the popup shows for the user chosen at call time.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MessageListFragment_.super.showReportPopup(targetUserId);
            }
        }
        );
    }

    @Override
    public void showReportCompletePopup() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MessageListFragment_.super.showReportCompletePopup();
            }
        }
        );
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener executeListener) {
        // Runs on a BackgroundExecutor worker with no delay, so the superclass's network request
        // does not run on the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MessageListFragment_.super.requestCheckEmailVerified(executeListener);
                } catch (Throwable e) {
                    // Throwables are passed to the process-wide default uncaught exception
                    // handler, as in every background override here.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void requestDeleteBlockChat(final long chatNoteId) {
        // Same background pattern, with the chat note id captured for the block-and-delete
        // request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MessageListFragment_.super.requestDeleteBlockChat(chatNoteId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void requestGetChatList() {
        // Fetching the list happens on a worker thread; UI updates from it have to use the posting
        // overrides such as refreshChatList.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MessageListFragment_.super.requestGetChatList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void requestBlockChat(final long chatAndTalkId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MessageListFragment_.super.requestBlockChat(chatAndTalkId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void requestDeleteChat(final long chatNoteId) {
        // The named task reaches the base implementation through superRequestDeleteChat, because
        // super is only usable inside this class.
        BackgroundExecutor.execute(new MessageListFragment_$16(this, "", 0, "", chatNoteId));
    }

    @Override
    public void requestPostUserReport(final long targetUserId) {
        // Same pattern as delete, with the reported user's id handed to the task.
        BackgroundExecutor.execute(new MessageListFragment_$17(this, "", 0, "", targetUserId));
    }

    // Direct calls to the superclass implementations, used by the posted runnables and background tasks.

    void superShowPostSelect(int mode, String informationMessage) {
        // Goes straight to the base class; calling showPostSelect here would post the work again
        // instead of running it.
        super.showPostSelect(mode, informationMessage);
    }

    void superDismissSpinner() {
        // Called on the main thread by the posted runnable, which skips the posting override.
        super.dismissSpinner();
    }

    void superShowYoutubePostSelect(int mode, String informationMessage) {
        // Two-argument overload only; the group-id variant uses an inline runnable instead.
        super.showYoutubePostSelect(mode, informationMessage);
    }

    void superShowEmailVerifyPopup() {
        super.showEmailVerifyPopup();
    }

    void superRequestDeleteChat(long chatNoteId) {
        // Runs on the worker thread that calls it, and skips the override that would queue another
        // task.
        super.requestDeleteChat(chatNoteId);
    }

    void superRequestPostUserReport(long targetUserId) {
        super.requestPostUserReport(targetUserId);
    }

}
