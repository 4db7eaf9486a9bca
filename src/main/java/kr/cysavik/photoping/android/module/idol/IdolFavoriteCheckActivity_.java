/*
 * Supplies at runtime what the annotations on IdolFavoriteCheckActivity ask for. onCreate creates
 * the REST clients, the inflater and the repository. setContentView then fires the notifier, whose
 * onViewChanged binds the list view, hooks the confirm button and runs the base and own
 * after-views setup. UI-thread methods are re-posted to a main-looper handler, and the background
 * method goes to BackgroundExecutor, so callers never block. IntentBuilder_ starts this subclass,
 * which is the class that must be launched for any of this to happen.
 */
package kr.cysavik.photoping.android.module.idol;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IdolFavoriteCheckActivity_
        extends IdolFavoriteCheckActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the registration inside init_ attach to it.
        // The previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the swap, so the resulting notifyViewChanged finds this activity registered
        // and runs onViewChanged.
        setContentView(R.layout.activity_idol_favorite_check);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        idolRestClient = new IdolRestClient_();
        accountRestClient = new AccountRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so views are rebound whichever overload is used.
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

    public static IdolFavoriteCheckActivity_.IntentBuilder_ intent(Context context) {
        return new IdolFavoriteCheckActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById answers null if the layout lacks the id, which leaves the field null.
        idolFavoriteCheckListView = ((ListView) hasViews.findViewById(R.id.idolFavoriteCheckListView));
        {
            View view = hasViews.findViewById(R.id.idolFavoriteCheckConfirmButton);
            // A missing button is skipped rather than failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        idolFavoriteCheckConfirmButton();
                    }

                }
                );
            }
        }
        // Base setup runs before init, and both run after the views are bound, because init uses
        // the list view.
        baseFragmentActivityAfterViews();
        init();
    }

    @Override
    public void showSpinner() {
        // Always posted, even from the UI thread, so it runs in a later message rather than at
        // once.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolFavoriteCheckActivity_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolFavoriteCheckActivity_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void afterPosted() {
        // afterPosted is reached from the background thread, so this hop lets it dismiss the
        // spinner and finish on the UI thread; the dismiss it calls is itself posted again.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolFavoriteCheckActivity_.super.afterPosted();
            }

        }
        );
    }

    @Override
    public void requestPostFavorites(final String groupIds, final String memberIds) {
        // Runs the real request off the UI thread; the parameters are final so the task can
        // capture them.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    IdolFavoriteCheckActivity_.super.requestPostFavorites(groupIds, memberIds);
                } catch (Throwable e) {
                    // Anything thrown on the worker goes to the default uncaught handler instead
                    // of vanishing with the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_ {

        private final Context context_;

        public IntentBuilder_(Context context) {
            context_ = context;
        }

        public void start() {
            // Starts the activity with a plain Intent that carries no extras.
            context_.startActivity(new Intent(context_, IdolFavoriteCheckActivity_.class));
        }

    }

}
