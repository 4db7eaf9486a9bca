/*
 * Shows the side-menu header and routes its taps. updateUserInfo switches between a login prompt
 * and the user's photo, nickname and level taken from centralRepository; the header refreshes only
 * in init and whenever updateUserInfo is called. The profile, message and setting entries first
 * pass through requireLogin, which opens the login popup and stops when no one is logged in, while
 * the vote and howdy entries open without a login check. Fragments are pushed through the hosting
 * Context, which must be a FragmentStackManager.
 */
package kr.cysavik.photoping.android.module.category;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.module.FragmentStackManager;
import kr.cysavik.photoping.android.module.chatnote.MessageListFragment_;
import kr.cysavik.photoping.android.module.profile.ProfileFragment;
import kr.cysavik.photoping.android.module.profile.ProfileFragment_;
import kr.cysavik.photoping.android.module.setting.SettingMainActivity_;
import kr.cysavik.photoping.android.module.vote.PostVoteActivity_;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/** The side menu's header: the user (or a login entry), entries and the vote and howdy new marks. */
@EViewGroup(R.layout.view_category_header)
public class CategoryHeaderRelativeLayout extends RelativeLayout {

	@Bean
	CentralRepository centralRepository;

	@ViewById
	OptimalResolutionImageView categoryHeaderPhotoImageView;
	@ViewById
	TextView categoryHeaderNicknameTextView;
	@ViewById
	TextView categoryHeaderLevelTextView;
	@ViewById
	TextView categoryHeaderLoginTextView;
	@ViewById
	ImageView categoryHeaderVoteNewImageView;
	@ViewById
	ImageView categoryHeaderHowdyNewImageView;

	public CategoryHeaderRelativeLayout(Context context) {
		super(context);
	}

	@AfterViews
	void init() {
		updateUserInfo();
	}

	/** The root screen that holds the side menu. */
	FragmentStackManager stack() {
		// Casts the view's Context, so the header must sit in a FragmentStackManager activity;
		// otherwise every entry that calls this throws a ClassCastException.
		return (FragmentStackManager) getContext();
	}

	/** True when logged in; otherwise asks for login. */
	boolean requireLogin() {
		// When already logged in, no popup is shown and the caller goes ahead.
		if (centralRepository.isLoggedIn()) return true;
		stack().showLoginPopup();
		return false;
	}

	public void updateUserInfo() {
		boolean loggedIn = centralRepository.isLoggedIn();
		// The login text and the nickname and level pair are never visible together.
		categoryHeaderLoginTextView.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
		categoryHeaderNicknameTextView.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		categoryHeaderLevelTextView.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		if (!loggedIn) {
			// After logout, the default photo replaces the previous user's picture.
			categoryHeaderPhotoImageView.setImageResource(R.drawable.default_profile);
			return;
		}
		Account account = centralRepository.getAccount();
		categoryHeaderNicknameTextView.setText(account.getNickname());
		// The level is put into the category_header_level format string.
		categoryHeaderLevelTextView.setText(getContext().getString(R.string.category_header_level, account.getLevel()));
		// Falls back to the default picture when the account has no photo or the photo has no URL.
		if (account.getPhoto() != null && account.getPhoto().getUrl() != null) {
			categoryHeaderPhotoImageView.display(account.getPhoto().getUrl(), 60, 60);
		} else {
			categoryHeaderPhotoImageView.setImageResource(R.drawable.default_profile);
		}
	}

	public void showVoteNewImageView() {
		categoryHeaderVoteNewImageView.setVisibility(View.VISIBLE);
	}

	public void hideVoteNewImageView() {
		categoryHeaderVoteNewImageView.setVisibility(View.GONE);
	}

	public void showHowdyNewImageView() {
		categoryHeaderHowdyNewImageView.setVisibility(View.VISIBLE);
	}

	public void hideHowdyNewImageView() {
		categoryHeaderHowdyNewImageView.setVisibility(View.GONE);
	}

	@Click
	void categoryHeaderLoginTextView() {
		requireLogin();
	}

	@Click
	void categoryHeaderProfileLayout() {
		// Opens the logged-in user's own profile by account id.
		if (requireLogin()) stack().linkToMainStack(ProfileFragment_.builder().userId(centralRepository.getAccount().getId()).build());
	}

	@Click
	void categoryHeaderMessageLayout() {
		if (requireLogin()) stack().linkToMainStack(MessageListFragment_.builder().build());
	}

	@Click
	void categoryHeaderSettingLayout() {
		if (requireLogin()) SettingMainActivity_.intent(getContext()).start();
	}

	@Click
	void categoryHeaderVoteLayout() {
		// The vote screen opens with no login check.
		PostVoteActivity_.intent(getContext()).start();
	}

	/** The howdy board: the items posted with howdy, in the profile screen's grid. */
	@Click
	void categoryHeaderHowdyLayout() {
		// Built with userId 0L and switched to the howdy feed before it is pushed, so it first
		// shows that feed.
		ProfileFragment board = ProfileFragment_.builder().userId(0L).build();
		board.showFeed(ProfileFragment.FEED_HOWDY);
		stack().linkToMainStack(board);
	}
}
