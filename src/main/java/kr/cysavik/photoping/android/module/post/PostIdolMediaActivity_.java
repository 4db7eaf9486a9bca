/*
 * Extends PostIdolMediaActivity to fill in its dependencies, launch extras and views, and to move
 * chosen methods onto other threads. onCreate reads the extras and creates the collaborators
 * before the base onCreate runs, then sets the layout. Each setContentView call makes the notifier
 * call onViewChanged, which binds the view fields, wires the click handlers and finally calls
 * init(). The static intent(...) methods hand out the builder whose setters write the same keys
 * that injectExtras_ reads. UI methods are reposted to the main looper, while the request methods
 * run on BackgroundExecutor and their exceptions are only logged.
 */
package kr.cysavik.photoping.android.module.post;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostIdolMediaActivity_
    extends PostIdolMediaActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These are the extra keys shared with the intent builder. A name written there must match the
     * name read in injectExtras_, or the value is silently dropped.
     */
    public final static String HOWDY_EXTRA = "howdy";
    public final static String YOUTUBE_URL_EXTRA = "youtubeUrl";
    public final static String FILE_PATH_EXTRA = "filePath";
    public final static String VOTE_EXTRA = "vote";
    public final static String GROUP_ID_EXTRA = "groupId";
    public final static String ITEM_EXTRA = "item";
    public final static String THUMBNAIL_URL_EXTRA = "thumbnailUrl";
    /**
     * Collects the listeners registered during init_ and calls them whenever a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread calls the
     * wrapped method.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's one while init_ and the base onCreate
        // run. This way registerOnViewChangedListener attaches this activity to its own notifier,
        // and the previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the swap still notifies through the instance field, so
        // onViewChanged binds the views and then calls init(). As a result, init() sees every view
        // already bound.
        setContentView(R.layout.activity_post_idol_media);
    }

    /**
     * Extras are injected before afterInject(), so that hook sees the launch values, the inflater,
     * the REST client and the repository already set, but no views yet.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        postRestClient = new PostRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static PostIdolMediaActivity_$IntentBuilder_ intent(Context context) {
        return new PostIdolMediaActivity_$IntentBuilder_(context);
    }

    public static PostIdolMediaActivity_$IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PostIdolMediaActivity_$IntentBuilder_(fragment);
    }

    public static PostIdolMediaActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PostIdolMediaActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before Eclair the platform does not call onBackPressed, so the first back press (repeat
        // count 0) is routed to it here. The event still goes on to the base handler.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event) ;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup casts whatever view it finds. An id missing from the layout leaves its field
        // null rather than failing here.
        postMemberRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.post_member_RelativeLayout));
        postStarNameTextView = ((TextView) hasViews.findViewById(R.id.post_star_name_textView));
        postPhotoYoutubeLabelTextView = ((TextView) hasViews.findViewById(R.id.post_photo_youtube_label_textView));
        postPhotoGifLabelTextView = ((TextView) hasViews.findViewById(R.id.post_photo_gif_label_textView));
        postStarNameRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.post_star_name_RelativeLayout));
        postDeleteTextView = ((TextView) hasViews.findViewById(R.id.post_delete_textView));
        postStarNameAboveBorderView = hasViews.findViewById(R.id.post_star_name_above_border_view);
        postTagRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.post_tag_RelativeLayout));
        postPhotoLimitedEditText = ((EditText) hasViews.findViewById(R.id.post_photo_limited_editText));
        postMemberAboveBorderView = hasViews.findViewById(R.id.post_member_above_border_view);
        postPhotoDescriptionLimitedEditText = ((EditText) hasViews.findViewById(R.id.post_photo_description_limited_editText));
        postPhotoOptimalResolutionImageView = ((OptimalResolutionImageView) hasViews.findViewById(R.id.post_photo_optimalResolutionImagView));
        postNameplateRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.post_nameplate_RelativeLayout));
        postTagTextView = ((TextView) hasViews.findViewById(R.id.post_tag_textView));
        postNameplateOptimalResolutionImageView = ((OptimalResolutionImageView) hasViews.findViewById(R.id.post_nameplate_optimalResolutionImageView));
        postMemberNamesTextView = ((TextView) hasViews.findViewById(R.id.post_member_names_textView));
        // The action bar is a support fragment looked up through the support fragment manager, so
        // the layout must already have attached it.
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.action_bar_fragment));
        {
            // A click handler is set only when its view exists, and each handler calls the
            // matching method of the base class.
            View view = hasViews.findViewById(R.id.post_member_RelativeLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        postMemberRelativeLayout();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.post_star_name_RelativeLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        postStarNameRelativeLayout();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.post_nameplate_RelativeLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        postNameplateRelativeLayout();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.post_delete_textView);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        postDeleteTextView();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.post_tag_RelativeLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        postTagRelativeLayout();
                    }

                }
                );
            }
        }
        // Base setup runs first and init() last, so init() can rely on every field bound above.
        baseFragmentActivityAfterViews();
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    private void injectExtras_() {
        // getExtras() is null when the intent has no extras; in that case every field keeps its
        // current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Only keys that are present overwrite a field. For example, an intent carrying just
            // groupId = 7 sets groupId and leaves filePath, item and the rest unchanged.
            if (extras_.containsKey(FILE_PATH_EXTRA)) {
                filePath = extras_.getString(FILE_PATH_EXTRA);
            }
            if (extras_.containsKey(HOWDY_EXTRA)) {
                howdy = extras_.getBoolean(HOWDY_EXTRA);
            }
            if (extras_.containsKey(YOUTUBE_URL_EXTRA)) {
                youtubeUrl = extras_.getString(YOUTUBE_URL_EXTRA);
            }
            if (extras_.containsKey(GROUP_ID_EXTRA)) {
                groupId = extras_.getLong(GROUP_ID_EXTRA);
            }
            if (extras_.containsKey(ITEM_EXTRA)) {
                item = extras_.getParcelable(ITEM_EXTRA);
            }
            if (extras_.containsKey(VOTE_EXTRA)) {
                vote = extras_.getBoolean(VOTE_EXTRA);
            }
            if (extras_.containsKey(THUMBNAIL_URL_EXTRA)) {
                thumbnailUrl = extras_.getString(THUMBNAIL_URL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras from the new intent. Because absent keys are skipped, values from
        // the old intent persist unless the new one replaces them.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The choosers are dialogs that call these handlers directly. Other codes go only to the
        // base class.
        switch (requestCode) {
            case 1003:
                groupSelectResult(resultCode, data);
                break;
            case 1004:
                memberSelectResult(resultCode, data);
                break;
            case 1005:
                nameplateSelectResult(resultCode, data);
                break;
            case 1006:
                tagSelectResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void dismissSpinner() {
        // Posted rather than run directly, so the base method runs later on the main thread, even
        // when called from the UI thread itself.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostIdolMediaActivity_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostIdolMediaActivity_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void afterDelete() {
        // Deferred to the main thread in the same way, so it may be called from a worker thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostIdolMediaActivity_.super.afterDelete();
            }

        }
        );
    }

    @Override
    public void dispatch(final Item item) {
        // The posted task captures item, which is why the parameter is final; the base method
        // receives the same reference once the looper runs it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostIdolMediaActivity_.super.dispatch(item);
            }

        }
        );
    }

    @Override
    public void requestDeleteItem() {
        // Runs the base request on BackgroundExecutor with zero delay and an empty id. Any
        // Throwable is logged and dropped, so the caller returns at once and never sees a failure.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PostIdolMediaActivity_.super.requestDeleteItem();
                } catch (Throwable e) {
                    Log.e("PostIdolMediaActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void requestPutItem() {
        // Same background pattern, with the method name as the task id. Any view work started from
        // here has to go through the main-thread methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestPutItem", 0, "") {


            @Override
            public void execute() {
                try {
                    PostIdolMediaActivity_.super.requestPutItem();
                } catch (Throwable e) {
                    Log.e("PostIdolMediaActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void requestPostItem() {
        // Same as requestPutItem: the call returns immediately, and a failure leaves only a log
        // entry.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestPostItem", 0, "") {


            @Override
            public void execute() {
                try {
                    PostIdolMediaActivity_.super.requestPostItem();
                } catch (Throwable e) {
                    Log.e("PostIdolMediaActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

}
