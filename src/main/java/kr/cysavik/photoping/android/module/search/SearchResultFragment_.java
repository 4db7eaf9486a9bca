/*
 * Extends SearchResultFragment and connects it to the Android fragment lifecycle and its views.
 * onCreate injects the keyword argument, REST clients, inflater and repository before the
 * superclass runs. onViewCreated then fires onViewChanged, which binds views, attaches click and
 * text listeners, and calls baseFragmentAfterViews and init in that order. The UI overrides
 * re-post the superclass call to the main-thread handler, and the two request methods run theirs
 * on BackgroundExecutor. FragmentBuilder_ writes the keyword into the arguments bundle that
 * injectFragmentArguments_ reads back.
 */
package kr.cysavik.photoping.android.module.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchResultFragment_
extends SearchResultFragment
implements HasViews, OnViewChangedListener
{

    /**
     * Single bundle key shared by FragmentBuilder_.keyword, which writes it, and
     * injectFragmentArguments_, which reads it.
     */
    public final static String KEYWORD_ARG = "keyword";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper whatever thread builds the fragment, so every posted Runnable below
     * runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration inside init_ land here. The
        // previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so keyword, the clients and centralRepository are already
        // set when the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored the root view, so view lookups made earlier
        // yield null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; the layout is inflated only as a fallback.
        // attachToRoot is false, so container only supplies layout parameters.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_result, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // getActivity() is dereferenced here, so the fragment must already be attached when
        // onCreate runs.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        searchRestClient = new SearchRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        // Called last, after every injected field has been assigned.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier holds this fragment from init_, so this leads to onViewChanged(this). Its
        // lookups then go through the findViewById override above, which searches contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchResultFragment_ .FragmentBuilder_ builder() {
        return new SearchResultFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast field is null if the id is missing from the inflated layout.
        searchBarSearchButton = ((Button) hasViews.findViewById(R.id.search_searchBarSearchButton));
        searchResultPullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.search_result_PullToRefreshStaggeredGridView));
        searchBarEditText = ((EditText) hasViews.findViewById(R.id.search_searchBarEditText));
        // The button is looked up again, and the click listener is attached only when it exists.
        View view_searchBarSearchButton = hasViews.findViewById(R.id.search_searchBarSearchButton);
        if (view_searchBarSearchButton!= null) {
            view_searchBarSearchButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    SearchResultFragment_.this.searchBarSearchButtonClicked();
                }

            }
            );
        }
        TextView textView_searchBarEditText = ((TextView) hasViews.findViewById(R.id.search_searchBarEditText));
        if (textView_searchBarEditText!= null) {
            // Only onTextChanged forwards, so onTextChangeSearchEditText fires on every edit; the
            // other two callbacks do nothing.
            textView_searchBarEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    SearchResultFragment_.this.onTextChangeSearchEditText();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            }
            );
        }
        // Runs after all views and listeners are bound, and before the fragment's own init.
        baseFragmentAfterViews();
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // When the key is absent or there are no arguments, keyword keeps its field value and
            // is not reset to null.
            if (args_.containsKey(KEYWORD_ARG)) {
                // A null keyword passed to the builder is still stored under the key, so the field
                // becomes null here.
                keyword = args_.getString(KEYWORD_ARG);
            }
        }
    }

    @Override
    public void showEmailVerifyPopup() {
        // Posting defers the call to a later loop pass even when the caller is already on the main
        // thread, so this method returns before the popup is shown. Every handler-based override
        // below behaves the same way.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SearchResultFragment_.super.showEmailVerifyPopup();
            }

        }
        );
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener listener) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SearchResultFragment_.super.executeListener(listener);
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SearchResultFragment_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void showPostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SearchResultFragment_.super.showPostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SearchResultFragment_.super.showYoutubePostSelect(mode, informationMessage, groupId);
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SearchResultFragment_.super.showYoutubePostSelect(mode, informationMessage);
            }

        }
        );
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SearchResultFragment_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void updateSearchResultView() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SearchResultFragment_.super.updateSearchResultView();
            }

        }
        );
    }

    @Override
    public void refreshComplete() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SearchResultFragment_.super.refreshComplete();
            }

        }
        );
    }

    @Override
    public void initSearchResultAdapter() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SearchResultFragment_.super.initSearchResultAdapter();
            }

        }
        );
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener listener) {
        // Runs the superclass check off the calling thread. Any Throwable is printed and
        // swallowed, so the caller gets no error, and the listener may never be reached.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SearchResultFragment_.super.requestCheckEmailVerified(listener);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        }
        );
    }

    @Override
    public void requestGetSearch() {
        // The superclass request runs on BackgroundExecutor with no delay. As above, failures are
        // only printed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestGetSearch", 0, "") {
            @Override
            public void execute() {
                try {
                    SearchResultFragment_.super.requestGetSearch();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        }
        );
    }

    public static class FragmentBuilder_ {

        /**
         * Created once per builder and passed by reference to each fragment that build() produces.
         */
        private Bundle args;

        private FragmentBuilder_() {
            args = new Bundle();
        }

        /**
         * The declared return type is the superclass, but the instance is this subclass, so all of
         * the lifecycle wiring above applies.
         */
        public SearchResultFragment build() {
            SearchResultFragment_ fragment_ = new SearchResultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * For example, builder().keyword("cats").build() gives a fragment whose arguments map
         * "keyword" to "cats". That value is copied into the keyword field during onCreate.
         */
        public SearchResultFragment_.FragmentBuilder_ keyword(String keyword) {
            args.putString(KEYWORD_ARG, keyword);
            return this;
        }

    }

}
