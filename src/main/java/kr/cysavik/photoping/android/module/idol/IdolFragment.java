/*
 * Shows one idol's page: name, picture, tags, social photos, a paged item list, a favorite toggle
 * and, for a group, its members. init starts each load as a background request, and each result
 * goes to a UI-thread method that checks isNotAvailable before touching views. Items come
 * ITEM_COUNT at a time, and each next page is keyed by the last loaded item's id. hasMoreItems and
 * loadingItems gate the scroll listener so only one page request is out at once. Favorite state is
 * read only for logged-in users, and toggling it is followed by an account reload.
 */
package kr.cysavik.photoping.android.module.idol;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.module.ApiType;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.chatnote.ChatFragment_;
import kr.cysavik.photoping.android.module.media.IdolMediaFragment_;
import kr.cysavik.photoping.android.module.social.IdolSocialFragment_;
import kr.cysavik.photoping.android.module.social.SocialRestClient;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import lombok.Data;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/** The page of a group (groupId 0) or a member; items are paged by the last item's id. */
@EFragment(R.layout.fragment_idol)
public class IdolFragment extends BaseFragment {

	/**
	 * Page size for items and the count asked for social photos. A page of exactly this length is
	 * taken to mean more may follow.
	 */
	static final int ITEM_COUNT = 20;

	@FragmentArg
	Idol idol;

	@RestService
	IdolRestClient idolRestClient;

	@RestService
	SocialRestClient socialRestClient;

	@ViewById
	OptimalResolutionImageView idolProfileImageView;

	@ViewById
	TextView idolNameTextView;

	@ViewById
	TextView idolDescriptionTextView;

	@ViewById
	Button idolFavoriteButton;

	@ViewById
	LinearLayout idolMembersLinearLayout;

	@ViewById
	LinearLayout idolTagsLinearLayout;

	@ViewById
	LinearLayout idolSocialsLinearLayout;

	@ViewById
	ListView idolItemListView;

	/**
	 * Held on the instance, so ItemAdapter and the paging cursor see everything loaded so far,
	 * even across view recreation.
	 */
	final List<Item> items = new ArrayList<Item>();
	boolean hasMoreItems = true;
	/**
	 * True from the moment a page is requested until addItems runs, so scroll callbacks in between
	 * don't ask again.
	 */
	boolean loadingItems;
	/**
	 * Last known favorite state; a button click sends its opposite.
	 */
	boolean favorite;

	@Data
	public static class Tag {
		private String name;
	}

	/**
	 * Shape of the favorite lookup's data; only the flag is read.
	 */
	@Data
	static class Favorite {
		private boolean favorite;
	}

	boolean isGroup() {
		// A groupId of 0 marks a group; any other value is the group a member belongs to.
		return idol.getGroupId() == 0;
	}

