/*
 * Hosts the main screen: a pull-to-refresh staggered grid with a header view on top, the idol
 * group ranking rows from IdolGroupRankAdapter, and a footer that the adapter also reports. Once
 * the views exist, init rebuilds the header and footer and attaches the adapter over the
 * repository's current ranking list. It also wires item clicks to open an IdolFragment, and pulls
 * to reload the ranks and the header. refresh and updateRankingAdapter re-read the repository
 * list, and refreshComplete ends the pull animation.
 */
package kr.cysavik.photoping.android.module.main;

import android.view.View;
import android.widget.AdapterView;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.io.SimpleInternalStorage;
import kr.cysavik.photoping.android.model.IdolGroupRank;
import kr.cysavik.photoping.android.model.Resource;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.idol.IdolFragment;
import kr.cysavik.photoping.android.module.idol.IdolFragment_;
import kr.cysavik.photoping.android.module.idol.IdolRestClient;
import kr.cysavik.photoping.android.module.share.ShareRestClient;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.fragment_main)
public class MainFragment extends BaseFragment {

    @RestService
    IdolRestClient groupRestClient;

    @RestService
    ShareRestClient shareRestClient;

    @ViewById
    PullToRefreshStaggeredGridView pullToRefreshStaggeredGridView;

    SimpleInternalStorage simpleInternalStorage;

    IdolGroupRankAdapter rankingAdapter;

    Resource photo;

    View mainFooterView;

    MainHeaderLinearLayout mainHeaderView;

    /**
     * Runs after the fields are injected and before any view exists.
     */
    @AfterInject
    void afterInject() {
        simpleInternalStorage = SimpleInternalStorage.getInstance();
    }

    @AfterViews
    void init() {
        final StaggeredGridView staggeredGridView =
                pullToRefreshStaggeredGridView.getRefreshableView();

        // The existing header and footer are removed before new ones are built, so running init
        // again on a recreated view hierarchy doesn't stack duplicates.
        staggeredGridView.removeHeaderView(mainHeaderView);
        mainHeaderView = MainHeaderLinearLayout_.build(getActivity(), getFragmentStackManager());
        staggeredGridView.addHeaderView(mainHeaderView);

        staggeredGridView.removeFooterView(mainFooterView);
        mainFooterView = getFooterView(inflater);
        staggeredGridView.addFooterView(mainFooterView);

        // The adapter outlives view recreation and is only rebound here, so it keeps its current
        // list.
        if (rankingAdapter == null) {
            rankingAdapter = new IdolGroupRankAdapter(this, inflater, centralRepository.getIdolGroupRanks());
        }
        pullToRefreshStaggeredGridView.setAdapter(rankingAdapter);
        pullToRefreshStaggeredGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (rankingAdapter == null || centralRepository == null)
                    return;

                // the first row is the header view
                IdolGroupRank idolGroupRank = rankingAdapter.getItem(position - 1);
                // getItem may return null; in that case the click does nothing.
                if (idolGroupRank != null) {
                    IdolFragment idolFragment =
                            IdolFragment_
                                    .builder()
                                    .idol(centralRepository.getIdolGroupById(idolGroupRank.getGroupId()))
                                    .build();
                    getFragmentStackManager().linkToCurrentStack(idolFragment);
                }
            }
        });
        pullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                // Updates the adapter and the header; this listener does not itself call
                // onRefreshComplete.
                updateRankingAdapter();
                mainHeaderView.update(refreshView);
            }
        });
        rankingAdapter.notifyDataSetChanged();
    }

    @UiThread
    void refreshComplete() {
        pullToRefreshStaggeredGridView.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with removeIgnoreView in onStop; both need mainHeaderView, which init creates.
        mainHeaderView.addIgnoreView();
    }

    @Override
    public void onStop() {
        super.onStop();
        mainHeaderView.removeIgnoreView();
    }

    @UiThread
    public void refresh() {
        if (mainHeaderView != null) {
            mainHeaderView.updateHotPhotos();
        }
        updateRankingAdapter();
    }

    void updateRankingAdapter() {
        if (rankingAdapter != null) {
            // Swaps in the repository's current list rather than changing the old one, then
            // redraws; before init creates the adapter this does nothing.
            rankingAdapter.setList(centralRepository.getIdolGroupRanks());
            rankingAdapter.notifyDataSetChanged();
        }
    }

    public void updateMainEventBanner() {
        if (mainHeaderView != null) {
            mainHeaderView.updateMainEventBanner();
        }
    }

}
