/*
 * Subclass of IdolMediaDetailActivity that fills its inherited fields from the launching Intent,
 * creates its REST clients and repository, binds views and click handlers, and moves some
 * inherited methods onto the main thread or a background thread. onCreate makes this activity's
 * OnViewChangedNotifier the current one, then init_ registers the activity as a listener, injects
 * extras, builds the dependencies and calls afterInject. Only after that does super.onCreate run,
 * the previous notifier get restored and the layout get set. Setting the layout fires
 * onViewChanged, which looks up the views, attaches listeners and calls init(). Spinner and pager
 * updates are posted to a main-looper Handler, while the request methods run on
 * BackgroundExecutor.
 */
package kr.cysavik.photoping.android.module.media;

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
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.module.ApiType;
import kr.cysavik.photoping.android.module.idol.IdolRestClient_;
import kr.cysavik.photoping.android.module.profile.ProfileRestClient_;
import kr.cysavik.photoping.android.module.search.SearchRestClient_;
import kr.cysavik.photoping.android.module.social.SocialRestClient_;
import kr.cysavik.photoping.android.widget.HackyViewPager;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IdolMediaDetailActivity_
    extends IdolMediaDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared with the IntentBuilder setters, so a key changed on one side alone
     * stops that extra from arriving.
     */
    public final static String SEARCH_INFO_ID_EXTRA = "searchInfoId";
    public final static String KEYWORD_EXTRA = "keyword";
    public final static String ITEMS_EXTRA = "items";
    public final static String DESC_EXTRA = "desc";
    public final static String IDOL_GROUP_ID_EXTRA = "idolGroupId";
    public final static String PHOTO_URLS_EXTRA = "photoUrls";
    public final static String SAVE_ONLY_EXTRA = "saveOnly";
    public final static String SINGLE_EXTRA = "single";
    public final static String USER_ID_EXTRA = "userId";
    public final static String NAME_EXTRA = "name";
    public final static String LIST_NEXT_REQUEST_KEY_EXTRA = "listNextRequestKey";
    public final static String CURRENT_PAGE_EXTRA = "currentPage";
    public final static String SOCIAL_EXTRA = "social";
    public final static String PHOTO_CAPTIONS_EXTRA = "photoCaptions";
    public final static String ITEM_EXTRA = "item";
    public final static String API_TYPE_EXTRA = "apiType";
    /**
     * This notifier holds the listeners registered during init_ and calls them on every
     * setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The Handler is bound to the main looper, so runnables posted to it run on the UI thread
     * whichever thread calls the posting method.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unused")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that registerOnViewChangedListener in init_ registers with
        // onViewChangedNotifier_, and it is swapped back after super.onCreate so later
        // registrations go to the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the extras, clients and repository are already set when
        // the base onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Going through the overridden setContentView triggers onViewChanged, so view binding and
        // init() happen here, after afterInject.
        setContentView(R.layout.activity_idol_media_detail);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with onViewChangedNotifier_, because onCreate made it the current notifier
        // before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // getSystemService returns Object, so the result is cast to LayoutInflater.
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        idolMediaRestClient = new IdolMediaRestClient_();
        searchRestClient = new SearchRestClient_();
        idolRestClient = new IdolRestClient_();
        socialRestClient = new SocialRestClient_();
        profileRestClient = new ProfileRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        // afterInject sees the injected extras and all dependencies, but no view field is bound
        // yet because setContentView has not run.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads notify, so setting content again repeats the view
        // lookups, re-attaches listeners and calls init() again.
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
     * The static intent factories return a builder bound to the given Context or fragment, which
     * is the usual way to launch this activity with typed extras.
     */
    public static IdolMediaDetailActivity_$IntentBuilder_ intent(Context context) {
        return new IdolMediaDetailActivity_$IntentBuilder_(context);
    }

    public static IdolMediaDetailActivity_$IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IdolMediaDetailActivity_$IntentBuilder_(fragment);
    }

    public static IdolMediaDetailActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IdolMediaDetailActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR the back key is routed to onBackPressed by hand here, and only for the
        // first press, because repeat count 0 skips auto-repeats. The event still goes to
        // super.onKeyDown afterward.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the layout, and these casts then store
        // null into the field unchecked.
        loadingProgressBar = ((ProgressBar) hasViews.findViewById(R.id.idol_media_detail_loading_progress_bar));
        captionTextView = ((TextView) hasViews.findViewById(R.id.idol_media_detail_caption_text_view));
        loveImageButton = ((ImageButton) hasViews.findViewById(R.id.idol_media_detail_love_image_button));
        imagesHackyViewPager = ((HackyViewPager) hasViews.findViewById(R.id.idol_media_detail_images_hacky_view_pager));
        saveImageButton = ((ImageButton) hasViews.findViewById(R.id.idol_media_detail_save_image_button));
        captionRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.idol_media_detail_caption_relative_layout));
        shareImageButton = ((ImageButton) hasViews.findViewById(R.id.idol_media_detail_share_image_button));
        scrollButtonsRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.idol_media_detail_scroll_buttons_relative_layout));
        buttonsRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.idol_media_detail_buttons_relative_layout));
        {
            // Unlike the field lookups above, each click wiring checks for null, so a button
            // missing from the layout is skipped instead of failing.
            View view = hasViews.findViewById(R.id.idol_media_detail_save_image_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        saveImageButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.idol_media_detail_left_image_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        leftImageButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.idol_media_detail_love_image_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        loveImageButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.idol_media_detail_x_image_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        xImageButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.idol_media_detail_share_image_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        shareImageButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.idol_media_detail_right_image_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        rightImageButton();
                    }

                }
                );
            }
        }
        // init() runs only after every view field is assigned and every listener is attached.
        init();
    }

    private void injectExtras_() {
        // getExtras returns null when the Intent carries no extras, and then every field keeps its
        // current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is checked with containsKey, so only extras that are present overwrite a
            // field. For example, an Intent holding only keyword sets keyword and leaves
            // searchInfoId unchanged.
            if (extras_.containsKey(SEARCH_INFO_ID_EXTRA)) {
                searchInfoId = extras_.getLong(SEARCH_INFO_ID_EXTRA);
            }
            if (extras_.containsKey(KEYWORD_EXTRA)) {
                keyword = extras_.getString(KEYWORD_EXTRA);
            }
            if (extras_.containsKey(ITEMS_EXTRA)) {
                items = extras_.getParcelableArrayList(ITEMS_EXTRA);
            }
            if (extras_.containsKey(DESC_EXTRA)) {
                desc = extras_.getString(DESC_EXTRA);
            }
            if (extras_.containsKey(IDOL_GROUP_ID_EXTRA)) {
                idolGroupId = extras_.getLong(IDOL_GROUP_ID_EXTRA);
            }
            if (extras_.containsKey(PHOTO_URLS_EXTRA)) {
                // This is an unchecked cast, so a value of another type under this key fails with
                // a ClassCastException.
                photoUrls = ((List<String> ) extras_.getSerializable(PHOTO_URLS_EXTRA));
            }
            if (extras_.containsKey(SAVE_ONLY_EXTRA)) {
                saveOnly = extras_.getBoolean(SAVE_ONLY_EXTRA);
            }
            if (extras_.containsKey(SINGLE_EXTRA)) {
                single = extras_.getBoolean(SINGLE_EXTRA);
            }
            if (extras_.containsKey(USER_ID_EXTRA)) {
                userId = extras_.getLong(USER_ID_EXTRA);
            }
            if (extras_.containsKey(NAME_EXTRA)) {
                name = extras_.getString(NAME_EXTRA);
            }
            if (extras_.containsKey(LIST_NEXT_REQUEST_KEY_EXTRA)) {
                listNextRequestKey = extras_.getString(LIST_NEXT_REQUEST_KEY_EXTRA);
            }
            if (extras_.containsKey(CURRENT_PAGE_EXTRA)) {
                currentPage = extras_.getInt(CURRENT_PAGE_EXTRA);
            }
            if (extras_.containsKey(SOCIAL_EXTRA)) {
                social = ((Social) extras_.getParcelable(SOCIAL_EXTRA));
            }
            if (extras_.containsKey(PHOTO_CAPTIONS_EXTRA)) {
                photoCaptions = ((List<String> ) extras_.getSerializable(PHOTO_CAPTIONS_EXTRA));
            }
            if (extras_.containsKey(ITEM_EXTRA)) {
                item = ((Item) extras_.getParcelable(ITEM_EXTRA));
            }
            if (extras_.containsKey(API_TYPE_EXTRA)) {
                apiType = ((ApiType) extras_.getSerializable(API_TYPE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new Intent is read through the same containsKey rules, so keys it lacks keep the
        // values taken from the earlier Intent.
        injectExtras_();
    }

    @Override
    public void showSpinner() {
        // The work is posted rather than run directly, so the base showSpinner runs later on the
        // UI thread, even when this is called from the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaDetailActivity_ .super.showSpinner();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaDetailActivity_ .super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void updateViewPager(final int position) {
        // position is final so the runnable can capture it, and the pager update runs on the UI
        // thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolMediaDetailActivity_ .super.updateViewPager(position);
            }

        }
        );
    }

    @Override
    public void requestGetItems(final int position) {
        // The task is tagged with the id requestGetItems and has zero delay, and this method
        // returns before the base request runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestGetItems", 0, ""){


            @Override
            public void execute() {
                try {
                    IdolMediaDetailActivity_ .super.requestGetItems(position);
                } catch (Throwable e) {
                    // Any Throwable from the base method is passed to the default uncaught
                    // exception handler, so the failure is reported instead of being dropped on
                    // the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestPostLike() {
        // requestPostLike uses the same background pattern as requestGetItems, but its task
        // carries no id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


            @Override
            public void execute() {
                try {
                    IdolMediaDetailActivity_ .super.requestPostLike();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestDummy() {
        // requestDummy also runs the base method on a background thread and reports failures to
        // the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


            @Override
            public void execute() {
                try {
                    IdolMediaDetailActivity_ .super.requestDummy();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