	@AfterViews
	void init() {
		idolNameTextView.setText(idol.getName());
		// Displayed at a size of 60 by 60.
		idolProfileImageView.display(idol.getProfileImage(), 60, 60);
		idolItemListView.setAdapter(new ItemAdapter());
		idolItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The media page is told whether the item came from a group listing or a member
				// listing.
				getFragmentStackManager().linkToCurrentStack(IdolMediaFragment_.builder()
						.item(items.get(position)).apiType(isGroup() ? ApiType.GROUP : ApiType.MEMBER).build());
			}
		});
		idolItemListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The next page is asked for when the last row comes into view.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMoreItems && !loadingItems) {
					// Set before the request so later onScroll calls see it and wait.
					loadingItems = true;
					requestGetItems();
				}
			}
		});
		// Only a group page loads a description and members.
		if (isGroup()) {
			requestGetGroup();
		}
		requestGetTags();
		requestGetSocials();
		// Skipped when items already hold data, so a recreated view on the same instance keeps its
		// pages instead of starting over.
		if (items.isEmpty()) {
			loadingItems = true;
			requestGetItems();
		}
		// Favorite state is per user, so it is fetched only when logged in; otherwise favorite
		// stays false.
		if (centralRepository.isLoggedIn()) {
			requestGetFavorite();
		}
	}

	@Background
	void requestGetGroup() {
		Response response = idolRestClient.getIdolGroup(idol.getId());
		// showGroup returns early when it is handed null.
		showGroup(response.getData(IdolGroup.class));
	}

	@UiThread
	void showGroup(IdolGroup group) {
		if (isNotAvailable() || group == null) return;
		idolDescriptionTextView.setText(group.getDescription());
		// Cleared first so a repeated call doesn't duplicate member views.
		idolMembersLinearLayout.removeAllViews();
		// With no members the description still shows and the member row stays empty.
		if (group.getMembers() == null) return;
		for (final Idol member : group.getMembers()) {
			TextView memberView = (TextView) inflater.inflate(R.layout.view_idol_member, idolMembersLinearLayout, false);
			memberView.setText(member.getName());
			memberView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each member row opens that member's own page on the current stack.
					getFragmentStackManager().linkToCurrentStack(IdolFragment_.builder().idol(member).build());
				}
			});
			idolMembersLinearLayout.addView(memberView);
		}
	}

	@Background
	void requestGetTags() {
		// Tags are asked for by group, so a member page uses its group's id.
		Response response = idolRestClient.getTags(isGroup() ? idol.getId() : idol.getGroupId(), 0);
		showTags(response.getList(Tag.class));
	}

	@UiThread
	void showTags(List<Tag> tags) {
		if (isNotAvailable()) return;
		idolTagsLinearLayout.removeAllViews();
		for (Tag tag : tags) {
			TextView tagView = (TextView) inflater.inflate(R.layout.view_idol_tag, idolTagsLinearLayout, false);
			// For example, a tag named dance shows as #dance.
			tagView.setText("#" + tag.getName());
			idolTagsLinearLayout.addView(tagView);
		}
	}

	@Click
	void idolChatButton() {
		getFragmentStackManager().linkToCurrentStack(ChatFragment_.builder().idol(idol).build());
	}

	/** The idol's social photos; checkLikes marks the ones the logged-in user liked. */
	@Background
	void requestGetSocials() {
		// Groups and members use different endpoints; both ask for ITEM_COUNT photos.
		List<Social> socials = (isGroup() ? socialRestClient.getSocialsByGroupId(idol.getId(), ITEM_COUNT) : socialRestClient.getSocialsByMemberId(idol.getId(), ITEM_COUNT)).getList(Social.class);
		// The like check is skipped for guests and for an empty list, which would otherwise send
		// an empty id string.
		if (centralRepository.isLoggedIn() && !socials.isEmpty()) {
			List<Long> ids = new ArrayList<Long>();
			for (Social social : socials) ids.add(social.getId());
			// The ids are joined as, for example, "5,8,13", and the answer lists which of them
			// this user liked.
			List<Long> liked = socialRestClient.checkLikes(TextUtils.join(",", ids)).getList(Long.class);
			// For example, an answer of [8] marks only social 8 as liked.
			for (Social social : socials) social.setLiked(liked.contains(social.getId()));
		}
		showSocials(socials);
	}

	@UiThread
	void showSocials(List<Social> socials) {
		if (isNotAvailable()) return;
		idolSocialsLinearLayout.removeAllViews();
		for (final Social social : socials) {
			View cell = inflater.inflate(R.layout.row_idol_item, idolSocialsLinearLayout, false);
			((TextView) cell.findViewById(R.id.idolItemTitleTextView)).setText(social.isLiked() ? getString(R.string.idol_social_liked, social.getText()) : social.getText());
			((OptimalResolutionImageView) cell.findViewById(R.id.idolItemImageView)).display(social.getPhotoUrl(), 80, 80);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getFragmentStackManager().linkToCurrentStack(IdolSocialFragment_.builder().social(social).build());
				}
			});
			idolSocialsLinearLayout.addView(cell);
		}
	}

	@Background
	void requestGetItems() {
		Response response;
		if (items.isEmpty()) {
			// The first page is requested without a cursor.
			response = isGroup() ? idolRestClient.getGroupItems(idol.getId(), ITEM_COUNT) : idolRestClient.getMemberItems(idol.getId(), ITEM_COUNT);
		} else {
			// The last item's id is the cursor; for example, if it is 1042, then 1042 is passed
			// along with a count of 20.
			long contentId = items.get(items.size() - 1).getId();
			response = isGroup() ? idolRestClient.getGroupItems(idol.getId(), ITEM_COUNT, contentId) : idolRestClient.getMemberItems(idol.getId(), ITEM_COUNT, contentId);
		}
		addItems(response.getList(Item.class));
	}

	@UiThread
	void addItems(List<Item> page) {
		// The list and flags are updated even when the view is gone, so the paging state is still
		// right when the view comes back.
		items.addAll(page);
		// For example, 20 returned means try again on the next scroll, and 13 means stop. A full
		// last page costs one extra request that comes back empty.
		hasMoreItems = page.size() == ITEM_COUNT;
		loadingItems = false;
		if (isNotAvailable()) return;
		((BaseAdapter) idolItemListView.getAdapter()).notifyDataSetChanged();
	}

	@Background
	void requestGetFavorite() {
		Response response = isGroup() ? idolRestClient.getIdolGroupFavorite(idol.getId()) : idolRestClient.getIdolMemberFavorite(idol.getId());
		if (response.getError() == null) {
			showFavorite(response.getData(Favorite.class).isFavorite());
		}
	}

	@Click
	void idolFavoriteButton() {
		// When requireLogin answers false, the click ends here.
		if (!requireLogin()) return;
		requestToggleFavorite(!favorite);
	}

	/** Then reloads the account, whose favorites the lists read. */
	@Background
	void requestToggleFavorite(boolean add) {
		Response response;
		if (isGroup()) {
			response = add ? idolRestClient.postIdolGroupFavorite(idol.getId()) : idolRestClient.deleteIdolGroupFavorite(idol.getId());
		} else {
			response = add ? idolRestClient.postIdolMemberFavorite(idol.getId()) : idolRestClient.deleteIdolMemberFavorite(idol.getId());
		}
		// If the change fails, the button and favorite keep their old state.
		if (response.getError() != null) return;
		Response me = accountRestClient.getMe();
		if (me.getError() == null) {
			centralRepository.setAccount(me.getData(Account.class));
		}
		// The new state comes from what was asked, not from a fresh read from the server.
		showFavorite(add);
	}

	@UiThread
	void showFavorite(boolean favorite) {
		// Stored before the availability check, so the next click still toggles the right way even
		// if the view is gone.
		this.favorite = favorite;
		if (isNotAvailable()) return;
		idolFavoriteButton.setSelected(favorite);
		idolFavoriteButton.setText(favorite ? R.string.idol_favorite_remove : R.string.idol_favorite_add);
	}

	/**
	 * Reads the fragment's items list directly, so every change needs notifyDataSetChanged.
	 */
	class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Item getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return items.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; every field is set again below, so no data from an old
			// item remains.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_idol_item, parent, false);
			}
			Item item = getItem(position);
			((TextView) convertView.findViewById(R.id.idolItemTitleTextView)).setText(item.getTitle());
			((OptimalResolutionImageView) convertView.findViewById(R.id.idolItemImageView)).display(item.getThumbnailUrl() != null ? item.getThumbnailUrl() : item.getPhotoUrl(), 80, 80);
			return convertView;
		}
	}
}
