/*
 * Root screen that keeps four fragment stacks, one per footer tab (home, feed, popular, search),
 * indexed by the TAB_ constants, with currentTab marking the visible one. showTab hides the old
 * top fragment and shows the chosen tab's top, creating the tab's root on the first visit.
 * linkToCurrentStack pushes onto the open stack and onBackPressed pops from it. Server calls run
 * as background tasks and return through UI-thread methods such as refresh, processResponse and
 * the popups. CentralRepository's login state gates the feed tab and the post button, and the feed
 * stack is rebuilt when its root profile is no longer the logged-in user's.
 */
package kr.cysavik.photoping.android.module;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Megaphone;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.account.AccountRestClient;
import kr.cysavik.photoping.android.module.account.JoinActivity_;
import kr.cysavik.photoping.android.module.category.CategoryFragment;
import kr.cysavik.photoping.android.module.category.CategoryFragment_;
import kr.cysavik.photoping.android.module.intro.IntroActivity;
import kr.cysavik.photoping.android.module.intro.IntroRestClient;
import kr.cysavik.photoping.android.module.main.MainFragment;
import kr.cysavik.photoping.android.module.main.MainFragment_;
import kr.cysavik.photoping.android.module.megaphone.MegaphoneRestClient;
import kr.cysavik.photoping.android.module.popular.PopularFragment_;
import kr.cysavik.photoping.android.module.post.PostImagePreviewActivity;
import kr.cysavik.photoping.android.module.profile.ProfileFragment;
import kr.cysavik.photoping.android.module.profile.ProfileFragment_;
import kr.cysavik.photoping.android.module.search.SearchResultFragment_;
import kr.cysavik.photoping.android.module.shop.ShopListActivity_;
import kr.cysavik.photoping.android.util.PhotopingDispatchUtil;
import kr.cysavik.photoping.android.widget.ShiftingLinearLayout;
import kr.cysavik.photoping.android.widget.SoftKeyboardHandledRelativeLayout;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.api.BackgroundExecutor;

import stubs.signin.SocialSignIn;

/** The root screen: one fragment stack per footer tab, side menu, megaphone, login. */
@EActivity(R.layout.activity_root)
public class RootFragmentActivity extends FragmentActivity implements FragmentStackManager {
	/**
	 * Indexes into stacks, so the values must stay 0 to 3 to match the four lists that afterInject
	 * creates.
	 */
	static final int TAB_HOME = 0, TAB_FEED = 1, TAB_POPULAR = 2, TAB_SEARCH = 3;

	@SystemService LayoutInflater inflater;
	@RestService MegaphoneRestClient megaphoneRestClient;
	@RestService AccountRestClient accountRestClient;
	@RestService IntroRestClient introRestClient;
	@Bean CentralRepository centralRepository;
	@Bean PhotopingDispatchUtil photopingDispatchUtil;

	@ViewById(R.id.fragment2_popularButton) Button popularButton;
	@ViewById(R.id.fragment2_postButton) Button postButton;
	@ViewById(R.id.fragment2_searchButton) Button searchButton;
	@ViewById(R.id.fragment2_homeButton) Button homeButton;
	@ViewById(R.id.fragment2_feedButton) Button feedButton;
	@ViewById(R.id.fragment2_feedNewMarkImageView) ImageView feedNewMarkImageView;
	@ViewById(R.id.fragment2_profileNewMarkImageView) ImageView profileNewMarkImageView;
	@ViewById(R.id.fragment2_headerRelativeLayout) RelativeLayout headerRelativeLayout;
	@ViewById(R.id.fragment2_contentRelativeLayout) RelativeLayout contentRelativeLayout;
	@ViewById(R.id.fragment2_postButtonRelativeLayout) RelativeLayout postButtonRelativeLayout;
	@ViewById(R.id.fragment2_searchTextView) TextView searchTextView;
	@ViewById(R.id.fragment2_feedTextView) TextView feedTextView;
	@ViewById(R.id.fragment2_homeTextView) TextView homeTextView;
	@ViewById(R.id.fragment2_popularTextView) TextView popularTextView;
	@ViewById(R.id.fragment2_megaPhoneDisplayerShiftingLinearLayout) ShiftingLinearLayout megaPhoneDisplayerShiftingLinearLayout;
	@ViewById(R.id.fragment2_root) SoftKeyboardHandledRelativeLayout root;
	@ViewById(R.id.fragment2_footerLinearLayout) LinearLayout footerLinearLayout;
	@FragmentById(R.id.fragment2_actionBarFragment) ActionBarFragment actionBarFragment;

