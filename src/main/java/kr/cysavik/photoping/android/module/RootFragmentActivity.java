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

/**
 * The root screen: one fragment back stack per footer tab in the content area, the side menu,
 * the action bar's shop button, the megaphone, login and email verification.
 */
@EActivity(R.layout.activity_root)
public class RootFragmentActivity extends FragmentActivity implements FragmentStackManager {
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

	/** One stack of fragments per tab; the top one is shown, the others are hidden. */
	final List<List<Fragment>> stacks = new ArrayList<List<Fragment>>();
	int currentTab = -1;
	Fragment sideMenuFragment;
	Dialog loginPopup;
	String popupMessage;
	BaseFragment.ExecuteListener verifiedListener;

	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	@AfterInject
	void afterInject() {
		for (int i = 0; i < 4; i++) {
			stacks.add(new ArrayList<Fragment>());
		}
	}

	@AfterViews
	void afterViews() {
		postButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postButton();
			}
		});
		// The footer gives its room to the soft keyboard.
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
		homeButton();
		feedNewMarkImageView.setVisibility(centralRepository.isExistNewFollowingFeed() ? View.VISIBLE : View.GONE);
		requestGetMegaphone();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		actionBarFragment.refreshShopNewMarkImageView();
		requestUpdateCheck();
	}

	// ---- tabs and stacks ----

	@Click(R.id.fragment2_homeButton)
	void homeButton() {
		showTab(TAB_HOME);
	}

	@Click(R.id.fragment2_feedButton)
	void feedButton() {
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

	/** Post needs a logged-in account whose email is verified; then the current screen offers the choice. */
	void postButton() {
		if (!centralRepository.isLoggedIn()) {
			showLoginPopup();
			return;
		}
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

	Fragment top() {
		if (currentTab < 0) {
			return null;
		}
		List<Fragment> stack = stacks.get(currentTab);
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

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

	void showTab(int tab) {
		hideSideMenu();
		Fragment old = top();
		List<Fragment> stack = stacks.get(tab);
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (stack.isEmpty()) {
			stack.add(newTabRoot(tab));
			transaction.add(R.id.fragment2_contentRelativeLayout, stack.get(0));
		}
		Fragment shown = stack.get(stack.size() - 1);
		if (old != null && old != shown) {
			transaction.hide(old);
		}
		transaction.show(shown).commitAllowingStateLoss();
		currentTab = tab;
		homeButton.setSelected(tab == TAB_HOME);
		feedButton.setSelected(tab == TAB_FEED);
		popularButton.setSelected(tab == TAB_POPULAR);
		searchButton.setSelected(tab == TAB_SEARCH);
		if (tab == TAB_FEED) {
			feedNewMarkImageView.setVisibility(View.GONE);
		}
		if (tab == TAB_FEED && shown == stack.get(0)) {
			((ProfileFragment) shown).feedMode(actionBarFragment);
		} else {
			actionBarFragment.restore();
		}
	}

	@Override
	public void linkToMainStack(Fragment fragment) {
		if (currentTab != TAB_HOME) {
			showTab(TAB_HOME);
		}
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
		if (findViewById(R.id.fragment2_sideMenuFrameLayout).getVisibility() == View.VISIBLE) {
			hideSideMenu();
			return;
		}
		List<Fragment> stack = currentTab < 0 ? null : stacks.get(currentTab);
		if (stack == null || stack.size() < 2) {
			super.onBackPressed();
			return;
		}
		Fragment gone = stack.remove(stack.size() - 1);
		getSupportFragmentManager().beginTransaction().remove(gone).show(top()).commitAllowingStateLoss();
		if (stack.size() == 1) {
			showTab(currentTab);
		}
	}

	// ---- side menu and action bar ----

	/** Shows or hides the side panel with the favorites/category screen. */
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
		}
		panel.setVisibility(View.VISIBLE);
	}

	void hideSideMenu() {
		findViewById(R.id.fragment2_sideMenuFrameLayout).setVisibility(View.GONE);
	}

	void actionBarShopButton() {
		actionBarFragment.hideShopNewMarkImageView();
		ShopListActivity_.intent(this).start();
	}

	// ---- refresh and update check ----

	/** Reloads the marks and what the visible fragment shows. */
	@UiThread
	void refresh() {
		actionBarFragment.refreshShopNewMarkImageView();
		feedNewMarkImageView.setVisibility(centralRepository.isExistNewFollowingFeed() && currentTab != TAB_FEED ? View.VISIBLE : View.GONE);
		Fragment top = top();
		if (top instanceof MainFragment) {
			((MainFragment) top).refresh();
		} else if (top instanceof ProfileFragment) {
			((ProfileFragment) top).refresh();
		} else if (top != null) {
			getSupportFragmentManager().beginTransaction().detach(top).attach(top).commitAllowingStateLoss();
		}
	}

	/** As the intro does: the account first, then the data versions. */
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
		Response response = introRestClient.updateCheck(centralRepository.getIdolMemberVer(), centralRepository.getIdolGroupRankVer(),
				centralRepository.getIdolGroupVer(), centralRepository.getItemHotVer(), centralRepository.getSearchInfoVer());
		IntroActivity.UpdateInfo info = response == null ? null : response.getData(IntroActivity.UpdateInfo.class);
		if (info != null && !info.isMaintenance() && !info.isForceUpdate()) {
			download();
		}
	}

	@Background
	void download() {
		IntroActivity.applyUpdates(centralRepository, introRestClient);
		refresh();
	}

	// ---- megaphone ----

	@Background
	void requestGetMegaphone() {
		Response response = megaphoneRestClient.getMegaphones();
		if (response != null && response.getError() == null) {
			processResponse(response.getList(Megaphone.class));
		}
	}

	@UiThread
	void processResponse(List<Megaphone> megaphones) {
		List<String> texts = new ArrayList<String>();
		for (Megaphone megaphone : megaphones) {
			texts.add(megaphone.getText());
		}
		// An empty list hides it.
		megaPhoneDisplayerShiftingLinearLayout.setTexts(texts);
	}

	// ---- popups ----

	/** Shows popupMessage (e.g. the server's error). */
	@UiThread
	void showPopup() {
		new AlertDialog.Builder(this).setMessage(popupMessage).setPositiveButton(android.R.string.ok, null).show();
	}

	@UiThread
	public void showLoginPopup() {
		if (loginPopup != null && loginPopup.isShowing()) {
			return;
		}
		View view = inflater.inflate(R.layout.popup_login, null);
		final EditText email = (EditText) view.findViewById(R.id.loginEmailEditText);
		final EditText password = (EditText) view.findViewById(R.id.loginPasswordEditText);
		view.findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Account.Login login = new Account.Login();
				login.setEmail(email.getText().toString());
				login.setPassword(password.getText().toString());
				login.setDeviceType("android");
				requestLogin(login, null);
			}
		});
		View.OnClickListener social = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String service = (String) v.getTag();
				String token = SocialSignIn.token(service);
				Object login;
				if ("facebook".equals(service)) {
					Account.FacebookLogin facebook = new Account.FacebookLogin();
					facebook.setAccesstoken(token);
					facebook.setDeviceType("android");
					login = facebook;
				} else if ("twitter".equals(service)) {
					Account.TwitterLogin twitter = new Account.TwitterLogin();
					twitter.setAccesstoken(token);
					twitter.setAccesstokenSecret(SocialSignIn.tokenSecret(service));
					twitter.setDeviceType("android");
					login = twitter;
				} else {
					Account.WeiboLogin weibo = new Account.WeiboLogin();
					weibo.setAccesstoken(token);
					weibo.setDeviceType("android");
					login = weibo;
				}
				requestLogin(login, service);
			}
		};
		view.findViewById(R.id.loginFacebookButton).setOnClickListener(social);
		view.findViewById(R.id.loginTwitterButton).setOnClickListener(social);
		view.findViewById(R.id.loginWeiboButton).setOnClickListener(social);
		view.findViewById(R.id.loginJoinButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginPopup.dismiss();
				JoinActivity_.intent(RootFragmentActivity.this).start();
			}
		});
		loginPopup = new AlertDialog.Builder(this).setView(view).create();
		loginPopup.show();
	}

	/** Logs in off the main thread; service is null for email, else the social service's name. */
	void requestLogin(final Object login, final String service) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				final Response response;
				if (service == null) {
					response = accountRestClient.login((Account.Login) login);
				} else if ("facebook".equals(service)) {
					response = accountRestClient.loginViaFacebook((Account.FacebookLogin) login);
				} else if ("twitter".equals(service)) {
					response = accountRestClient.loginViaTwitter((Account.TwitterLogin) login);
				} else {
					response = accountRestClient.loginViaWeibo((Account.WeiboLogin) login);
				}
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

	void joinViaSocial(String service) {
		if (loginPopup != null) {
			loginPopup.dismiss();
		}
		SocialSignIn.Profile profile = SocialSignIn.profile(service);
		JoinActivity_.intent(this).facebook("facebook".equals(service)).twitter("twitter".equals(service))
				.weibo("weibo".equals(service)).nickname(profile.nickname).email(profile.email).photoUrl(profile.photoUrl).start();
	}

	void loggedIn() {
		if (loginPopup != null) {
			loginPopup.dismiss();
		}
		if (sideMenuFragment != null) {
			getSupportFragmentManager().beginTransaction().detach(sideMenuFragment).attach(sideMenuFragment).commitAllowingStateLoss();
		}
		refresh();
	}

	// ---- email verification ----

	/** Runs verifiedListener when the account's email is verified; otherwise shows the verify popup. */
	@Background
	void requestCheckEmailVerified() {
		Response response = accountRestClient.checkEmailVerified();
		if (response == null || response.getError() != null) {
			return;
		}
		AccountRestClient.EmailVerified verified = response.getData(AccountRestClient.EmailVerified.class);
		if (verified != null && verified.isEmailVerified()) {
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

	// ---- post ----

	/** The post selection's youtube choice, shown by the current screen. */
	@UiThread
	void showYoutubePostSelectActivity() {
		Fragment top = top();
		if (top instanceof BaseFragment) {
			((BaseFragment) top).showYoutubePostSelect(PostImagePreviewActivity.MODE_ITEM, null);
		}
	}
}
