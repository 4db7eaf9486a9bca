/*
 * Subclass of CategoryFragment that fills its annotated fields and views and moves annotated
 * methods onto the right thread. onCreate registers the fragment with a view-change notifier.
 * onViewCreated fires that notifier, which binds the list view and then runs the base and category
 * after-views hooks in that order. Each UI-thread method is reposted to a main-looper Handler, so
 * its body runs on a later message even when called from the main thread, and the background
 * method runs on BackgroundExecutor. Instances are made through builder().
 */
package kr.cysavik.photoping.android.module.category;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryFragment_
        extends CategoryFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Notifier this fragment registers with during onCreate and fires from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posts from any thread run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Root view from onCreateView; findViewById searches it and returns null until it exists.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier before init_, so that registerOnViewChangedListener
        // records the fragment there, then restores the previous notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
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
        // Falls back to inflating fragment_category when the superclass supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_category, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs getActivity(), which is available here because onCreate runs after the fragment is
        // attached.
        inflater = ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged now that the root view is available to findViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CategoryFragment_.FragmentBuilder_ builder() {
        return new CategoryFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The list view is bound before baseFragmentAfterViews and init run, since init adds the
        // header to it and sets the adapter.
        categoryListView = ((ListView) hasViews.findViewById(R.id.categoryListView));
        baseFragmentAfterViews();
        init();
    }

    @Override
    public void showEmailVerifyPopup() {
        // Posting even when already on the main thread defers the body until the current message
        // finishes.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                CategoryFragment_
                        .super
                        .showEmailVerifyPopup();
            }
        });
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                CategoryFragment_
                        .super
                        .dismissSpinner();
            }
        });
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                CategoryFragment_
                        .super
                        .showSpinner();
            }
        });
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener listener) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                CategoryFragment_
                        .super
                        .executeListener(listener);
            }
        });
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                CategoryFragment_
                        .super
                        .showYoutubePostSelect(mode, informationMessage, groupId);
            }
        });
    }

    @Override
    public void showPostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                CategoryFragment_
                        .super
                        .showPostSelect(mode, informationMessage);
            }
        });
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                CategoryFragment_
                        .super
                        .showYoutubePostSelect(mode, informationMessage);
            }
        });
    }

    @Override
    public void updateUserInfo() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                CategoryFragment_
                        .super
                        .updateUserInfo();
            }
        });
    }

    @Override
    public void update() {
        // super.update() calls updateUserInfo(), which dispatches back to the override above. The
        // header refresh is therefore posted again and runs after the adapter notifications.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                CategoryFragment_
                        .super
                        .update();
            }
        });
    }

    @Override
    public void updateFavoriteList() {
        // init calls this from within onViewChanged, so the adapter is set on a later main-thread
        // message, after init returns.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                CategoryFragment_
                        .super
                        .updateFavoriteList();
            }
        });
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener listener) {
        // Runs the superclass check off the main thread; any Throwable is passed, with the current
        // thread, to the default uncaught exception handler.
        BackgroundExecutor
                .execute(new BackgroundExecutor.Task("", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            CategoryFragment_.super.requestCheckEmailVerified(listener);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                });
    }

    public static class FragmentBuilder_ {

        private Bundle args;

        FragmentBuilder_() {
            // Starts with an empty argument bundle; nothing adds to it before build.
            args = new Bundle();
        }

        public CategoryFragment build() {
            CategoryFragment_ fragment_ = new CategoryFragment_();
            // Each build returns a new CategoryFragment_ carrying the builder's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
