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
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that wraps MessageFragment using AndroidAnnotations hooks. It injects arguments and
 * collaborators, supplies the content view, and sends selected methods to the main thread or to a
 * background executor.
 */
public final class MessageFragment_
        extends MessageFragment
        implements HasViews, OnViewChangedListener {

    /**
     * These are argument keys; the builder writes them through these constants.
     */
    public final static String OTHER_USER_ARG = "otherUser";
    public final static String USER_ID_ARG = "userId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The handler is bound to the main looper, so every posted runnable runs on the UI thread,
     * whichever thread posted it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so that init_ registers this listener with it.
        // The previous notifier is put back afterwards so any enclosing setup still sees its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so arguments and collaborators are already set when the base
        // class's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored a view.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view returned by the superclass wins. The fixed layout is inflated only when the
        // superclass returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is not attached to the container here; the returned view is attached by
            // the fragment framework.
            contentView_ = inflater.inflate(R.layout.fragment_comment_list, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        accountRestClient = new AccountRestClient_();
        chatAndTalkRestClient = new ChatAndMessageRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        // Called only after every field above is assigned, so afterInject can rely on them.
        afterInject();
        // Registers with the notifier made current in onCreate, not with this fragment's own field
        // directly.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which therefore runs only after the superclass has finished its own
        // view setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MessageFragment_$FragmentBuilder_ builder() {
        return new MessageFragment_$FragmentBuilder_();
    }

    /**
     * A key missing from the arguments leaves its field unchanged. A null bundle changes nothing.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(OTHER_USER_ARG)) {
                otherUser = ((User) args.getParcelable(OTHER_USER_ARG));
            }
            if (args.containsKey(USER_ID_ARG)) {
                userId = args.getLong(USER_ID_ARG);
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The base fragment's view setup runs before this fragment's init.
        baseFragmentAfterViews();
        init();
    }

    @Override
    public void showSpinner() {
        // Always posted, even when called on the UI thread, so the superclass call runs later and
        // this method returns at once. The same holds for every method below that uses handler_.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MessageFragment_.super.showSpinner();
            }
        });
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MessageFragment_.super.dismissSpinner();
            }
        });
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MessageFragment_.super.showYoutubePostSelect(mode, informationMessage, groupId);
            }
        });
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener listener) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MessageFragment_.super.executeListener(listener);
            }
        });
    }

    @Override
    public void showPostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MessageFragment_.super.showPostSelect(mode, informationMessage);
            }
        });
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MessageFragment_.super.showYoutubePostSelect(mode, informationMessage);
            }
        });
    }


    @Override
    public void showCommentInputFormAndKeyboard() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MessageFragment_.super.showCommentInputFormAndKeyboard();
            }
        });
    }

    @Override
    public void showPostCommentCompletePopup() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MessageFragment_.super.showPostCommentCompletePopup();
            }
        });
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MessageFragment_.super.showEmailVerifyPopup();
            }
        });
    }

    @Override
    public void cleanUpdate() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MessageFragment_.super.cleanUpdate();
            }
        });
    }

    @Override
    public void afterPostComment() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MessageFragment_.super.afterPostComment();
            }
        });
    }

    @Override
    public void updateTalkAdapter() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MessageFragment_.super.updateTalkAdapter();
            }
        });
    }


    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener listener) {
        // The superclass request runs off the UI thread, and this method returns before it
        // finishes. The same applies to the other request methods.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MessageFragment_.super.requestCheckEmailVerified(listener);
                } catch (Throwable e) {
                    // Passes any Throwable to the default uncaught-exception handler, so a failure
                    // is handled like an uncaught error instead of ending silently inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestPostMessage() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MessageFragment_.super.requestPostMessage();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestGetListData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MessageFragment_.super.requestGetListData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
