/*
 * Subclass of FollowListFragment that injects its arguments and collaborators, binds its grid
 * view, and routes calls between threads. onCreate makes this instance's notifier current while
 * init_ registers the fragment, reads userId and follower from the arguments, creates two REST
 * clients and the repository, and then calls afterInject. onViewCreated later fires onViewChanged,
 * which binds the grid and runs baseFragmentAfterViews and then init. The UI overrides post their
 * base call to a main-looper handler, and the request overrides run theirs as BackgroundExecutor
 * tasks that report any Throwable to the default uncaught-exception handler. FragmentBuilder_
 * writes both arguments under the keys that injectFragmentArguments_ reads.
 */
package kr.cysavik.photoping.android.module.profile;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.FollowUser;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FollowListFragment_
  extends FollowListFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Bundle keys shared by the FragmentBuilder_ setters and injectFragmentArguments_. The writer
   * and the reader must use the same constants.
   */
  public final static String FOLLOWER_ARG = "follower";
  public final static String USER_ID_ARG = "userId";
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Handler on the main looper. Every UI override below posts here, so view work runs on the main
   * thread whichever thread made the call.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this fragment's notifier current during init_, so the registration there targets it.
    // The previous notifier is restored afterwards so that an outer setup keeps its own.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Returns null until onCreateView has set a root view, instead of throwing.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base onCreateView may supply the view. fragment_list is inflated, unattached, only when
    // that returns null.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_list, container, false);
    }
    return contentView_;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    // Depends on getActivity(), which is set because onCreate runs after the fragment is attached.
    inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    accountRestClient = new AccountRestClient_();
    profileRestClient = new ProfileRestClient_();
    centralRepository = CentralRepository_.getInstance_(getActivity());
    // afterInject runs last in init_: after the arguments, inflater, clients and repository are
    // set, and before super.onCreate.
    afterInject();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires after the base onViewCreated, so onViewChanged finds views through contentView_.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FollowListFragment_ .FragmentBuilder_ builder() {
    return new FollowListFragment_ .FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // If the layout has no view with this id, the field stays null. baseFragmentAfterViews then
    // runs before init, in this fixed order.
    pullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.pull_to_refresh_stagged_grid_view));
    baseFragmentAfterViews();
    init();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // With no argument bundle, both fields keep their defaults.
    if (args_!= null) {
      if (args_.containsKey(USER_ID_ARG)) {
        // Each key is checked separately. A bundle holding only userId, for example, sets userId
        // and leaves follower unchanged.
        userId = (args_.getLong(USER_ID_ARG));
      }
      if (args_.containsKey(FOLLOWER_ARG)) {
        follower = (args_.getBoolean(FOLLOWER_ARG));
      }
    }
  }

  @Override
  public void showSpinner() {
    // Posting returns at once. The base showSpinner runs on the main thread after the current
    // message, so a spinner shown and then dismissed from the same thread keeps that order in the
    // queue.
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FollowListFragment_ .super.showSpinner();
      }
    }
    );
  }

  @Override
  public void showEmailVerifyPopup() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FollowListFragment_ .super.showEmailVerifyPopup();
      }
    }
    );
  }

  @Override
  public void showPostSelect(final int mode, final String informationMessage) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FollowListFragment_ .super.showPostSelect(mode, informationMessage);
      }
    }
    );
  }

  @Override
  public void showYoutubePostSelect(final int mode, final String informationMessage) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FollowListFragment_ .super.showYoutubePostSelect(mode, informationMessage);
      }
    }
    );
  }

  @Override
  public void executeListener(final BaseFragment.ExecuteListener executeListener) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FollowListFragment_ .super.executeListener(executeListener);
      }
    }
    );
  }

  @Override
  public void dismissSpinner() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FollowListFragment_ .super.dismissSpinner();
      }
    }
    );
  }

  @Override
  public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FollowListFragment_ .super.showYoutubePostSelect(mode, informationMessage, groupId);
      }
    }
    );
  }

  @Override
  public void initAdapter() {
    // initAdapter and updateList are posted too, so they can be called from a BackgroundExecutor
    // task and still touch views on the main thread.
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FollowListFragment_ .super.initAdapter();
      }
    }
    );
  }

  @Override
  public void updateList() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FollowListFragment_ .super.updateList();
      }
    }
    );
  }

  @Override
  public void changeFollowedImage(final ImageButton imageButton) {
    // The button reference is captured now and used when the post runs. The base method receives
    // the same instance.
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FollowListFragment_ .super.changeFollowedImage(imageButton);
      }
    }
    );
  }

  @Override
  public void changeUnFollowedImage(final ImageButton imageButton) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FollowListFragment_ .super.changeUnFollowedImage(imageButton);
      }
    }
    );
  }

  @Override
  public void refreshComplete() {
    // refreshComplete waits behind earlier posts on the same handler. If updateList was posted
    // first, it runs first.
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FollowListFragment_ .super.refreshComplete();
      }
    }
    );
  }

  @Override
  public void requestCheckEmailVerified(final BaseFragment.ExecuteListener executeListener) {
    // Runs the base check on a BackgroundExecutor task, so the caller is not blocked. The catch
    // sends any Throwable to the default uncaught-exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public void execute() {
        try {
          FollowListFragment_ .super.requestCheckEmailVerified(executeListener);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  public void requestFollow(final FollowUser followUser, final ImageButton imageButton) {
    // Unlike the check above, this task carries the id requestFollow, which labels it within
    // BackgroundExecutor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("requestFollow", 0, "") {
      public void execute() {
        try {
          // The base request runs off the main thread. Any image change it triggers through
          // changeFollowedImage is posted back to the main looper.
          FollowListFragment_ .super.requestFollow(followUser, imageButton);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  public void requestUnFollow(final FollowUser followUser, final ImageButton imageButton) {
    // Task labelled requestUnFollow. The base call runs on the executor, and changeUnFollowedImage
    // posts its view update back to the main looper.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("requestUnFollow", 0, "") {
      public void execute() {
        try {
          FollowListFragment_ .super.requestUnFollow(followUser, imageButton);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  public void requestGetFollowees() {
    // The followee and follower requests run as separately named tasks. list updates done through
    // updateList or refreshComplete are posted to the main thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("requestGetFollowees", 0, "") {
      public void execute() {
        try {
          FollowListFragment_ .super.requestGetFollowees();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  public void requestGetFollowers() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("requestGetFollowers", 0, "") {
      public void execute() {
        try {
          FollowListFragment_ .super.requestGetFollowers();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  // Let the posted runnables reach the base implementation without posting again.
  void superShowSpinner() {
    super.showSpinner();
  }

  void superShowYoutubePostSelect(int mode, String informationMessage, long groupId) {
    super.showYoutubePostSelect(mode, informationMessage, groupId);
  }

  void superChangeFollowedImage(ImageButton imageButton) {
    super.changeFollowedImage(imageButton);
  }

  void superChangeUnFollowedImage(ImageButton imageButton) {
    super.changeUnFollowedImage(imageButton);
  }

  void superRefreshComplete() {
    super.refreshComplete();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FollowListFragment_ .FragmentBuilder_ ,FollowListFragment >
  {


    @Override
    public FollowListFragment build() {
      // Creates the subclass so that injection and thread routing apply, attaches the collected
      // args, and returns it as the base type.
      FollowListFragment_ fragment_ = new FollowListFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    /**
     * Stored as a long under USER_ID_ARG and read back with getLong in injectFragmentArguments_.
     */
    public FollowListFragment_ .FragmentBuilder_ userId(long userId) {
      args.putLong(USER_ID_ARG, userId);
      return this;
    }

    /**
     * Stored as a boolean under FOLLOWER_ARG. If this setter is not called, the key is absent and
     * follower keeps its default.
     */
    public FollowListFragment_ .FragmentBuilder_ follower(boolean follower) {
      args.putBoolean(FOLLOWER_ARG, follower);
      return this;
    }

  }

}
