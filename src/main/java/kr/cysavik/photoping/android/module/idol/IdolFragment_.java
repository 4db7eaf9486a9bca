/*
 * Carries out IdolFragment's annotations at runtime. onCreate reads the idol argument and creates
 * the inflater, the REST clients and the repository. onCreateView inflates fragment_idol, and
 * onViewCreated fires the notifier. onViewChanged then binds every view field, hooks the chat and
 * favorite buttons, and runs baseFragmentAfterViews and init. UI-thread methods are re-posted to a
 * main-looper handler and request methods go to BackgroundExecutor; that is how IdolFragment's
 * fetches reach their show methods. Instances come from builder(), which carries the idol in the
 * arguments Bundle.
 */
package kr.cysavik.photoping.android.module.idol;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.module.social.SocialRestClient_;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IdolFragment_
    extends IdolFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder and injectFragmentArguments_.
     */
    public final static String IDOL_ARG = "idol";
    /**
     * Root view returned by onCreateView; until it is set, findViewById answers null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in so init_'s listener registration lands on this fragment's notifier; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so idol and the clients are ready before any base setup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Looks up views inside this fragment's own root, which lets onViewChanged treat the fragment
     * as a HasViews.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The fragment_idol layout is inflated only when the parent class gave no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_idol, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The activity must be attached by onCreate, both for this lookup and for the repository.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        idolRestClient = new IdolRestClient_();
        socialRestClient = new SocialRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the view exists, so onViewChanged can find every id in contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IdolFragment_.FragmentBuilder_ builder() {
        return new IdolFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // When the key is absent, idol is left as it was, which is null for a fresh instance.
            if (args_.containsKey(IDOL_ARG)) {
                idol = ((Idol) args_.getParcelable(IDOL_ARG));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up in contentView_, and an id missing from the layout leaves its
        // field null.
        idolProfileImageView = ((OptimalResolutionImageView) hasViews.findViewById(R.id.idolProfileImageView));
        idolNameTextView = ((TextView) hasViews.findViewById(R.id.idolNameTextView));
        idolDescriptionTextView = ((TextView) hasViews.findViewById(R.id.idolDescriptionTextView));
        idolFavoriteButton = ((Button) hasViews.findViewById(R.id.idolFavoriteButton));
        idolMembersLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.idolMembersLinearLayout));
        idolTagsLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.idolTagsLinearLayout));
        idolItemListView = ((ListView) hasViews.findViewById(R.id.idolItemListView));
        idolSocialsLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.idolSocialsLinearLayout));
        {
            View view = hasViews.findViewById(R.id.idolChatButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        IdolFragment_.this.idolChatButton();
                    }

                }
                );
            }
        }
        // The favorite button is already a field, so it is null-checked directly instead of being
        // looked up again.
        if (idolFavoriteButton!= null) {
            idolFavoriteButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    IdolFragment_.this.idolFavoriteButton();
                }

            }
            );
        }
        // Base setup runs first, then init, which needs the bound views and the injected idol.
        baseFragmentAfterViews();
        init();
    }

    @Override
    public void showEmailVerifyPopup() {
        // Posted to the main looper even when already on it, so it runs in a later message.
        handler_.post(new Runnable() {


            public void run() {
                IdolFragment_.super.showEmailVerifyPopup();
            }

        }
        );
    }

    @Override
    public void showPostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {


            public void run() {
                IdolFragment_.super.showPostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {


            public void run() {
                IdolFragment_.super.showYoutubePostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
        handler_.post(new Runnable() {


            public void run() {
                IdolFragment_.super.showYoutubePostSelect(mode, informationMessage, groupId);
            }

        }
        );
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            public void run() {
                IdolFragment_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            public void run() {
                IdolFragment_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener executeListener) {
        handler_.post(new Runnable() {


            public void run() {
                IdolFragment_.super.executeListener(executeListener);
            }

        }
        );
    }

    /**
     * Results from requestGetGroup arrive on a worker thread and are moved here to the UI thread.
     */
    @Override
    public void showGroup(final IdolGroup group) {
        handler_.post(new Runnable() {


            public void run() {
                IdolFragment_.super.showGroup(group);
            }

        }
        );
    }

    @Override
    public void showTags(final List<IdolFragment.Tag> tags) {
        handler_.post(new Runnable() {


            public void run() {
                IdolFragment_.super.showTags(tags);
            }

        }
        );
    }

    @Override
    public void addItems(final List<Item> page) {
        // Because this is posted, loadingItems stays true until the page is actually appended,
        // which keeps the scroll listener from asking twice.
        handler_.post(new Runnable() {


            public void run() {
                IdolFragment_.super.addItems(page);
            }

        }
        );
    }

    @Override
    public void showSocials(final List<Social> socials) {
        handler_.post(new Runnable() {


            public void run() {
                IdolFragment_.super.showSocials(socials);
            }

        }
        );
    }

    @Override
    public void showFavorite(final boolean favorite) {
        // Posting means favorite is also written on the UI thread, the same thread the click reads
        // it on.
        handler_.post(new Runnable() {


            public void run() {
                IdolFragment_.super.showFavorite(favorite);
            }

        }
        );
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener executeListener) {
        // Runs on a BackgroundExecutor thread; the parameter is final so the task can capture it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    IdolFragment_.super.requestCheckEmailVerified(executeListener);
                } catch (Throwable e) {
                    // Throwables from the worker, REST failures included, go to the default
                    // uncaught handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestGetGroup() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    IdolFragment_.super.requestGetGroup();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestGetTags() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    IdolFragment_.super.requestGetTags();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestGetSocials() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    IdolFragment_.super.requestGetSocials();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestGetItems() {
        // Called both from init and from the scroll listener; either way the fetch runs off the UI
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    IdolFragment_.super.requestGetItems();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestGetFavorite() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    IdolFragment_.super.requestGetFavorite();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestToggleFavorite(final boolean add) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    IdolFragment_.super.requestToggleFavorite(add);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Collects arguments into a Bundle and hands it to a new IdolFragment_.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        /**
         * Private, so builder() is the only way to get one.
         */
        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public IdolFragment build() {
            IdolFragment_ fragment_ = new IdolFragment_();
            // Set on the fresh instance, so injectFragmentArguments_ finds idol during onCreate.
            fragment_.setArguments(args_);
            return fragment_;
        }

        /**
         * Must be called before build. Without it idol stays null and init fails on
         * idol.getName().
         */
        public IdolFragment_.FragmentBuilder_ idol(Idol idol) {
            args_.putParcelable(IdolFragment_.IDOL_ARG, idol);
            return this;
        }

    }

}
