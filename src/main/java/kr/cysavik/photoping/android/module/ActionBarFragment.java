/*
 * Drives one action-bar layout. restore, both editMode overloads, feedMode, writeMode, titleMode
 * and restoreForActivity each call hideAll first, then show only the controls that state needs and
 * attach the caller's listeners. The visible...ForActivity methods and changeTitleForActivity add
 * to whatever is already showing. An ad banner is set up once after the views are bound, unless
 * the repository reports an in-app purchase, and it is destroyed with the fragment. The shared
 * centralRepository decides the shop, notice and following-feed new marks, and the shop and notice
 * marks show only while their control is visible, so that control must be made visible before the
 * refresh runs.
 */
package kr.cysavik.photoping.android.module;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Locale;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.profile.ProfileFragment;
import kr.cysavik.photoping.android.util.GZLog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.actionbar)
public class ActionBarFragment extends BaseFragment {
	@ViewById LinearLayout adViewLinearLayout;
	@ViewById RelativeLayout actionBarSideMenuButtonRelativeLayout;
	@ViewById Button actionBarEditButton;
	@ViewById Button actionBarOkButton;
	@ViewById Button actionBarBackButton;
	@ViewById Button actionBarCancelButton;
	@ViewById Button actionBarUseButton;
	@ViewById TextView actionBarTitleTextView;
	@ViewById TextView actionBarLanguageTextView;
	@ViewById Button actionBarMyFeedButton;
	@ViewById Button actionBarFollowFeedButton;
	@ViewById Button actionBarQuestionButton;
	@ViewById Button actionBarRightQuestionButton;
	@ViewById ImageView actionBarLogoImageView;
	@ViewById RelativeLayout noticeIconRelativeLayout;
	@ViewById ImageView noticeImageView;
	@ViewById ImageView noticeNewMarkImageView;
	@ViewById ImageView shopNewMarkImageView;
	@ViewById ImageView followFeedNewMarkImageView;
	@ViewById Button actionBarShopButton;
	
	/**
	 * Assigned only on the non-purchased path in init, so it can still be null at teardown.
	 */
	AdView adView;
	
	/**
	 * Runs after the views are bound, because it writes to adViewLinearLayout. For purchasers the
	 * ad container is collapsed. For everyone else a smart banner is added to the container, and a
	 * request that names a test device is loaded. Any exception inside is caught and dropped, so a
	 * failure leaves the bar without an ad.
	 */
	@AfterViews
	void init(){
		try{
			if(centralRepository.isInAppPurchased()){
				hideAdView();
			}else{
				adViewLinearLayout.setVisibility(View.VISIBLE);
				adView = new AdView(getActivity(), AdSize.SMART_BANNER, "YOUR_AD_UNIT_ID");
				adViewLinearLayout.addView(adView);
				//Test Mode
				AdRequest request = new AdRequest();
				request.addTestDevice("251BE7C66A4212036787740C0C1A5F60");
				adView.loadAd(request);
			}
		}catch(Exception ex){
			
		}
	}
	
	/**
	 * GONE removes the container from layout, not just from sight; the catch absorbs the
	 * NullPointerException if the container is not bound yet.
	 */
	public void hideAdView(){
		try{
			adViewLinearLayout.setVisibility(View.GONE);
		}catch(Exception ex){
		}
	}
	
	/**
	 * Blank base that every state builds on. It hides eighteen views, but not the ad container or
	 * noticeImageView. Listeners, text, enabled state and backgrounds are untouched, so a caller
	 * that needs them reset must do it itself.
	 */
	private void hideAll(){
		actionBarShopButton.setVisibility(View.GONE);
		actionBarLogoImageView.setVisibility(View.GONE);
		actionBarTitleTextView.setVisibility(View.GONE);
		actionBarEditButton.setVisibility(View.GONE);
		actionBarOkButton.setVisibility(View.GONE);
		actionBarBackButton.setVisibility(View.GONE);
		actionBarCancelButton.setVisibility(View.GONE);
		actionBarUseButton.setVisibility(View.GONE);
		actionBarSideMenuButtonRelativeLayout.setVisibility(View.GONE);
		actionBarLanguageTextView.setVisibility(View.GONE);
		actionBarMyFeedButton.setVisibility(View.GONE);
		actionBarFollowFeedButton.setVisibility(View.GONE);
		noticeIconRelativeLayout.setVisibility(View.GONE);
		noticeNewMarkImageView.setVisibility(View.GONE);
		followFeedNewMarkImageView.setVisibility(View.GONE);
		actionBarQuestionButton.setVisibility(View.GONE);
		actionBarRightQuestionButton.setVisibility(View.GONE);
		shopNewMarkImageView.setVisibility(View.GONE);
	}
	