	/**
	 * One list per tab: element 0 is the tab's root and the last element is what is on screen.
	 * afterInject fills it with four empty lists, so stacks.get(tab) works for tabs 0 to 3 from
	 * then on.
	 */
	final List<List<Fragment>> stacks = new ArrayList<List<Fragment>>();
	/**
	 * Stays -1 until the first showTab, which afterViews triggers through homeButton; top() and
	 * onBackPressed treat -1 as "no stack".
	 */
	int currentTab = -1;
	/**
	 * Created the first time the menu opens and afterwards only hidden or shown, so its state
	 * survives between openings.
	 */
	Fragment sideMenuFragment;
	/**
	 * Kept so showLoginPopup does not open a second dialog and so the join, social-join and
	 * loggedIn paths can dismiss it.
	 */
	Dialog loginPopup;
	/**
	 * Written on a background thread by requestLogin just before showPopup reads it on the UI
	 * thread.
	 */
	String popupMessage;
	/**
	 * Action to run once requestCheckEmailVerified confirms the address; postButton sets it just
	 * before starting that check.
	 */
	BaseFragment.ExecuteListener verifiedListener;
	/**
	 * Filled by updateCheck and read by download, which runs afterwards as a separate background
	 * task.
	 */
	IntroActivity.UpdateInfo updateInfo;

	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	@AfterInject
	void afterInject() {
		// The lists must exist before afterViews calls showTab, which indexes them.
		for (int i = 0; i < 4; i++) {
			stacks.add(new ArrayList<Fragment>());
		}
	}

