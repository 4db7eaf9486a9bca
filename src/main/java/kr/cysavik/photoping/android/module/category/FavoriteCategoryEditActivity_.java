/*
 * Wraps FavoriteCategoryEditActivity with AndroidAnnotations plumbing. onCreate reads the "type"
 * and "title" extras and builds the inflater, IdolRestClient_ and CentralRepository_ before
 * super.onCreate runs. Setting the layout then fires onViewChanged, which binds the list view and
 * action bar fragment and calls the base view hooks and init. Overridden spinner and afterSave
 * calls are reposted to the main thread, while requestSave runs on BackgroundExecutor.
 * IntentBuilder_ writes the same extra keys that injectExtras_ reads, so the two must stay in
 * step.
 */
package kr.cysavik.photoping.android.module.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ListView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.idol.IdolRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoriteCategoryEditActivity_
    extends FavoriteCategoryEditActivity
    implements HasViews, OnViewChangedListener
{

    public final static String TYPE_EXTRA = "type";
    public final static String TITLE_EXTRA = "title";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier during super.onCreate lets anything view-injected
        // that is created there register with it. Restoring the previous notifier afterwards
        // leaves the shared static slot as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are injected before super.onCreate, so the base class's creation code already
        // sees the extras, the inflater and the clients.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored. The setContentView override below
        // still notifies this activity's own notifier, on which init_ registered it.
        setContentView(R.layout.activity_favorite_category_edit);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        idolRestClient = new IdolRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the layout is in place is what triggers onViewChanged, so views are
        // looked up once they exist.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FavoriteCategoryEditActivity_ .IntentBuilder_ intent(Context context) {
        return new FavoriteCategoryEditActivity_ .IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        favoriteEditListView = ((ListView) hasViews.findViewById(R.id.favoriteEditListView));
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.actionbar_fragment));
        // The base class's after-views hook runs before this class's init, so init can rely on
        // whatever the base set up.
        baseFragmentActivityAfterViews();
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    private void injectExtras_() {
        // With no extras, or with a key missing, type and title keep their field defaults.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getInt(TYPE_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    @Override
    public void showSpinner() {
        // Posting to a main-looper Handler lets callers invoke this from a background thread. The
        // real work runs later, not before this method returns.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                FavoriteCategoryEditActivity_ .super.showSpinner();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                FavoriteCategoryEditActivity_ .super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void afterSave(final Response response) {
        // response is final so the posted Runnable can carry it to the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                FavoriteCategoryEditActivity_ .super.afterSave(response);
            }

        }
        );
    }

    @Override
    public void requestSave() {
        // The save runs off the UI thread. Any exception is logged and swallowed, so nothing
        // reaches the caller of requestSave.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    FavoriteCategoryEditActivity_ .super.requestSave();
                } catch (Exception e) {
                    Log.e("FavoriteCategoryEditActivity_", "A problem occurred while running background task", e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder: type and title return the same builder so they chain, and start launches the
     * activity from the stored context.
     */
    public static class IntentBuilder_ {

        private Context context;
        private final Intent intent;

        public IntentBuilder_(Context context) {
            this.context = context;
            intent = new Intent(context, FavoriteCategoryEditActivity_.class);
        }

        public FavoriteCategoryEditActivity_ .IntentBuilder_ type(int type) {
            intent.putExtra(TYPE_EXTRA, type);
            return this;
        }

        public FavoriteCategoryEditActivity_ .IntentBuilder_ title(String title) {
            intent.putExtra(TITLE_EXTRA, title);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

    }

}
