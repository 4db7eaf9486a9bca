/*
 * Subclass of FavoriteGroupListFragment that wires its arguments, collaborators and views, and
 * moves calls onto other threads. onCreate makes this instance's notifier current while init_
 * registers the fragment, reads the group-id list argument, and creates the inflater, REST client
 * and repository. onViewCreated later fires onViewChanged, which binds the grid view and then runs
 * baseFragmentAfterViews and init. The UI overrides post their base call to a main-looper handler,
 * and only requestCheckEmailVerified runs as a BackgroundExecutor task. FragmentBuilder_ stores
 * the argument that injectFragmentArguments_ reads back.
 */
package kr.cysavik.photoping.android.module.profile;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoriteGroupListFragment_
  extends FavoriteGroupListFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Bundle key shared by FragmentBuilder_.favoriteIdolGroupIds, which writes the list, and
   * injectFragmentArguments_, which reads it. Changing the key on only one side would lose the
   * argument.
   */
  public final static String FAVORITE_IDOL_GROUP_IDS_ARG = "favoriteIdolGroupIds";
  /**
   * Root view set by onCreateView. findViewById searches only inside it and returns null while it
   * is unset.
   */
  private View contentView_;
  /**
   * Notifier owned by this instance. onCreate makes it current so that init_ registers this
   * fragment with it, and onViewCreated fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Handler bound to the main looper. Each UI override posts its base call here, so the call runs
   * on the main thread on a later loop turn, even when the override is invoked from a background
   * task.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this fragment's notifier so that registerOnViewChangedListener inside init_ targets
    // it. The previous notifier is restored afterwards, so an outer setup that is still in
    // progress keeps its own.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ runs before super.onCreate, so the injected fields and arguments are already set when
    // the base onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Lookups made before onCreateView, or after it produced no view, return null instead of
    // throwing.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view supplied by the base onCreateView wins. Only when it returns null is fragment_list
    // inflated, without being attached to the container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_list, container, false);
    }
    return contentView_;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    // Uses getActivity(), so init_ needs the fragment to be attached; in the fragment lifecycle,
    // attachment happens before onCreate.
    inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    accountRestClient = new AccountRestClient_();
    centralRepository = CentralRepository_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires after the base onViewCreated and drives onViewChanged with this fragment as the view
    // source, so the lookups there go through contentView_.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Entry point for creating the fragment with arguments, for example
   * builder().favoriteIdolGroupIds(list).build().
   */
  public static FavoriteGroupListFragment_ .FragmentBuilder_ builder() {
    return new FavoriteGroupListFragment_ .FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The cast expects the layout to hold a PullToRefreshStaggeredGridView under this id. If none
    // is found, the field becomes null.
    pullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.pull_to_refresh_stagged_grid_view));
    // The base view setup runs before this class's init, in this fixed order.
    baseFragmentAfterViews();
    init();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // With no arguments, or without the key, favoriteIdolGroupIds keeps its previous value.
    if (args_!= null) {
      if (args_.containsKey(FAVORITE_IDOL_GROUP_IDS_ARG)) {
        // The builder stores an ArrayList<Long> as a Serializable, so the unchecked cast returns
        // that list.
        favoriteIdolGroupIds = ((ArrayList<Long> ) args_.getSerializable(FAVORITE_IDOL_GROUP_IDS_ARG));
      }
    }
  }

  @Override
  public void showYoutubePostSelect(final int mode, final String informationMessage) {
    // Posting means the base method runs on the main thread after the current message finishes,
    // not before this call returns. The overrides below follow the same pattern.
    handler_.post(new Runnable() {


      @Override
      public void run() {
        // The qualified super call reaches the base method. Calling showYoutubePostSelect
        // unqualified here would post again on every run.
        FavoriteGroupListFragment_ .super.showYoutubePostSelect(mode, informationMessage);
      }
    }
    );
  }

  @Override
  public void showSpinner() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FavoriteGroupListFragment_ .super.showSpinner();
      }
    }
    );
  }

  @Override
  public void executeListener(final BaseFragment.ExecuteListener executeListener) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FavoriteGroupListFragment_ .super.executeListener(executeListener);
      }
    }
    );
  }

  @Override
  public void dismissSpinner() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FavoriteGroupListFragment_ .super.dismissSpinner();
      }
    }
    );
  }

  @Override
  public void showEmailVerifyPopup() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FavoriteGroupListFragment_ .super.showEmailVerifyPopup();
      }
    }
    );
  }

  @Override
  public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FavoriteGroupListFragment_ .super.showYoutubePostSelect(mode, informationMessage, groupId);
      }
    }
    );
  }

  @Override
  public void showPostSelect(final int mode, final String informationMessage) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FavoriteGroupListFragment_ .super.showPostSelect(mode, informationMessage);
      }
    }
    );
  }

  @Override
  public void updateAdapter() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FavoriteGroupListFragment_ .super.updateAdapter();
      }
    }
    );
  }

  @Override
  public void refresh() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FavoriteGroupListFragment_ .super.refresh();
      }
    }
    );
  }

  @Override
  public void requestCheckEmailVerified(final BaseFragment.ExecuteListener executeListener) {
    // Queues the base check as a BackgroundExecutor task, so this call returns at once and the
    // work runs off the caller's thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public void execute() {
        try {
          FavoriteGroupListFragment_ .super.requestCheckEmailVerified(executeListener);
        } catch (Throwable e) {
          // Any Throwable from the base call goes to the default uncaught-exception handler
          // instead of being lost inside the executor task.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  // Let the posted runnables reach the base implementation without posting again.
  void superShowYoutubePostSelect(int mode, String informationMessage) {
    super.showYoutubePostSelect(mode, informationMessage);
  }

  void superShowSpinner() {
    super.showSpinner();
  }

  void superExecuteListener(BaseFragment.ExecuteListener executeListener) {
    super.executeListener(executeListener);
  }

  void superDismissSpinner() {
    super.dismissSpinner();
  }

  void superShowYoutubePostSelect(int mode, String informationMessage, long groupId) {
    super.showYoutubePostSelect(mode, informationMessage, groupId);
  }

  void superShowPostSelect(int mode, String informationMessage) {
    super.showPostSelect(mode, informationMessage);
  }

  /**
   * Collects values in the inherited args bundle, and build attaches that bundle to a new
   * fragment, so setters must be called before build.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<FavoriteGroupListFragment_ .FragmentBuilder_ ,FavoriteGroupListFragment >
  {


    @Override
    public FavoriteGroupListFragment build() {
      // Creates the subclass so that the injection and thread-routing overrides apply, while
      // returning it as the base type.
      FavoriteGroupListFragment_ fragment_ = new FavoriteGroupListFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    /**
     * Stores the list under FAVORITE_IDOL_GROUP_IDS_ARG. A null list still leaves the key present,
     * so injectFragmentArguments_ would then set the field to null.
     */
    public FavoriteGroupListFragment_ .FragmentBuilder_ favoriteIdolGroupIds(ArrayList<Long> favoriteIdolGroupIds) {
      args.putSerializable(FAVORITE_IDOL_GROUP_IDS_ARG, favoriteIdolGroupIds);
      return this;
    }

  }

}