	/**
	 * Default bar with logo, side menu and shop button. It also re-enables the edit button with
	 * its enabled background. It clears the OK, cancel, edit, language and both question
	 * listeners, so handlers from a previous state cannot fire; the other listeners are left as
	 * they were.
	 */
	public void restore(){
		hideAll();
		// Goes through showShopButton so the shop new mark is re-evaluated against the repository.
		showShopButton();
		actionBarLogoImageView.setVisibility(View.VISIBLE);
		actionBarSideMenuButtonRelativeLayout.setVisibility(View.VISIBLE);
		actionBarEditButton.setEnabled(true);
		actionBarEditButton.setBackgroundResource(R.drawable.edit_button_enabled);
		actionBarOkButton.setOnClickListener(null);
		actionBarCancelButton.setOnClickListener(null);
		actionBarEditButton.setOnClickListener(null);
		actionBarLanguageTextView.setOnClickListener(null);
		actionBarQuestionButton.setOnClickListener(null);
		actionBarRightQuestionButton.setOnClickListener(null);
	}
	
	/**
	 * Shows the title in place of the logo, plus the edit button and side menu, and replaces the
	 * edit button's listener with changeBtnListener.
	 */
	public void editMode(String title, OnClickListener changeBtnListener, boolean changeBtnEnabled){
		hideAll();
		actionBarTitleTextView.setVisibility(View.VISIBLE);
		actionBarTitleTextView.setText(title);
		actionBarEditButton.setVisibility(View.VISIBLE);
		actionBarSideMenuButtonRelativeLayout.setVisibility(View.VISIBLE);
		actionBarEditButton.setOnClickListener(changeBtnListener);
		actionBarEditButton.setEnabled(!changeBtnEnabled);
		GZLog.d("editMode : %b", actionBarEditButton.isEnabled());
	}
	
	/**
	 * Same as the titled overload, except the logo is shown instead of a title.
	 */
	public void editMode(OnClickListener changeBtnListener, boolean changeBtnEnabled){
		hideAll();
		actionBarLogoImageView.setVisibility(View.VISIBLE);
		actionBarEditButton.setVisibility(View.VISIBLE);
		actionBarSideMenuButtonRelativeLayout.setVisibility(View.VISIBLE);
		actionBarEditButton.setOnClickListener(changeBtnListener);
		actionBarEditButton.setEnabled(!changeBtnEnabled);
	}
	
	/**
	 * The notice icon is made visible before refreshNoticeNewMarkImageView, because that refresh
	 * shows the mark only while the icon is visible. The follow-feed mark follows the repository
	 * flag directly. All three listeners are rebound on every call, and the notice listener goes
	 * on noticeImageView rather than its surrounding layout.
	 */
	public void feedMode(OnClickListener myFeedBtnListener, 
			OnClickListener followFeedBtnListener, 
			OnClickListener noticeBtnListener,
			int defaultFeedType){
		hideAll();
		actionBarMyFeedButton.setVisibility(View.VISIBLE);
		actionBarFollowFeedButton.setVisibility(View.VISIBLE);
		noticeIconRelativeLayout.setVisibility(View.VISIBLE);
		refreshNoticeNewMarkImageView();
		if(centralRepository.isExistNewFollowingFeed()){
			followFeedNewMarkImageView.setVisibility(View.VISIBLE);
		}else{
			followFeedNewMarkImageView.setVisibility(View.GONE);
		}
		// Only FEED_MY and FEED_FOLLOW restyle the buttons; any other value keeps whatever styles they
		// already had.
		if(defaultFeedType == ProfileFragment.FEED_MY){
			setClickedMyFeedButtonStyle();
		}else if(defaultFeedType == ProfileFragment.FEED_FOLLOW){
			setClickedFollowFeedButtonStyle();
		}
		actionBarMyFeedButton.setOnClickListener(myFeedBtnListener);
		actionBarFollowFeedButton.setOnClickListener(followFeedBtnListener);
		noticeImageView.setOnClickListener(noticeBtnListener);
	}
	
