/*
 * Concrete fragment that supplies what ActionBarFragment declares through annotations. onCreate
 * injects the inflater, rest client and repository, and onCreateView inflates R.layout.actionbar.
 * onViewCreated then fires the notifier, so onViewChanged binds every @ViewById field and
 * afterwards runs the base after-views hook and init. The order matters because init reads the
 * repository and adViewLinearLayout, both set by the earlier steps. BaseFragment's UI calls are
 * re-posted to the main looper, while requestCheckEmailVerified runs on a background executor.
 * Instances come from builder(), which attaches an argument bundle.
 */
package kr.cysavik.photoping.android.module;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActionBarFragment_
    extends ActionBarFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during creation; init_ registers this fragment here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Tied to the main looper, so posted work runs on the UI thread whichever thread calls the
     * wrapper.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Swaps in this fragment's notifier while init_ runs, so registerOnViewChangedListener
     * attaches to it, then puts the previous notifier back. Injection happens before
     * super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookups go through the inflated root and return null before onCreateView has run;
     * onViewChanged reaches this method through HasViews.
     */
    @Override
    public android.view.View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * Inflates the layout only when the superclass returns no view. attachToRoot is false because
     * the fragment manager attaches the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.actionbar, container, false);
        }
        return contentView_;
    }

    /**
     * Needs an attached activity, since both the inflater service and the repository instance are
     * obtained from it.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
    }

    /**
     * Binding is triggered only here, once the content view exists, so onViewChanged's lookups can
     * find it.
     */
    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActionBarFragment_.FragmentBuilder_ builder() {
        return new ActionBarFragment_.FragmentBuilder_();
    }

    /**
     * Assigns all twenty view fields from the inflated layout, then runs baseFragmentAfterViews
     * before init. An id missing from the layout yields null, and a view of another type throws
     * ClassCastException at its cast.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        actionBarFollowFeedButton = ((Button) hasViews.findViewById(R.id.actionBarFollowFeedButton));
        actionBarRightQuestionButton = ((Button) hasViews.findViewById(R.id.actionBarRightQuestionButton));
        actionBarEditButton = ((Button) hasViews.findViewById(R.id.actionBarEditButton));
        actionBarSideMenuButtonRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.actionBarSideMenuButtonRelativeLayout));
        actionBarCancelButton = ((Button) hasViews.findViewById(R.id.actionBarCancelButton));
        actionBarBackButton = ((Button) hasViews.findViewById(R.id.actionBarBackButton));
        followFeedNewMarkImageView = ((ImageView) hasViews.findViewById(R.id.followFeedNewMarkImageView));
        noticeImageView = ((ImageView) hasViews.findViewById(R.id.noticeImageView));
        noticeNewMarkImageView = ((ImageView) hasViews.findViewById(R.id.noticeNewMarkImageView));
        noticeIconRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.noticeIconRelativeLayout));
        actionBarOkButton = ((Button) hasViews.findViewById(R.id.actionBarOkButton));
        actionBarQuestionButton = ((Button) hasViews.findViewById(R.id.actionBarQuestionButton));
        actionBarShopButton = ((Button) hasViews.findViewById(R.id.actionBarShopButton));
        actionBarLanguageTextView = ((TextView) hasViews.findViewById(R.id.actionBarLanguageTextView));
        actionBarUseButton = ((Button) hasViews.findViewById(R.id.actionBarUseButton));
        actionBarTitleTextView = ((TextView) hasViews.findViewById(R.id.actionBarTitleTextView));
        actionBarMyFeedButton = ((Button) hasViews.findViewById(R.id.actionBarMyFeedButton));
        shopNewMarkImageView = ((ImageView) hasViews.findViewById(R.id.shopNewMarkImageView));
        adViewLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.adViewLinearLayout));
        actionBarLogoImageView = ((ImageView) hasViews.findViewById(R.id.actionBarLogoImageView));
        baseFragmentAfterViews();
        init();
    }

    /**
     * This and the following overrides post the BaseFragment call to the main handler instead of
     * running it inline. They return at once, and the work runs later on the UI thread, even when
     * called from the UI thread; arguments are captured as finals.
     */
    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActionBarFragment_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActionBarFragment_.super.showYoutubePostSelect(mode, informationMessage, groupId);
            }

        }
        );
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActionBarFragment_.super.showEmailVerifyPopup();
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActionBarFragment_.super.showYoutubePostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActionBarFragment_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void showPostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActionBarFragment_.super.showPostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActionBarFragment_.super.executeListener(listener);
            }

        }
        );
    }

    /**
     * The base check runs on BackgroundExecutor rather than on the caller's thread. An exception
     * is logged under this class's tag and not rethrown, so the caller gets no error back.
     */
    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener listener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActionBarFragment_.super.requestCheckEmailVerified(listener);
                } catch (Exception e) {
                    Log.e("ActionBarFragment_", "A runtime exception was thrown while executing code in a background task", e);
                }
            }

        }
        );
    }

    /**
     * build creates a new ActionBarFragment_ on each call, so injection and binding still happen,
     * and hands every instance this same args bundle.
     */
    public static class FragmentBuilder_ {

        private Bundle args;

        FragmentBuilder_() {
            args = new Bundle();
        }

        public ActionBarFragment build() {
            ActionBarFragment_ fragment_ = new ActionBarFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
