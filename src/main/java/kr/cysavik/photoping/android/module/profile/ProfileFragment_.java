/*
 * Extends ProfileFragment so that its argument, dependencies and list view are filled in, and so
 * that chosen methods run on other threads. onCreate installs a private notifier and runs init_,
 * which registers this fragment, reads the userId argument and creates three REST clients and the
 * repository before super.onCreate. onCreateView keeps the root view in contentView_, which
 * findViewById searches, and onViewCreated fires the notifier so that onViewChanged binds the grid
 * view and runs the after-view hooks. UI methods are posted to the main looper, request methods
 * run on BackgroundExecutor, and onActivityResult dispatches results by request code.
 */
package kr.cysavik.photoping.android.module.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.BaseFragment.ExecuteListener;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.module.intro.IntroRestClient_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Do not instantiate this component directly, instead use the static builder() method
 */
public final class ProfileFragment_
    extends ProfileFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView; it stays null until then, and findViewById depends on
     * it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes init_ register this fragment with onViewChangedNotifier_; the previous notifier is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView has run, every lookup gives null, so onViewChanged would leave its
        // fields unset.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes priority; only when it returns null is fragment_profile
        // inflated, with attachToRoot false so that the container is not given the view directly.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_profile, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Uses getActivity inside onCreate, so the fragment must already be attached to an
        // activity at that point.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        profileRestClient = new ProfileRestClient_();
        introRestClient = new IntroRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, once contentView_ is set, so that onViewChanged can
        // bind the grid view through findViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProfileFragment_ .FragmentBuilder_ builder() {
        return new ProfileFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.fragment_profile_list));
        baseFragmentAfterViews();
        // The base fragment hook runs before init, and both run only after the grid view field is
        // assigned.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // userId is assigned only when the key is present; otherwise it keeps its default.
            if (args_.containsKey(USER_ID_ARG)) {
                userId = args_.getLong(USER_ID_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super runs first, then the request code picks a handler: for example REQUEST_CROP calls
        // cropResult(data), and only REQUEST_EDIT_PROFILE also receives resultCode; any other code
        // is ignored.
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode) {
            case REQUEST_FAVORITE_CHECK:
                favoriteCheckResult();
                break;
            case REQUEST_ALBUM:
                albumResult(data);
                break;
            case REQUEST_CAMERA:
                cameraResult(data);
                break;
            case REQUEST_CROP:
                cropResult(data);
                break;
            case REQUEST_EDIT_PROFILE:
                editProfileResult(resultCode, data);
                break;
        }
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage) {
        // Both showYoutubePostSelect overloads are posted to the main looper, so mode,
        // informationMessage and groupId are final in order to be captured.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileFragment_ .super.showYoutubePostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileFragment_ .super.showYoutubePostSelect(mode, informationMessage, groupId);
            }

        }
        );
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileFragment_ .super.showEmailVerifyPopup();
            }

        }
        );
    }

    /**
     * Posting lets a background request, such as requestCheckEmailVerified, hand its listener to
     * the superclass method on the main thread.
     */
    @Override
    public void executeListener(final ExecuteListener executeListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileFragment_ .super.executeListener(executeListener);
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileFragment_ .super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileFragment_ .super.showSpinner();
            }

        }
        );
    }

    @Override
    public void showPostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileFragment_ .super.showPostSelect(mode, informationMessage);
            }

        }
        );
    }

    /**
     * initAdapter, refresh and updateView are deferred to a later main-loop turn even when called
     * from the main thread, so state changes made right after the call happen first.
     */
    @Override
    public void initAdapter() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileFragment_ .super.initAdapter();
            }

        }
        );
    }

    @Override
    public void refresh() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileFragment_ .super.refresh();
            }

        }
        );
    }

    @Override
    public void updateView() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileFragment_ .super.updateView();
            }

        }
        );
    }

    @Override
    public void requestCheckEmailVerified(final ExecuteListener listener) {
        // The caller returns immediately; the superclass method and the listener it is given run
        // on a background thread, with exceptions logged and not rethrown.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ProfileFragment_ .super.requestCheckEmailVerified(listener);
                } catch (Exception e) {
                    Log.e("ProfileFragment_", "A problem occurred while running background task", e);
                }
            }

        }
        );
    }

    @Override
    public void requestGetUser() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ProfileFragment_ .super.requestGetUser();
                } catch (Exception e) {
                    Log.e("ProfileFragment_", "A problem occurred while running background task", e);
                }
            }

        }
        );
    }

    @Override
    public void requestUpdateCoverPhoto() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ProfileFragment_ .super.requestUpdateCoverPhoto();
                } catch (Exception e) {
                    Log.e("ProfileFragment_", "A problem occurred while running background task", e);
                }
            }

        }
        );
    }

    @Override
    public void requestUpdateCheck() {
        // This task alone carries the id "requestUpdateCheck", which lets BackgroundExecutor
        // cancel it by id; like the others it has no delay and no serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestUpdateCheck", 0, "") {


            @Override
            public void execute() {
                try {
                    ProfileFragment_ .super.requestUpdateCheck();
                } catch (Exception e) {
                    Log.e("ProfileFragment_", "A problem occurred while running background task", e);
                }
            }

        }
        );
    }

    /**
     * Its constructor is private, so it is obtained only through builder(); arguments collect in
     * args_ until build.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public ProfileFragment_ .FragmentBuilder_ userId(Long userId) {
            // The Long is unboxed for putLong, so a null userId throws NullPointerException here.
            args_.putLong(USER_ID_ARG, userId);
            return this;
        }

        public ProfileFragment_ build() {
            ProfileFragment_ fragment_ = new ProfileFragment_();
            // Arguments are set before the fragment is returned, so injectFragmentArguments_ finds
            // them during onCreate.
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

    /**
     * The same key is written by FragmentBuilder_.userId and read by injectFragmentArguments_.
     */
    public final static String USER_ID_ARG = "userId";

}
