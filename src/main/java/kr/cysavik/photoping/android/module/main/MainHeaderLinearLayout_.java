/*
 * Subclass that wires up MainHeaderLinearLayout. The constructor injects the repository and a new
 * IntroRestClient_. build then inflates the layout and binds the three views, which runs init. The
 * overrides post showMainEventBanner and afterUpdate to the main thread, and run
 * updateMainEventBanner and update on BackgroundExecutor. Create it through build, because the
 * constructor alone does not inflate anything.
 */
package kr.cysavik.photoping.android.module.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Resource;
import kr.cysavik.photoping.android.module.FragmentStackManager;
import kr.cysavik.photoping.android.module.intro.IntroRestClient_;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/** View.findViewById is final from API 26, so a small HasViews over this view goes to the notifier. */
public final class MainHeaderLinearLayout_
    extends MainHeaderLinearLayout
    implements OnViewChangedListener
{

    /**
     * Makes onFinishInflate inflate the layout and bind the views only once, even if it is called
     * again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler that carries UI work posted from background tasks.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public MainHeaderLinearLayout_(Context context, FragmentStackManager fragmentStackManager) {
        super(context, fragmentStackManager);
        init_();
    }

    public static MainHeaderLinearLayout build(Context context, FragmentStackManager fragmentStackManager) {
        MainHeaderLinearLayout_ instance = new MainHeaderLinearLayout_(context, fragmentStackManager);
        // The view is built in code, so onFinishInflate is called here to inflate the layout and
        // bind the views.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates view_main_header into this view itself, so the header's children are found
            // by this view's findViewById.
            inflate(getContext(), R.layout.view_main_header, this);
            // notifyViewChanged reaches onViewChanged because init_ registered this view while
            // this notifier was current.
            onViewChangedNotifier_.notifyViewChanged(new HasViews() {

                public View findViewById(int id) {
                    return MainHeaderLinearLayout_.this.findViewById(id);
                }

            });
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so that registerOnViewChangedListener attaches to it, then
        // puts the previous one back for whatever else is being built.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The dependencies are set before inflation, so init, which runs from onViewChanged, can
        // already use centralRepository and introRestClient.
        centralRepository = CentralRepository_.getInstance_(getContext());
        introRestClient = new IntroRestClient_();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mainHeaderHotPhotosScrollView = ((HorizontalScrollView) hasViews.findViewById(R.id.mainHeaderHotPhotosScrollView));
        mainHeaderHotPhotosLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.mainHeaderHotPhotosLinearLayout));
        mainHeaderEventBannerImageView = ((OptimalResolutionImageView) hasViews.findViewById(R.id.mainHeaderEventBannerImageView));
        // init runs only after the three fields are set, so updateHotPhotos and
        // showMainEventBanner find their views.
        init();
    }

    @Override
    public void showMainEventBanner(final Resource banner) {
        // Posts to the main looper, so the banner view is changed on the UI thread even when this
        // is called from the background fetch.
        handler_.post(new Runnable() {


            public void run() {
                MainHeaderLinearLayout_.super.showMainEventBanner(banner);
            }

        }
        );
    }

    @Override
    public void afterUpdate(final PullToRefreshBase<StaggeredGridView> refreshView) {
        handler_.post(new Runnable() {


            public void run() {
                MainHeaderLinearLayout_.super.afterUpdate(refreshView);
            }

        }
        );
    }

    @Override
    public void updateMainEventBanner() {
        // Runs the banner fetch off the UI thread; any Throwable goes to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    MainHeaderLinearLayout_.super.updateMainEventBanner();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void update(final PullToRefreshBase<StaggeredGridView> refreshView) {
        // applyUpdates and the afterUpdate post both run inside this one task, so afterUpdate is
        // queued only after the download has returned.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    MainHeaderLinearLayout_.super.update(refreshView);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