	@AfterViews
	void afterViews() {
		// postButton has no @Click binding, so its listener is attached here by hand.
		postButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postButton();
			}
		});
		// Hides the footer tabs while the soft keyboard is up and brings them back when it closes.
		root.setOnSoftKeyboardListener(new SoftKeyboardHandledRelativeLayout.OnSoftKeyboardListener() {
			@Override
			public void onShown() {
				footerLinearLayout.setVisibility(View.GONE);
			}

			@Override
			public void onHidden() {
				footerLinearLayout.setVisibility(View.VISIBLE);
			}
		});
		profileNewMarkImageView.setVisibility(View.GONE);
		// Builds and shows the home root, which also moves currentTab from -1 to TAB_HOME before
		// anything else reads it.
		homeButton();
		feedNewMarkImageView.setVisibility(centralRepository.isExistNewFollowingFeed() ? View.VISIBLE : View.GONE);
		// Megaphone texts are fetched in the background and reach the scrolling displayer through
		// processResponse.
		requestGetMegaphone();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The shop mark updates at once. The account and update data refresh in the background,
		// and in the normal update case that work ends in refresh().
		actionBarFragment.refreshShopNewMarkImageView();
		requestUpdateCheck();
	}

	@Click(R.id.fragment2_homeButton)
	void homeButton() {
		showTab(TAB_HOME);
	}

	@Click(R.id.fragment2_feedButton)
	void feedButton() {
		// The feed tab shows the logged-in account's own profile, so without a login the popup
		// appears and the tab stays as it is.
		if (!centralRepository.isLoggedIn()) {
			showLoginPopup();
			return;
		}
		showTab(TAB_FEED);
	}

	@Click(R.id.fragment2_searchButton)
	void searchButton() {
		showTab(TAB_SEARCH);
	}

	@Click(R.id.fragment2_popularButton)
	void popularButton() {
		showTab(TAB_POPULAR);
	}

	/**
	 * After the login check, stores the post-selection action and asks the server whether the
	 * email is verified. The action runs only if the email is verified; otherwise the verify popup
	 * appears.
	 */
	void postButton() {
		if (!centralRepository.isLoggedIn()) {
			showLoginPopup();
			return;
		}
		// top() is read when the action runs, not now, so it targets whatever fragment is on top
		// when verification returns.
		verifiedListener = new BaseFragment.ExecuteListener() {
			@Override
			public void execute() {
				Fragment top = top();
				if (top instanceof BaseFragment) {
					((BaseFragment) top).showPostSelect(PostImagePreviewActivity.MODE_ITEM, null);
				}
			}
		};
		requestCheckEmailVerified();
	}

	/**
	 * Last fragment of the current tab's stack, or null before any tab is shown or when that stack
	 * is empty.
	 */
	Fragment top() {
		if (currentTab < 0) {
			return null;
		}
		List<Fragment> stack = stacks.get(currentTab);
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	/**
	 * Root for an empty stack. Feed gets the logged-in account's profile, so an account must be
	 * present. Popular and search get their own fragments, and any other value, including
	 * TAB_HOME, gets the main fragment.
	 */
	private Fragment newTabRoot(int tab) {
		switch (tab) {
		case TAB_FEED:
			return ProfileFragment_.builder().userId(centralRepository.getAccount().getId()).build();
		case TAB_POPULAR:
			return PopularFragment_.builder().build();
		case TAB_SEARCH:
			return SearchResultFragment_.builder().build();
		default:
			return MainFragment_.builder().build();
		}
	}

	/** Whether the feed tab's stack was made for an account that is no longer the logged-in one. */
	private boolean feedOfAnotherAccount() {
		List<Fragment> feed = stacks.get(TAB_FEED);
		// Element 0 of the feed stack is only ever the ProfileFragment that newTabRoot made for
		// TAB_FEED, which makes the cast hold. An empty feed stack counts as not belonging to
		// another account.
		return !feed.isEmpty() && !((ProfileFragment) feed.get(0)).isMe();
	}

	/**
	 * Switches tabs in one transaction. It drops a stale feed stack, creates the root on the first
	 * visit, hides the previous top and shows this tab's top, then updates the buttons and the
	 * action bar.
	 */
	void showTab(int tab) {
		// Any tab change closes the side menu.
		hideSideMenu();
		Fragment old = top();
		List<Fragment> stack = stacks.get(tab);
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Fragments of another account's feed are removed from the fragment manager as well as
		// from the list, so the new profile root replaces them.
		if (tab == TAB_FEED && feedOfAnotherAccount()) {
			for (Fragment fragment : stack) transaction.remove(fragment);
			stack.clear();
		}
		if (stack.isEmpty()) {
			stack.add(newTabRoot(tab));
			transaction.add(R.id.fragment2_contentRelativeLayout, stack.get(0));
		}
		// Returning to a tab shows where the user left it, not its root: with home holding [main,
		// detail], detail is shown.
		Fragment shown = stack.get(stack.size() - 1);
		// When the tab already on screen is re-selected, old and shown are the same fragment, so
		// it is only shown again, not hidden.
		if (old != null && old != shown) {
			transaction.hide(old);
		}
		transaction.show(shown).commitAllowingStateLoss();
		// Runs the transaction now, so the fragments are added and shown before the action bar is
		// updated below.
		getSupportFragmentManager().executePendingTransactions();
		currentTab = tab;
		homeButton.setSelected(tab == TAB_HOME);
		feedButton.setSelected(tab == TAB_FEED);
		popularButton.setSelected(tab == TAB_POPULAR);
		searchButton.setSelected(tab == TAB_SEARCH);
		// Opening the feed clears its new-content mark.
		if (tab == TAB_FEED) {
			feedNewMarkImageView.setVisibility(View.GONE);
		}
		// Only the feed root, the user's own profile, switches the action bar into feed mode. Any
		// pushed fragment, or any other tab, gets the normal bar back.
		if (tab == TAB_FEED && shown == stack.get(0)) {
			((ProfileFragment) shown).feedMode(actionBarFragment);
		} else {
			actionBarFragment.restore();
		}
	}

	@Override
	public void linkToMainStack(Fragment fragment) {
		// Moves to home first, so the fragment lands on the home stack whatever tab was open.
		if (currentTab != TAB_HOME) {
			showTab(TAB_HOME);
		}
		// Needed when home was already current, because showTab, which also closes the menu, is
		// then skipped.
		hideSideMenu();
		linkToCurrentStack(fragment);
	}

	@Override
	public void linkToCurrentStack(Fragment fragment) {
		Fragment old = top();
		stacks.get(currentTab).add(fragment);
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (old != null) {
			transaction.hide(old);
		}
		transaction.add(R.id.fragment2_contentRelativeLayout, fragment).commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open side menu. Next it pops the current stack. With only the root
		// left, or no tab yet, the default behaviour runs.
		if (findViewById(R.id.fragment2_sideMenuFrameLayout).getVisibility() == View.VISIBLE) {
			hideSideMenu();
			return;
		}
		List<Fragment> stack = currentTab < 0 ? null : stacks.get(currentTab);
		if (stack == null || stack.size() < 2) {
			super.onBackPressed();
			return;
		}
		// The popped fragment is removed from the manager and the one it covered is shown.
		Fragment gone = stack.remove(stack.size() - 1);
		getSupportFragmentManager().beginTransaction().remove(gone).show(top()).commitAllowingStateLoss();
		// Back at the root, showTab reapplies the root's state. For example, [profile, post] on
		// feed pops to size 1, and showTab then puts the bar back into feed mode, which a plain
		// show would not do.
		if (stack.size() == 1) {
			showTab(currentTab);
		}
	}

	@Click(R.id.menuRelativeLayout)
	void actionBarSideMenuButtonRelativeLayout() {
		View panel = findViewById(R.id.fragment2_sideMenuFrameLayout);
		if (panel.getVisibility() == View.VISIBLE) {
			hideSideMenu();
			return;
		}
		if (sideMenuFragment == null) {
			sideMenuFragment = CategoryFragment_.builder().build();
			getSupportFragmentManager().beginTransaction().add(R.id.fragment2_sideMenuFrameLayout, sideMenuFragment).commitAllowingStateLoss();
			// Runs the add right away, so it has taken effect before update and
			// refreshNewMarkImageView are called on the fragment.
			getSupportFragmentManager().executePendingTransactions();
		}
		((CategoryFragment) sideMenuFragment).update();
		((CategoryFragment) sideMenuFragment).refreshNewMarkImageView();
		panel.setVisibility(View.VISIBLE);
	}

	void hideSideMenu() {
		findViewById(R.id.fragment2_sideMenuFrameLayout).setVisibility(View.GONE);
	}

	void actionBarShopButton() {
		// The shop new mark is cleared before the shop list opens.
		actionBarFragment.hideShopNewMarkImageView();
		ShopListActivity_.intent(this).start();
	}

	/**
	 * Brings the screen back in line with the repository after a login or downloaded updates. It
	 * refreshes the new marks first, then the visible fragment. A feed left from another account
	 * is rebuilt, or home is shown if nobody is logged in. Main and profile fragments refresh
	 * themselves, and any other top fragment is detached and attached again to rebuild its view.
	 */
	@UiThread
	void refresh() {
		actionBarFragment.refreshShopNewMarkImageView();
		// The feed mark stays hidden while feed is the open tab.
		feedNewMarkImageView.setVisibility(centralRepository.isExistNewFollowingFeed() && currentTab != TAB_FEED ? View.VISIBLE : View.GONE);
		Fragment top = top();
		if (currentTab == TAB_FEED && feedOfAnotherAccount()) {
			showTab(centralRepository.isLoggedIn() ? TAB_FEED : TAB_HOME);
		} else if (top instanceof MainFragment) {
			((MainFragment) top).refresh();
		} else if (top instanceof ProfileFragment) {
			((ProfileFragment) top).refresh();
		} else if (top != null) {
			getSupportFragmentManager().beginTransaction().detach(top).attach(top).commitAllowingStateLoss();
		}
	}

	/**
	 * When logged in, replaces the stored account with the server's copy, ignoring a null or error
	 * answer. The update check then runs in either case.
	 */
	@Background
	void requestUpdateCheck() {
		if (centralRepository.isLoggedIn()) {
			Response response = accountRestClient.getMe();
			if (response != null && response.getError() == null) {
				centralRepository.setAccount(response.getData(Account.class));
			}
		}
		updateCheck();
	}

	/** As the intro does, but nothing is shown under maintenance or a forced update. */
	@Background
	void updateCheck() {
		updateInfo = IntroActivity.requestUpdateCheck(centralRepository, introRestClient).getData(IntroActivity.UpdateInfo.class);
		// Only this normal case downloads, and only this path reaches refresh.
		if (!updateInfo.isMaintenance() && !updateInfo.isForceUpdate()) {
			download();
		}
	}

	@Background
	void download() {
		// Downloads what updateInfo lists, then refreshes the screen; refresh itself is posted to
		// the UI thread.
		IntroActivity.downloadUpdates(centralRepository, introRestClient, updateInfo, null);
		refresh();
	}

	@Background
	void requestGetMegaphone() {
		// A null or error answer leaves the megaphone displayer unchanged.
		Response response = megaphoneRestClient.getMegaphones();
		if (response != null && response.getError() == null) {
			processResponse(response.getList(Megaphone.class));
		}
	}

	@UiThread
	void processResponse(List<Megaphone> megaphones) {
		// Only each notice's text is passed on; an empty answer gives the displayer an empty list.
		List<String> texts = new ArrayList<String>();
		for (Megaphone megaphone : megaphones) {
			texts.add(megaphone.getText());
		}
		megaPhoneDisplayerShiftingLinearLayout.setTexts(texts);
	}

	@UiThread
	void showPopup() {
		// Shows the popupMessage that requestLogin set just before calling this.
		new AlertDialog.Builder(this).setMessage(popupMessage).setPositiveButton(android.R.string.ok, null).show();
	}

	@UiThread
	public void showLoginPopup() {
		// Returns while a login popup is still showing, so repeated taps do not stack dialogs.
		if (loginPopup != null && loginPopup.isShowing()) {
			return;
		}
		View view = inflater.inflate(R.layout.popup_login, null);
		final EditText email = (EditText) view.findViewById(R.id.loginEmailEditText);
		final EditText password = (EditText) view.findViewById(R.id.loginPasswordEditText);
		View.OnClickListener login = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The four login buttons share this listener and pass their view tag as the
				// service. A tag other than facebook, twitter or weibo falls through to email
				// login in login().
				requestLogin((String) v.getTag(), email.getText().toString(), password.getText().toString());
			}
		};
		view.findViewById(R.id.loginButton).setOnClickListener(login);
		view.findViewById(R.id.loginFacebookButton).setOnClickListener(login);
		view.findViewById(R.id.loginTwitterButton).setOnClickListener(login);
		view.findViewById(R.id.loginWeiboButton).setOnClickListener(login);
		view.findViewById(R.id.loginJoinButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Join closes the popup and opens sign-up without any social data prefilled.
				loginPopup.dismiss();
				JoinActivity_.intent(RootFragmentActivity.this).start();
			}
		});
		loginPopup = new AlertDialog.Builder(this).setView(view).create();
		loginPopup.show();
	}

	/** service: null for email, else the social service's name. */
	void requestLogin(final String service, final String email, final String password) {
		// Runs on the background executor. A null answer is dropped silently and other errors show
		// their message. A 404 on a social login means the account does not exist yet, so sign-up
		// opens prefilled from that service's profile.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				Response response = login(service, email, password);
				if (response == null) {
					return;
				}
				if (response.getError() != null) {
					if (service != null && response.getError().getCode() == 404) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								joinViaSocial(service);
							}
						});
						return;
					}
					popupMessage = response.getError().getMessage();
					showPopup();
					return;
				}
				AccountRestClient.LoginResult result = response.getData(AccountRestClient.LoginResult.class);
				// Account and token are stored before loggedIn runs on the UI thread, so refresh
				// sees the logged-in state.
				centralRepository.login(result.getAccount(), result.getAuthToken());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loggedIn();
					}
				});
			}
		});
	}

	/**
	 * Chooses the endpoint by service. Each social login sends its token from SocialSignIn, and
	 * Twitter also sends the secret. Any other value, including null, sends the typed email and
	 * password. Every request is marked as coming from an android device.
	 */
	Response login(String service, String email, String password) {
		if ("facebook".equals(service)) {
			Account.FacebookLogin login = new Account.FacebookLogin();
			login.setAccesstoken(SocialSignIn.token(service));
			login.setDeviceType("android");
			return accountRestClient.loginViaFacebook(login);
		}
		if ("twitter".equals(service)) {
			Account.TwitterLogin login = new Account.TwitterLogin();
			login.setAccesstoken(SocialSignIn.token(service));
			login.setAccesstokenSecret(SocialSignIn.tokenSecret(service));
			login.setDeviceType("android");
			return accountRestClient.loginViaTwitter(login);
		}
		if ("weibo".equals(service)) {
			Account.WeiboLogin login = new Account.WeiboLogin();
			login.setAccesstoken(SocialSignIn.token(service));
			login.setDeviceType("android");
			return accountRestClient.loginViaWeibo(login);
		}
		Account.Login login = new Account.Login();
		login.setEmail(email);
		login.setPassword(password);
		login.setDeviceType("android");
		return accountRestClient.login(login);
	}

	/**
	 * Closes the popup and opens sign-up with the flag for the given service set and with the
	 * nickname, email and photo from that service's profile.
	 */
	void joinViaSocial(String service) {
		if (loginPopup != null) {
			loginPopup.dismiss();
		}
		SocialSignIn.Profile profile = SocialSignIn.profile(service);
		JoinActivity_.intent(this).facebook("facebook".equals(service)).twitter("twitter".equals(service))
				.weibo("weibo".equals(service)).nickname(profile.nickname).email(profile.email).photoUrl(profile.photoUrl).start();
	}

	/**
	 * Closes the popup, detaches and reattaches the side menu so its view is rebuilt for the new
	 * account, then refreshes the screen.
	 */
	void loggedIn() {
		if (loginPopup != null) {
			loginPopup.dismiss();
		}
		if (sideMenuFragment != null) {
			getSupportFragmentManager().beginTransaction().detach(sideMenuFragment).attach(sideMenuFragment).commitAllowingStateLoss();
		}
		refresh();
	}

	@Background
	void requestCheckEmailVerified() {
		Response response = accountRestClient.checkEmailVerified();
		if (response == null || response.getError() != null) {
			return;
		}
		AccountRestClient.EmailVerified verified = response.getData(AccountRestClient.EmailVerified.class);
		if (verified != null && verified.isEmailVerified()) {
			// Copied to a final local so the Runnable can use it; it runs the listener that was
			// set when the answer arrived.
			final BaseFragment.ExecuteListener listener = verifiedListener;
			if (listener != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.execute();
					}
				});
			}
		} else {
			showEmailVerifyPopup();
		}
	}

	@UiThread
	void showEmailVerifyPopup() {
		new AlertDialog.Builder(this).setMessage(R.string.email_verify_message)
				.setPositiveButton(R.string.email_verify_resend, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
							@Override
							public void execute() {
								accountRestClient.resendVerifyEmail();
							}
						});
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	@UiThread
	void showYoutubePostSelectActivity() {
		// Does nothing unless the top fragment is a BaseFragment.
		Fragment top = top();
		if (top instanceof BaseFragment) {
			((BaseFragment) top).showYoutubePostSelect(PostImagePreviewActivity.MODE_ITEM, null);
		}
	}
}
