/*
 * Extends ShopListActivity to wire in injection, view binding, click handling and thread hops
 * around its logic. onCreate injects the inflater, REST client and shared repository before the
 * superclass onCreate runs. It then sets the layout, and setContentView fires onViewChanged, which
 * looks up the views, attaches the two button listeners and calls the superclass's after-views
 * hooks. UI-facing overrides queue the superclass body on the main thread, while the item and
 * price requests run the superclass body on BackgroundExecutor. IntentBuilder_ builds the Intent
 * that opens this activity.
 */
package kr.cysavik.photoping.android.module.shop;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Product;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopListActivity_
        extends ShopListActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered during init_, and each setContentView overload notifies
     * them so the view fields get bound whenever content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread calls
     * the overrides below.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that listener registrations made during injection
        // attach here; the previous notifier is restored after super.onCreate so later
        // registrations elsewhere don't land on this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate and triggers onViewChanged; view fields stay null until then,
        // including during afterInject.
        setContentView(R.layout.activity_shop_list);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the current notifier, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        shopRestClient = new ShopRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        // afterInject runs once the three fields above are set, but before any view exists.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-runs onViewChanged, so calling setContentView twice repeats the
        // view lookup, the listener setup and init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Static entry points that return a builder, e.g. ShopListActivity_.intent(context).start()
     * opens this activity; the fragment variants take their context from the fragment's activity.
     */
    public static ShopListActivity_.IntentBuilder_ intent(Context context) {
        return new ShopListActivity_.IntentBuilder_(context);
    }

    public static ShopListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ShopListActivity_.IntentBuilder_(fragment);
    }

    public static ShopListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ShopListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean _superResult;
        // Before ECLAIR the platform doesn't dispatch onBackPressed, so a first, non-repeated back
        // press calls it here; super.onKeyDown still runs in both branches and its result is
        // returned.
        if (((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
            _superResult = super.onKeyDown(keyCode, event);
        } else {
            _superResult = super.onKeyDown(keyCode, event);
        }
        return _superResult;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is found by id, and an id missing from the layout leaves its field null.
        shopListPullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.shopListPullToRefreshStaggeredGridView));
        allItemButton = ((Button) hasViews.findViewById(R.id.allItemButton));
        popularItemButton = ((Button) hasViews.findViewById(R.id.popularItemButton));
        shopBottomRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.shopBottomRelativeLayout));
        // Taken from the support FragmentManager by container id, so the field is null if that
        // fragment isn't attached yet.
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.actionbar_fragment));
        {
            View view = hasViews.findViewById(R.id.popularItemButton);
            // The listener is attached only when the view exists; a click calls the superclass
            // handler popularItemButton().
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        popularItemButton();
                    }

                }
                );
            }
        }
        {
            View view_ = hasViews.findViewById(R.id.allItemButton);
            if (view_!= null) {
                view_.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        allItemButton();
                    }

                }
                );
            }
        }
        // Runs after all fields and listeners are set, and before init(), so both hooks can use
        // the bound views.
        baseFragmentActivityAfterViews();
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1015 is routed to the two-argument onActivityResult; for other codes
        // only super handles the result.
        switch (requestCode) {
            case 1015 :
                onActivityResult(resultCode, data);
                break;
        }
    }

    @Override
    public void showSpinner() {
        // Each UI override posts instead of calling directly, and post always enqueues, so even on
        // the main thread the superclass body runs after the current message finishes, in posting
        // order.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ShopListActivity_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ShopListActivity_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void updateListView() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ShopListActivity_.super.updateListView();
            }

        }
        );
    }

    @Override
    public void initAdapter() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ShopListActivity_.super.initAdapter();
            }

        }
        );
    }

    @Override
    public void refreshComplete() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ShopListActivity_.super.refreshComplete();
            }

        }
        );
    }

    @Override
    public void showServerMessage() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ShopListActivity_.super.showServerMessage();
            }

        }
        );
    }

    @Override
    public void dispatchShopDetailActivity(final Product product) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ShopListActivity_.super.dispatchShopDetailActivity(product);
            }

        }
        );
    }

    @Override
    public void initGnb() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ShopListActivity_.super.initGnb();
            }

        }
        );
    }

    @Override
    public void updateView() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ShopListActivity_.super.updateView();
            }

        }
        );
    }

    @Override
    public void getPremiumItemPrice() {
        // Runs the superclass body on a BackgroundExecutor worker with zero delay; any Throwable
        // goes to the default uncaught exception handler together with the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    ShopListActivity_.super.getPremiumItemPrice();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestPopularItem(final boolean isMore) {
        // The task id "requestPopularItem" names this task inside BackgroundExecutor, and zero
        // means no delay; isMore is final so the worker can capture it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestPopularItem", 0, "") {


            public void execute() {
                ShopListActivity_.super.requestPopularItem(isMore);
            }

        }
        );
    }

    @Override
    public void requestAllItem(final boolean isMore) {
        // Works the same way as requestPopularItem, under the id "requestAllItem".
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestAllItem", 0, "") {


            public void execute() {
                ShopListActivity_.super.requestAllItem(isMore);
            }

        }
        );
    }

    public static class IntentBuilder_ {

        /**
         * For the fragment constructors this is the fragment's activity, which is null if the
         * fragment isn't attached.
         */
        private Context context_;
        private Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ShopListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, ShopListActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, ShopListActivity_.class);
        }

        /**
         * Returns the same Intent instance that start() uses, so extras added to it are sent
         * along.
         */
        public Intent get() {
            return intent_;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Only an Activity can receive a result; any other Context gets a plain startActivity,
            // and requestCode is dropped.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
