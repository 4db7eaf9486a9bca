/*
 * Extends UserListFragment to wire up its dependencies, arguments and views, and to move selected
 * calls onto the right thread. In onCreate it reads the item, comment and social arguments from
 * the Bundle, creates the REST clients and repository, and calls afterInject before the base
 * onCreate runs. Once the view exists, onViewChanged binds the grid view and then runs
 * baseFragmentAfterViews and init. UI-facing overrides are posted to the main thread, and the two
 * request methods run on BackgroundExecutor. FragmentBuilder_ writes arguments under the same keys
 * that injectFragmentArguments_ reads.
 */
package kr.cysavik.photoping.android.module.media;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Comment;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.module.BaseFragment.ExecuteListener;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.module.social.SocialRestClient_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserListFragment_
    extends UserListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys link FragmentBuilder_ to injectFragmentArguments_, so renaming one side silently
     * drops that argument.
     */
    public final static String COMMENT_ARG = "comment";
    public final static String ITEM_ARG = "item";
    public final static String SOCIAL_ARG = "social";
    private View contentView_;
    /**
     * Bound to the main looper, so a Runnable posted from any thread runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers its listener, then restores
        // the previous notifier so later registrations go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so fields are injected before the base class's onCreate
        // executes. It relies on getActivity() being non-null at this point.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView has run, every view lookup returns null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the base class supplies no view. It is passed false
        // because the fragment framework attaches the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_list, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        // This registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        socialRestClient = new SocialRestClient_();
        idolMediaRestClient = new IdolMediaRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base onViewCreated, and it leads to onViewChanged, where views are bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserListFragment_ .FragmentBuilder_ builder() {
        return new UserListFragment_ .FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // Yields null if the inflated layout has no view with this id.
        pullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.likemarkuser_list));
        // Base-class view setup runs before this fragment's own init, which can then use the bound
        // grid view.
        baseFragmentAfterViews();
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Only keys that are present are read. A builder given just an item leaves comment and
            // social at their current values.
            if (args.containsKey(ITEM_ARG)) {
                item = args.getParcelable(ITEM_ARG);
            }
            if (args.containsKey(COMMENT_ARG)) {
                comment = args.getParcelable(COMMENT_ARG);
            }
            if (args.containsKey(SOCIAL_ARG)) {
                social = args.getParcelable(SOCIAL_ARG);
            }
        }
    }

    @Override
    public void executeListener(final ExecuteListener executeListener) {
        // post always queues the call, even from the main thread, so it runs later instead of
        // before this method returns.
        handler_.post(new Runnable() {


            public void run() {
                UserListFragment_.super.executeListener(executeListener);
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
        handler_.post(new Runnable() {


            public void run() {
                UserListFragment_.super.showYoutubePostSelect(mode, informationMessage, groupId);
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {


            public void run() {
                UserListFragment_.super.showYoutubePostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void showPostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {


            public void run() {
                UserListFragment_.super.showPostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            public void run() {
                UserListFragment_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new Runnable() {


            public void run() {
                UserListFragment_.super.showEmailVerifyPopup();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            public void run() {
                UserListFragment_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void updateList() {
        handler_.post(new Runnable() {


            public void run() {
                UserListFragment_.super.updateList();
            }

        }
        );
    }

    @Override
    public void refreshComplete() {
        handler_.post(new Runnable() {


            public void run() {
                UserListFragment_.super.refreshComplete();
            }

        }
        );
    }

    @Override
    public void initAdapter() {
        handler_.post(new Runnable() {


            public void run() {
                UserListFragment_.super.initAdapter();
            }

        }
        );
    }

    @Override
    public void requestCheckEmailVerified(final ExecuteListener executeListener) {
        // The task has an empty id, zero delay and an empty serial. Any Throwable is passed to the
        // thread's uncaught-exception handler so it is not lost.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    UserListFragment_.super.requestCheckEmailVerified(executeListener);
                } catch (Throwable e) {
                    Thread thread = Thread.currentThread();
                    thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
                }
            }

        }
        );
    }

    @Override
    public void requestGetLikers() {
        // Unlike requestCheckEmailVerified, this task carries an id, so BackgroundExecutor can
        // identify it by that name.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestGetLikers", 0, "") {


            public void execute() {
                try {
                    UserListFragment_.super.requestGetLikers();
                } catch (Throwable e) {
                    Thread thread = Thread.currentThread();
                    thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public UserListFragment_ .FragmentBuilder_ item(Item item) {
            args_.putParcelable(ITEM_ARG, item);
            return this;
        }

        public UserListFragment_ .FragmentBuilder_ comment(Comment comment) {
            args_.putParcelable(COMMENT_ARG, comment);
            return this;
        }

        public UserListFragment_ .FragmentBuilder_ social(Social social) {
            args_.putParcelable(SOCIAL_ARG, social);
            return this;
        }

        /**
         * Builds the subclass rather than UserListFragment, so injection and the threading
         * overrides take effect.
         */
        public UserListFragment build() {
            UserListFragment_ fragment_ = new UserListFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
