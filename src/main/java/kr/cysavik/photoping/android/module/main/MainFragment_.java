/*
 * Subclass of MainFragment that performs its injection and view binding and routes its @UiThread
 * and background methods. onCreate sets the inflater, the REST clients and the central repository,
 * then calls afterInject. onViewCreated notifies the registered listener, which binds the grid
 * view, runs baseFragmentAfterViews and then runs init. Methods that must run on the UI thread are
 * posted to a main-looper Handler and call the superclass method later, while
 * requestCheckEmailVerified runs on BackgroundExecutor. FragmentBuilder_ creates instances.
 */
package kr.cysavik.photoping.android.module.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.BaseFragment.ExecuteListener;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.module.idol.IdolRestClient_;
import kr.cysavik.photoping.android.module.share.ShareRestClient_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainFragment_
    extends MainFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-fragment notifier: init_ registers this fragment on it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while init_ runs, so registerOnViewChangedListener
        // attaches to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the injected fields are already set when the
        // superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has produced the content view, which onViewChanged uses
        // to look up views.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_main when the superclass returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_main, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.accountRestClient = new AccountRestClient_();
        this.shareRestClient = new ShareRestClient_();
        this.groupRestClient = new IdolRestClient_();
        this.centralRepository = CentralRepository_.getInstance_(getActivity());
        // afterInject runs last, after every injected field is set.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainFragment_.FragmentBuilder_ builder() {
        return new MainFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // Order matters: init reads the grid, so it is bound first, and baseFragmentAfterViews
        // runs before init.
        pullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.pullToRefreshStaggeredGridView));
        baseFragmentAfterViews();
        init();
    }

    public void showEmailVerifyPopup() {
        // Handler.post always queues the call, even on the main thread, so these wrappers return
        // before the superclass method runs.
        handler_.post(new Runnable() {


            public void run() {
                MainFragment_.super.showEmailVerifyPopup();
            }

        });
    }

    public void showPostSelect(final int mode, final String informationMessage) {
        handler_.post(new MainFragment_.ShowPostSelectRunnable(mode, informationMessage));
    }

    public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
        handler_.post(new Runnable() {


            public void run() {
                MainFragment_.super.showYoutubePostSelect(mode, informationMessage, groupId);
            }

        }
);
    }

    public void showYoutubePostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {


            public void run() {
                MainFragment_.super.showYoutubePostSelect(mode, informationMessage);
            }

        }
);
    }

    public void showSpinner() {
        handler_.post(new Runnable() {


            public void run() {
                MainFragment_.super.showSpinner();
            }

        });
    }

    public void executeListener(final kr.cysavik.photoping.android.module.BaseFragment.ExecuteListener listener) {
        handler_.post(new Runnable() {


            public void run() {
                MainFragment_.super.executeListener(listener);
            }

        });
    }

    public void dismissSpinner() {
        handler_.post(new MainFragment_.DismissSpinnerRunnable());
    }

    public void refreshComplete() {
        handler_.post(new MainFragment_.RefreshCompleteRunnable());
    }

    public void refresh() {
        // refresh returns at once; the header and ranking update happen when the main looper runs
        // the posted runnable.
        handler_.post(new MainFragment_.RefreshRunnable());
    }

    public void requestCheckEmailVerified(final ExecuteListener executeListener) {
        // Submitted with zero delay, so the superclass method runs off the main thread.
        BackgroundExecutor.execute(new MainFragment_.RequestCheckEmailVerifiedTask("", 0, "", executeListener));
    }

    /**
     * Holds the listener so the background task can pass it on to the superclass method.
     */
    private class RequestCheckEmailVerifiedTask
        extends BackgroundExecutor.Task
    {

        private final ExecuteListener executeListener;

        private RequestCheckEmailVerifiedTask(String id, int delay, String serial, ExecuteListener executeListener) {
            super(id, delay, serial);
            this.executeListener = executeListener;
        }

        public void execute() {
            MainFragment_.super.requestCheckEmailVerified(executeListener);
        }

    }

    private class DismissSpinnerRunnable
        implements Runnable
    {


        public void run() {
            MainFragment_.super.dismissSpinner();
        }

    }

    private class RefreshRunnable
        implements Runnable
    {


        public void run() {
            MainFragment_.super.refresh();
        }

    }

    private class ShowPostSelectRunnable
        implements Runnable
    {

        private final int mode;
        private final String informationMessage;

        ShowPostSelectRunnable(int mode, String informationMessage) {
            this.mode = mode;
            this.informationMessage = informationMessage;
        }

        public void run() {
            MainFragment_.super.showPostSelect(mode, informationMessage);
        }

    }

    private class RefreshCompleteRunnable
        implements Runnable
    {


        public void run() {
            MainFragment_.super.refreshComplete();
        }

    }

    /**
     * Builds a MainFragment_ with an empty arguments bundle; callers get the subclass, so its
     * injection and thread routing apply.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        FragmentBuilder_() {
            args_ = new Bundle();
        }

        public MainFragment build() {
            MainFragment_ fragment_ = new MainFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