	/**
	 * getResources needs an attached activity. If it throws, the catch only logs, and by then only
	 * the my-feed background has changed.
	 */
	public void setClickedMyFeedButtonStyle(){
		try{
			actionBarMyFeedButton.setBackgroundResource(R.drawable.my_feed_button_selected);
	    	actionBarMyFeedButton.setTextColor(getResources().getColor(R.color.feed_button_text_selected));
	    	actionBarFollowFeedButton.setBackgroundResource(R.drawable.follow_feed_button_unselected);
	    	actionBarFollowFeedButton.setTextColor(getResources().getColor(R.color.feed_button_text_unselected));
		}catch(Exception e){
			GZLog.d("not attacted toActivity");
		}
	}
	
	/**
	 * Mirror of setClickedMyFeedButtonStyle without the catch, so an exception from getResources
	 * while detached reaches the caller.
	 */
	public void setClickedFollowFeedButtonStyle(){
		actionBarMyFeedButton.setBackgroundResource(R.drawable.my_feed_button_unselected);
    	actionBarMyFeedButton.setTextColor(getResources().getColor(R.color.feed_button_text_unselected));
    	actionBarFollowFeedButton.setBackgroundResource(R.drawable.follow_feed_button_selected);
    	actionBarFollowFeedButton.setTextColor(getResources().getColor(R.color.feed_button_text_selected));
	}
	
	/**
	 * Swaps only the background drawable; the enabled state is not changed, so clicks still reach
	 * the listener.
	 */
	public void setEnableEditButton(boolean enabled){
		if(!enabled){
			actionBarEditButton.setBackgroundResource(R.drawable.edit_button_disabled);
		}else{
			actionBarEditButton.setBackgroundResource(R.drawable.edit_button_enabled);
		}
	}
	
