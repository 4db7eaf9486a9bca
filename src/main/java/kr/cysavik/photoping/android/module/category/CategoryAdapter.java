/*
 * Feeds a ListView of the user's favorites in up to four sections: a group title row, favorite
 * group rows, a member title row and favorite member rows. Every count, type and item is read
 * fresh from the fragment's central repository on each call, so the list follows the repository
 * whenever the fragment notifies the adapter. getView picks one of three row builders from
 * getItemViewType. Idol rows click through to the idol screen, and title rows open editing or
 * selection screens.
 */
package kr.cysavik.photoping.android.module.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.module.idol.IdolFavoriteCheckActivity_;
import kr.cysavik.photoping.android.module.idol.IdolFragment_;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

class CategoryAdapter extends BaseAdapter {

	/**
	 * Owning fragment; it supplies the repository, the inflater, the activity for intents and the
	 * fragment stack manager used below.
	 */
	final CategoryFragment fragment;
	/**
	 * Scratch copy of the favorite group count, overwritten by every getItem and getItemViewType
	 * call before it is read.
	 */
	private int groupCount;
	
	CategoryAdapter(CategoryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public int getCount() {
    	// Logged-out users see no rows at all.
    	if (!fragment.centralRepository.isLoggedIn()) return 0;

		List<Idol> followingIdols = fragment.centralRepository.getFavoriteIdols();

    	// With no favorites, only position 0, the group title row, is counted.
    	if (followingIdols.size() == 0) {
    		return 1; // header
    	} else {
    		// 멤버가 없으면
    		if (fragment.centralRepository.getFavoriteIdolMembers().size() == 0) {
    			// The one extra row is the group title; no member title row is counted when there
    			// are no members.
    			return followingIdols.size()+1;
    		}
    		// Two extra rows: the group title and the member title.
    		return followingIdols.size()+2;
		}
 	}

	@Override
	public int getViewTypeCount() {
		// Must cover the three values getItemViewType returns, so a recycled view is only handed
		// back to a row of the same kind.
		return 3;
	}
	
	@Override
	public Object getItem(int position) {
    	groupCount = fragment.centralRepository.getFavoriteIdolGroups().size();
		
    	// Positions 1..groupCount map to groups at index position-1, and later positions skip the
    	// member title at groupCount+1. With 2 groups, position 2 gives group 1 and position 4
    	// gives member 0 (4-2-2). Positions 0 and groupCount+1 are title rows, and getView never
    	// asks for their item.
    	if (position <= groupCount) {
	    	return fragment.centralRepository.getFavoriteIdolGroups().get(position-1);
    	} else {
	    	return fragment.centralRepository.getFavoriteIdolMembers().get(position-groupCount-2);
    	}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
    	groupCount = fragment.centralRepository.getFavoriteIdolGroups().size();
    	
    	// With 2 groups, position 0 is the group title, position 3 is the member title, and
    	// positions 1, 2 and 4 onward are idol rows.
    	if (position == 0) return 0; // 그룹 타이틀
    	if (position == groupCount+1) return 1; // 멤버 타이틀
    	else return 2; // 아이돌
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Dispatches on the same type mapping used for recycling, so each builder receives either
		// null or a convertView of its own layout.
		switch (getItemViewType(position)) {
		case 0:
			return getFavoriteGroupTitleView(position, convertView, parent);
		case 1:
			return getFavoriteMemberTitleView(position, convertView, parent);
		case 2:
		default:
			return getFavoriteIdolView(position, convertView, parent);
		}
	}

	private View getFavoriteIdolView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only inflates when no recycled row is offered; everything below is rebound on each
			// call.
			convertView = fragment.inflater.inflate(R.layout.row_favorite, parent, false);
		}
		final Idol item = (Idol) getItem(position);
		
		final TextView nameTextView = (TextView) convertView.findViewById(R.id.idolName);
		final OptimalResolutionImageView profileImageView = (OptimalResolutionImageView) convertView.findViewById(R.id.idolProfileImageView);
		
		if (item.getProfileImage() != null) {
			profileImageView.display(item.getProfileImage(), 60, 60);
		} else {
			profileImageView.display(null, 60, 60);
		}
		// Falls back to an empty name so a recycled row never keeps the name of the idol it showed
		// before.
		if (item.getName() != null) {
			nameTextView.setText(item.getName());
		} else {
			nameTextView.setText("");
		}
		
		// A new listener is set on every bind and captures this row's item, so a recycled view
		// opens the idol it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fragment.getFragmentStackManager().linkToMainStack(IdolFragment_.builder().idol(item).build());
			}
		});
		
		return convertView;
	}
	
	private View getFavoriteMemberTitleView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = fragment.inflater.inflate(R.layout.row_favorite_group, parent, false);
		}
		
		// Any exception while binding the member title is swallowed, and the row is returned as it
		// stands.
		try {		
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
			    	// Login is checked at click time, since the session can change after the row
			    	// was bound.
			    	if (!fragment.centralRepository.isLoggedIn()) return;

					// Opens the favorite edit screen with type 1 and the follow-edit title.
					FavoriteCategoryEditActivity_.intent(fragment.getActivity()).type(1).title(fragment.getString(R.string.follow_edit)).start();
				}
			});
			
			TextView nameView = (TextView) convertView.findViewById(R.id.group_name);
			nameView.setText(fragment.getString(R.string.str_category_favorite_member));
			
			View moreView = convertView.findViewById(R.id.btn_more);
			// The shared row layout's more button is hidden on every bind, so this title row never
			// shows it.
			moreView.setVisibility(View.GONE);
		} catch (Exception e) {
			// nop
		}
		return convertView;
	}
	
	private View getFavoriteGroupTitleView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = fragment.inflater.inflate(R.layout.row_favorite_group, parent, false);
		}
		
		TextView nameView = (TextView) convertView.findViewById(R.id.group_name);
		FrameLayout imageLayout = (FrameLayout) convertView.findViewById(R.id.right_image_view);
		TextView moreView = (TextView) convertView.findViewById(R.id.btn_more);
		
		// 그룹이 등록 되어 있지 않으면 버튼,
		// 등록되어 있으면 이미지를 띄운다
		if (fragment.centralRepository.getFavoriteIdolGroups().size() == 0) {
			moreView.setVisibility(View.VISIBLE);
			imageLayout.setVisibility(View.GONE);
			// Clearing the row listener leaves the more button as the only tap target while there
			// are no groups.
			convertView.setOnClickListener(null);
			
			moreView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
	    	    	IdolFavoriteCheckActivity_.intent(fragment.getActivity()).start();
				}
			});
		} else {
			moreView.setVisibility(View.GONE);
			imageLayout.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
			    	if (!fragment.centralRepository.isLoggedIn()) return;
			    	FavoriteCategoryEditActivity_.intent(fragment.getActivity()).type(FavoriteCategoryEditActivity.TYPE_GROUP).title(fragment.getString(R.string.str_category_favorite_group)).start();
				}
			});
		}
		
		nameView.setText(fragment.getString(R.string.str_category_favorite_group));

		return convertView;
	}
}
