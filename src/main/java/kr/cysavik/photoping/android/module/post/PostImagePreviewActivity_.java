/*
 * Extends PostImagePreviewActivity to read its three launch extras, supply the inflater and
 * repository, bind the photo and GIF views, and post UI methods to the main thread. onCreate
 * injects everything before the base onCreate, then sets the layout, whose notification runs
 * onViewChanged and then init(). The intent(...) factories return the builder whose setters write
 * the keys that injectExtras_ reads.
 */
package kr.cysavik.photoping.android.module.post;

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

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.ActionBarFragment;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoView;

public final class PostImagePreviewActivity_
    extends PostImagePreviewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared with the builder; renaming one on only one side silently drops that
     * value.
     */
    public final static String GROUP_ID_EXTRA = "groupId";
    public final static String FILE_PATH_EXTRA = "filePath";
    public final static String MODE_EXTRA = "mode";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in init_ land on it. The old
        // notifier is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so photoView and gifImageView are bound
        // before init() runs.
        setContentView(R.layout.activity_post_image_preview);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        centralRepository = CentralRepository_.getInstance_(this);
        // afterInject runs after the extras, inflater and repository are set but before any view
        // exists.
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

    public static PostImagePreviewActivity_$IntentBuilder_ intent(Context context) {
        return new PostImagePreviewActivity_$IntentBuilder_(context);
    }

    public static PostImagePreviewActivity_$IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PostImagePreviewActivity_$IntentBuilder_(fragment);
    }

    public static PostImagePreviewActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PostImagePreviewActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before Eclair the platform does not route back presses to onBackPressed, so the first
        // press is forwarded here.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event) ;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null. The action bar fragment must already be attached
        // through the layout.
        photoView = ((PhotoView) hasViews.findViewById(R.id.photoView));
        gifImageView = ((GifImageView) hasViews.findViewById(R.id.gifImageView));
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.action_bar_fragment));
        baseFragmentActivityAfterViews();
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    private void injectExtras_() {
        // With no extras, groupId, filePath and mode stay unchanged; otherwise only the keys
        // present overwrite their fields.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GROUP_ID_EXTRA)) {
                groupId = extras_.getLong(GROUP_ID_EXTRA);
            }
            if (extras_.containsKey(FILE_PATH_EXTRA)) {
                filePath = extras_.getString(FILE_PATH_EXTRA);
            }
            if (extras_.containsKey(MODE_EXTRA)) {
                mode = extras_.getInt(MODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Fields from the previous intent survive unless the new intent carries the same key.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void showSpinner() {
        // Posted to the main looper, so it runs after the current message, even when called on the
        // UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostImagePreviewActivity_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostImagePreviewActivity_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void setView() {
        // setView is also deferred to the main thread, so it may be called from a worker thread.
        // Its effect on the views appears only once the looper runs it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostImagePreviewActivity_.super.setView();
            }

        }
        );
    }

}
