/*
 * Shows a header layout above a list of the user's favorite groups and members, backed by a
 * CategoryAdapter that reads the central repository. After views are bound, init builds the
 * header, creates the adapter once, adds the header once and then sets the adapter. onResume and
 * update tell the adapter to rebuild its rows. refreshNewMarkImageView and updateUserInfo refresh
 * only the header.
 */
package kr.cysavik.photoping.android.module.category;

import android.view.LayoutInflater;
import android.widget.ListView;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_category)
public class CategoryFragment extends BaseFragment {
    
    @ViewById
	ListView categoryListView;

    @Bean CentralRepository centralRepository;
    /**
     * Read by CategoryAdapter to inflate its rows.
     */
    @SystemService LayoutInflater inflater;

    /**
     * Kept across view recreation on the same fragment instance; init only creates it when it is
     * null.
     */
    CategoryAdapter favoriteAdapter;
	CategoryHeaderRelativeLayout categoryHeaderRelativeLayout;
    
    // ViewById 준비 완료후 실행
    @AfterViews
    void init() {
    	categoryHeaderRelativeLayout = CategoryHeaderRelativeLayout_.build(getActivity());
    	
        // 어댑터 생성
    	if (favoriteAdapter == null) {
    		favoriteAdapter = new CategoryAdapter(this);
    	}

        // 헤더 추가 - 한번만 추가돼야 한다
        if (categoryListView.getHeaderViewsCount() == 0) {
            // The header is added before updateFavoriteList sets the adapter, which is the order
            // older ListView versions require.
            categoryListView.addHeaderView(categoryHeaderRelativeLayout);
        }
        
        updateFavoriteList();
    }
    
    @UiThread
    void updateFavoriteList() {
    	// ListView 어댑터 설정
        categoryListView.setAdapter(favoriteAdapter);
    	favoriteAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	// Both notifications make the list rebuild from the repository after returning from the
    	// edit or selection screens that the adapter opens.
    	favoriteAdapter.notifyDataSetInvalidated();
    	favoriteAdapter.notifyDataSetChanged();
    }

    /**
     * Requires init to have run, since categoryHeaderRelativeLayout is used here without a null
     * check.
     */
    public void refreshNewMarkImageView() {
    	
    	// 투표 새글 표시
    	if (centralRepository.isExistNewVote()) {
    		categoryHeaderRelativeLayout.showVoteNewImageView();
    	} else {
    		categoryHeaderRelativeLayout.hideVoteNewImageView();
    	}
    	
    	// 안녕 새글 표시
    	if (centralRepository.isExistNewAnnyong()) {
    		categoryHeaderRelativeLayout.showHowdyNewImageView();
    	} else {
    		categoryHeaderRelativeLayout.hideHowdyNewImageView();
    	}
    }

	@UiThread
	public void update() {
        updateUserInfo();
        
        favoriteAdapter.notifyDataSetInvalidated();
        favoriteAdapter.notifyDataSetChanged();
	}

	@UiThread
	public void updateUserInfo() {
    	// Guards calls that arrive before init has built the header.
    	if (categoryHeaderRelativeLayout != null) {
    		categoryHeaderRelativeLayout.updateUserInfo();
    	}
	}

}