	/**
	 * Sets no listeners, so the OK and cancel buttons keep whatever listeners were last set on
	 * them.
	 */
	public void writeMode(String title){
		hideAll();
		actionBarTitleTextView.setText(title);
		actionBarTitleTextView.setVisibility(View.VISIBLE);
		actionBarOkButton.setVisibility(View.VISIBLE);
		actionBarCancelButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Like restore's default bar, but with the title in place of the logo; listeners and the edit
	 * button are not reset.
	 */
	public void titleMode(String title){
		hideAll();
		showShopButton();
		actionBarTitleTextView.setVisibility(View.VISIBLE);
		actionBarSideMenuButtonRelativeLayout.setVisibility(View.VISIBLE);
		actionBarTitleTextView.setText(title);
	}
	
	/**
	 * A lighter reset than restore: logo only, with no shop button or side menu. Only the OK,
	 * cancel and edit listeners are cleared, and the edit background is left as is.
	 */
	public void restoreForActivity(){
		hideAll();
		actionBarLogoImageView.setVisibility(View.VISIBLE);
		actionBarEditButton.setEnabled(true);
		actionBarOkButton.setOnClickListener(null);
		actionBarCancelButton.setOnClickListener(null);
		actionBarEditButton.setOnClickListener(null);
	}
	
	/**
	 * Does not call hideAll, so it swaps logo and side menu for the title on top of whatever is
	 * showing.
	 */
	public void changeTitleForActivity(String title){
		actionBarTitleTextView.setVisibility(View.VISIBLE);
		actionBarTitleTextView.setText(title);
		actionBarLogoImageView.setVisibility(View.GONE);
		actionBarSideMenuButtonRelativeLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Each visible...ForActivity method adds one control over the current bar, and returns without
	 * change when BaseFragment's isNotAvailable() is true.
	 */
	public void visibleOkButtonForActivity(OnClickListener listener){
		if(isNotAvailable()) return;
		actionBarOkButton.setOnClickListener(listener);
		actionBarOkButton.setVisibility(View.VISIBLE);
	}
	
	public void visibleRightQuestionButtonForActivity(OnClickListener listener){
		if(isNotAvailable()) return;
		actionBarRightQuestionButton.setOnClickListener(listener);
		actionBarRightQuestionButton.setVisibility(View.VISIBLE);
	}
	
	public void visibleBackButtonForActivity(OnClickListener listener){
		if(isNotAvailable()) return;
		actionBarBackButton.setOnClickListener(listener);
		actionBarBackButton.setVisibility(View.VISIBLE);
	}
	
	public void visibleCancelButtonForActivity(OnClickListener listener){
		if(isNotAvailable()) return;
		actionBarCancelButton.setOnClickListener(listener);
		actionBarCancelButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The text is set before showing, so the button never appears with a stale label.
	 */
	public void visibleUseButtonForActivity(String text, OnClickListener listener){
		if(isNotAvailable()) return;
		actionBarUseButton.setText(text);
		actionBarUseButton.setOnClickListener(listener);
		actionBarUseButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The language selector takes the side menu's place and is labelled from the device's default
	 * locale.
	 */
	public void visibleLanguageSelectForActivity(OnClickListener listener){
		if(isNotAvailable()) return;
		actionBarLanguageTextView.setOnClickListener(listener);
		actionBarSideMenuButtonRelativeLayout.setVisibility(View.GONE);
		actionBarLanguageTextView.setText(getDefaultLanguage());
		actionBarLanguageTextView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Compares the whole default locale, country included. ko_KR gives the Korean label and zh_CN
	 * the Chinese one, while plain ko or zh_TW fall through to the default label.
	 */
	private String getDefaultLanguage(){
		Locale localeInformation = Locale.getDefault();
		String startLanguage = "";
		
		if(Locale.KOREA.equals(localeInformation)){
			startLanguage = getString(R.string.language_korean);
		}else if(Locale.JAPAN.equals(localeInformation)){
			startLanguage = getString(R.string.language_japanese);
		}else if(localeInformation.equals(Locale.SIMPLIFIED_CHINESE)){
			startLanguage = getString(R.string.language_chinese);
		}else{
			startLanguage = getString(R.string.language_default);
		}
		
		return startLanguage;
	}
	
	/**
	 * Only sets the text and never shows the view, so visibleLanguageSelectForActivity must have
	 * run for the change to be seen.
	 */
	public void changeLanguageDisplay(String language){
		actionBarLanguageTextView.setText(language);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * The banner is destroyed before the fragment's own teardown. The null check covers the
	 * purchased path and a setup failure before the AdView was built.
	 */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * Calls the repository's readExistFollowingFeed before hiding the mark. feedMode re-reads
	 * isExistNewFollowingFeed on every call, so hiding the view alone does not decide whether the
	 * mark comes back.
	 */
	public void hideFollowFeedNewMarkImageView(){
		centralRepository.readExistFollowingFeed();
		followFeedNewMarkImageView.setVisibility(View.GONE);
	}
	
	/**
	 * The shop button is now GONE, so a later refreshShopNewMarkImageView keeps the shop mark
	 * hidden.
	 */
	public void showQuestionButton(OnClickListener listener){
		actionBarShopButton.setVisibility(View.GONE);
		shopNewMarkImageView.setVisibility(View.GONE);
		actionBarQuestionButton.setVisibility(View.VISIBLE);
		actionBarQuestionButton.setOnClickListener(listener);
	}
	
	/**
	 * Both the repository flag and a visible shop button are needed. After hideAll the button is
	 * GONE, so the mark stays hidden whatever the flag says.
	 */
	public void refreshShopNewMarkImageView(){
		if(centralRepository.isExistNewShopVersion() && actionBarShopButton.getVisibility() == View.VISIBLE){
			shopNewMarkImageView.setVisibility(View.VISIBLE);
		}else{
			shopNewMarkImageView.setVisibility(View.GONE);
		}
	}
	
	public void hideShopNewMarkImageView(){
		shopNewMarkImageView.setVisibility(View.GONE);
	}
	
	/**
	 * Visibility is set before the refresh because the refresh reads it.
	 */
	public void showShopButton(){
		actionBarShopButton.setVisibility(View.VISIBLE);
		refreshShopNewMarkImageView();
	}
	
	/**
	 * Same rule as the shop mark: the new-notice flag and a visible notice icon are both required.
	 */
	public void refreshNoticeNewMarkImageView(){
		if(centralRepository.isExistNewNoticeVersion() && noticeIconRelativeLayout.getVisibility() == View.VISIBLE){
			noticeNewMarkImageView.setVisibility(View.VISIBLE);
		}else{
			noticeNewMarkImageView.setVisibility(View.GONE);
		}
	}

}
