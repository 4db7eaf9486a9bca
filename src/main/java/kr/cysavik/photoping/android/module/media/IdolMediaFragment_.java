/*
 * Adds startup wiring and thread routing to IdolMediaFragment without changing its behaviour. In
 * onCreate it copies fragment arguments into inherited fields, creates REST clients and shared
 * singletons, runs afterInject, and registers for a view-changed callback. Once the view exists,
 * onViewCreated triggers onViewChanged, which runs baseFragmentAfterViews and then init. UI-facing
 * overrides post the superclass call to the main thread through handler_, while request* overrides
 * run the superclass call on BackgroundExecutor and pass any Throwable to the default
 * uncaught-exception handler.
 */
package kr.cysavik.photoping.android.module.media;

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
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.ApiType;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IdolMediaFragment_ extends IdolMediaFragment implements HasViews, OnViewChangedListener {

    /**
     * The builder writes these keys and injectFragmentArguments_ reads them, so a value put under
     * one constant is read back under the same name.
     */
    public static final String SEARCH_INFO_ID_ARG = "searchInfoId";
    public static final String KEYWORD_ARG = "keyword";
    public static final String USER_ID_ARG = "userId";
    public static final String ITEM_ARG = "item";
    public static final String POST_VOTE_ARG = "postVote";
    public static final String ITEMS_ARG = "items";
    public static final String POST_HOWDY_ARG = "postHowdy";
    public static final String LIST_NEXT_REQUEST_KEY_ARG = "listNextRequestKey";
    public static final String API_TYPE_ARG = "apiType";
    /**
     * Belongs to this instance; onCreate makes it the current notifier while init_ runs, so the
     * registration at the end of init_ goes here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so Runnables posted from executor threads run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Root view returned by onCreateView; until then it stays null and findViewById returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this fragment's notifier as the current one and returns the
        // previous notifier, which is restored afterwards so later registrations do not reach this
        // fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the superclass onCreate already sees argument fields,
        // clients and afterInject's work.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Looks views up only inside this fragment's own layout, not the activity's.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass is kept; the layout below is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_comment_list, container, false);
        }
        return contentView_;
    }

    /**
     * Uses getActivity(), so it depends on being called from onCreate, when the fragment is
     * already attached.
     */
    private void init_(Bundle savedInstanceState) {
        // Arguments go in first so afterInject and the superclass onCreate can read them.
        injectFragmentArguments_();
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        idolMediaRestClient = new IdolMediaRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        simpleDownload = SimpleDownload_.getInstance_(getActivity());
        // Runs after every field above is assigned.
        afterInject();
        // Goes to whichever notifier onCreate installed, so onViewChanged fires later from
        // onViewCreated.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the superclass has handled the view, which calls onViewChanged on this
        // fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Callers chain setters on the builder and call build(), which returns an IdolMediaFragment_
     * carrying those arguments.
     */
    public static IdolMediaFragment_$FragmentBuilder_ builder() {
        return new IdolMediaFragment_$FragmentBuilder_();
    }

    /**
     * A field is overwritten only when its key is present, so missing keys keep the field's own
     * initial value. For example, builder().keyword("a").build() sets only keyword, and
     * searchInfoId keeps its initial value rather than the 0 that getLong would return. With no
     * arguments Bundle at all, nothing changes.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(SEARCH_INFO_ID_ARG)) {
                searchInfoId = args.getLong(SEARCH_INFO_ID_ARG);
            }
            if (args.containsKey(KEYWORD_ARG)) {
                keyword = args.getString(KEYWORD_ARG);
            }
            if (args.containsKey(USER_ID_ARG)) {
                userId = args.getLong(USER_ID_ARG);
            }
            if (args.containsKey(ITEM_ARG)) {
                item = ((Item) args.getParcelable(ITEM_ARG));
            }
            if (args.containsKey(POST_VOTE_ARG)) {
                postVote = args.getBoolean(POST_VOTE_ARG);
            }
            if (args.containsKey(ITEMS_ARG)) {
                // The list comes straight from the Bundle, without a copy made here.
                items = args.getParcelableArrayList(ITEMS_ARG);
            }
            if (args.containsKey(POST_HOWDY_ARG)) {
                postHowdy = args.getBoolean(POST_HOWDY_ARG);
            }
            if (args.containsKey(LIST_NEXT_REQUEST_KEY_ARG)) {
                listNextRequestKey = args.getString(LIST_NEXT_REQUEST_KEY_ARG);
            }
            if (args.containsKey(API_TYPE_ARG)) {
                apiType = ((ApiType) args.getSerializable(API_TYPE_ARG));
            }
        }
    }

    /**
     * The superclass always sees the result first. Only REQUEST_MEDIA_SHARE and
     * REQUEST_MEDIA_DETAIL are routed further. Other codes are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share branch ignores resultCode and data, while the detail branch passes both on.
        switch (requestCode) {
            case REQUEST_MEDIA_SHARE:
                mediaShareResult();
                return;
            case REQUEST_MEDIA_DETAIL:
                mediaDetailResult(resultCode, data);
                return;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Base-class view setup runs before this fragment's init, so init can rely on it.
        baseFragmentAfterViews();
        init();
    }

    @Override
    public void showSpinner() {
        // The call is posted even from the main thread, so it runs after the caller returns, not
        // in line. The same holds for every posted method below.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolMediaFragment_.super.showSpinner();
            }
        });
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
        // This overload carries groupId; the two-argument overload further down is wrapped the
        // same way.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolMediaFragment_.super.showYoutubePostSelect(mode, informationMessage, groupId);
            }
        });
    }

    @Override
    public void showPostSelect(final int mode, final String informationMessage) {
        // Arguments are captured as finals and read when the Runnable runs.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolMediaFragment_.super.showPostSelect(mode, informationMessage);
            }
        });
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener listener) {
        // The listener itself runs inside the superclass call on the main thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolMediaFragment_.super.executeListener(listener);
            }
        });
    }

    @Override
    public void showCommentInputFormAndKeyboard() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolMediaFragment_.super.showCommentInputFormAndKeyboard();
            }
        });
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolMediaFragment_.super.showEmailVerifyPopup();
            }
        });
    }

    @Override
    public void showPostCommentCompletePopup() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolMediaFragment_.super.showPostCommentCompletePopup();
            }
        });
    }

    @Override
    public void dismissSpinner() {
        // Posted like showSpinner, so a show followed by a dismiss reaches the UI in call order.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolMediaFragment_.super.dismissSpinner();
            }
        });
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolMediaFragment_.super.showYoutubePostSelect(mode, informationMessage);
            }
        });
    }

    @Override
    public void updateTalkAdapter() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolMediaFragment_.super.updateTalkAdapter();
            }
        });
    }

    @Override
    public void refreshCommentCount() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolMediaFragment_.super.refreshCommentCount();
            }
        });
    }

    @Override
    public void clearThenRequestComments() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolMediaFragment_.super.clearThenRequestComments();
            }
        });
    }

    @Override
    public void refreshComplete() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolMediaFragment_.super.refreshComplete();
            }
        });
    }

    @Override
    public void afterPostComment() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolMediaFragment_.super.afterPostComment();
            }
        });
    }

    @Override
    public void showReportCompletePopup() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolMediaFragment_.super.showReportCompletePopup();
            }
        });
    }

    @Override
    public void hideCommentInputForm(final boolean clear) {
        // The clear flag is passed through unchanged.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolMediaFragment_.super.hideCommentInputForm(clear);
            }
        });
    }

    @Override
    public void showAD() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolMediaFragment_.super.showAD();
            }
        });
    }

    @Override
    public void processResponse(final Response response) {
        // The superclass sees the response on the main thread, later than this call returns.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                IdolMediaFragment_.super.processResponse(response);
            }
        });
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener listener) {
        // Task arguments are id, delay in milliseconds and serial: an empty id, a delay of 0 and
        // an empty serial start the work at once, not queued behind other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolMediaFragment_.super.requestCheckEmailVerified(listener);
                } catch (Throwable e) {
                    // Any Throwable is handed to the default uncaught-exception handler on the
                    // worker thread, so it is not lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestGetListData() {
        // List loading runs off the main thread; results reach the UI only through the posted
        // methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolMediaFragment_.super.requestGetListData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestCheckCommentLikes() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolMediaFragment_.super.requestCheckCommentLikes();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestPostComment() {
        // The non-empty id lets BackgroundExecutor.cancelAll cancel a pending or running comment
        // post by that name.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestPostComment", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolMediaFragment_.super.requestPostComment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestPostItemCommentReport(final long itemId, final long commentId) {
        // Both ids are captured as finals and used when the task runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolMediaFragment_.super.requestPostItemCommentReport(itemId, commentId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestUnLikeComment(final Comment comment) {
        // The Comment object is shared with the caller while the task runs, not copied here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolMediaFragment_.super.requestUnLikeComment(comment);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestCheckComment() {
        // Named like requestPostComment, so it can be cancelled by id through
        // BackgroundExecutor.cancelAll.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestCheckComment", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolMediaFragment_.super.requestCheckComment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestDeleteComment(final long commentId) {
        // Deletion runs on a worker thread; any UI update has to come through the posted methods.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolMediaFragment_.super.requestDeleteComment(commentId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestLikeComment(final Comment comment) {
        // Wrapped the same way as requestUnLikeComment, so like and unlike tasks have no set order
        // between them.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    IdolMediaFragment_.super.requestLikeComment(comment);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
