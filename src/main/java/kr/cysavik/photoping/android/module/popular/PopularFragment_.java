/*
 * Extends PopularFragment to wire its dependencies and views and to move selected methods onto the
 * right thread. onCreate injects the inflater, the three REST clients and the central repository.
 * onCreateView supplies the content view, and onViewCreated fires onViewChanged, which binds the
 * grid and top button and then calls baseFragmentAfterViews and init. UI-facing overrides post a
 * runnable to a main-looper Handler, while request overrides submit a BackgroundExecutor task.
 * Those runnables and tasks call back through static callSuper accessors into private superX
 * methods, which run the PopularFragment implementation rather than re-entering the override.
 */
package kr.cysavik.photoping.android.module.popular;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.PopularItem;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.module.media.IdolMediaRestClient_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public final class PopularFragment_ extends PopularFragment implements HasViews, OnViewChangedListener {


	/**
	 * Bound to the main looper, so runnables posted through it run on the UI thread whichever
	 * thread called the override. They run in posting order.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());
	/**
	 * Set in onCreateView. Until then findViewById returns null for every id.
	 */
	private View contentView_;

	/**
	 * Per-instance notifier. onCreate makes it the current one while init_ runs, so
	 * registerOnViewChangedListener attaches this fragment to it.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public View findViewById(int id) {
		// Searches only inside the fragment's own content view. This is what the notifier hands
		// back to onViewChanged as the HasViews.
		return (contentView_ == null)? null: contentView_.findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Injection runs before super.onCreate, so the superclass onCreate already sees the
		// clients and repository assigned.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The superclass may provide its own view. fragment_popular is inflated only when it
		// returns null, and it is not attached to the container.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_popular, container, false);
		}
		return contentView_;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// The dependencies are assigned first and afterInject runs last, so afterInject can use
		// all of them.
		inflater = ((LayoutInflater)getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE));
		accountRestClient = new AccountRestClient_();
		idolMediaRestClient = new IdolMediaRestClient_();
		popularRestClient = new PopularRestClient_();
		centralRepository = CentralRepository_.getInstance_(getActivity());
		afterInject();
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Notifying after super.onViewCreated calls onViewChanged with this fragment, whose
		// findViewById now searches contentView_.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	/**
	 * A convenience builder for creating Fragment instances.
	 */
	public static PopularFragment_$FragmentBuilder_ builder() {
		return new PopularFragment_$FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Either field is null if the layout lacks its id. The click listener is attached only
		// when the top button exists.
		pullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.staggeredGridViewForPopular));
		topButton = ((Button) hasViews.findViewById(R.id.button_top));
		View view_button_top = hasViews.findViewById(R.id.button_top);
		if (view_button_top != null) {
			view_button_top.setOnClickListener(new PopularFragment_$1(this));
		}
		// baseFragmentAfterViews is called before init, and both run after the two view fields are
		// assigned.
		baseFragmentAfterViews();
		init();
	}

	@Override
	public void executeListener(final BaseFragment.ExecuteListener listener) {
		// Returns at once. The listener runs later on the main thread, queued with the other UI
		// overrides because they share handler_.
		handler_.post(new PopularFragment_$2(this, listener));
	}

	@Override
	public void dismissSpinner() {
		// This method and each override down to refreshComplete only queue a runnable on handler_.
		// They return without waiting for it.
		handler_.post(new PopularFragment_$3(this));
	}

	@Override
	public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
		handler_.post(new PopularFragment_$4(this, mode, informationMessage, groupId));
	}

	@Override
	public void showYoutubePostSelect(final int mode, final String informationMessage) {
		handler_.post(new PopularFragment_$5(this, mode, informationMessage));
	}

	@Override
	public void showEmailVerifyPopup() {
		handler_.post(new PopularFragment_$6(this));
	}

	@Override
	public void showPostSelect(final int mode, final String informationMessage) {
		handler_.post(new PopularFragment_$7(this, mode, informationMessage));
	}

	@Override
	public void showSpinner() {
		handler_.post(new PopularFragment_$8(this));
	}

	@Override
	public void updateView() {
		handler_.post(new PopularFragment_$9(this));
	}

	@Override
	public void initAdapter() {
		handler_.post(new PopularFragment_$10(this));
	}

	@Override
	public void dispatchIdolMediaFragment(final Response response) {
		handler_.post(new PopularFragment_$11(this, response));
	}

	@Override
	public void showGif(final GifImageView contentGifImageView, final GifDrawable gifDrawable) {
		handler_.post(new PopularFragment_$12(this, contentGifImageView, gifDrawable));
	}

	@Override
	public void refreshIdolMediaHeartImageAndLikeCount(final PopularItem findPopularItem, final RelativeLayout rl_icon, final TextView txt_like_count) {
		handler_.post(new PopularFragment_$13(this, findPopularItem, rl_icon, txt_like_count));
	}

	@Override
	public void refreshComplete() {
		handler_.post(new PopularFragment_$14(this));
	}

	@Override
	public void requestCheckEmailVerified(final BaseFragment.ExecuteListener listener) {
		// Each request override submits a task with zero delay. The caller's thread returns
		// immediately while the work runs on a BackgroundExecutor thread.
		BackgroundExecutor.execute(new PopularFragment_$15(this, "", 0, "", listener));
	}

	@Override
	public void requestUnlike(final Item item, final PopularItem popularItem, final RelativeLayout rl_icon, final TextView txt_like_count) {
		BackgroundExecutor.execute(new PopularFragment_$16(this, "", 0, "", item, popularItem, rl_icon, txt_like_count));
	}

	@Override
	public void requestGetItem(final long itemId) {
		BackgroundExecutor.execute(new PopularFragment_$17(this, "", 0, "", itemId));
	}

	@Override
	public void requestGetPopulars() {
		// This is the only request override here that gives its task a non-empty id,
		// REQUEST_POPULARS. BackgroundExecutor can use that id to identify the task.
		BackgroundExecutor.execute(new PopularFragment_$18(this, "REQUEST_POPULARS", 0, ""));
	}

	@Override
	public void requestLike(final Item item, final PopularItem popularItem, final RelativeLayout rl_icon, final TextView txt_like_count) {
		BackgroundExecutor.execute(new PopularFragment_$19(this, "", 0, "", item, popularItem, rl_icon, txt_like_count));
	}

	// Accessors that let the posted runnables and background tasks run the superclass implementations.
	static void callSuperExecuteListener(PopularFragment_ fragment_, BaseFragment.ExecuteListener listener) {
		fragment_.superExecuteListener(listener);
	}

	static void callSuperDismissSpinner(PopularFragment_ fragment_) {
		fragment_.superDismissSpinner();
	}

	static void callSuperShowGif(PopularFragment_ fragment_, GifImageView contentGifImageView, GifDrawable gifDrawable) {
		fragment_.superShowGif(contentGifImageView, gifDrawable);
	}

	static void callSuperRefreshIdolMediaHeartImageAndLikeCount(PopularFragment_ fragment_, PopularItem findPopularItem, RelativeLayout rl_icon, TextView txt_like_count) {
		fragment_.superRefreshIdolMediaHeartImageAndLikeCount(findPopularItem, rl_icon, txt_like_count);
	}

	static void callSuperRefreshComplete(PopularFragment_ fragment_) {
		fragment_.superRefreshComplete();
	}

	static void callSuperRequestCheckEmailVerified(PopularFragment_ fragment_, BaseFragment.ExecuteListener listener) {
		fragment_.superRequestCheckEmailVerified(listener);
	}

	static void callSuperRequestUnlike(PopularFragment_ fragment_, Item item, PopularItem popularItem, RelativeLayout rl_icon, TextView txt_like_count) {
		fragment_.superRequestUnlike(item, popularItem, rl_icon, txt_like_count);
	}

	/**
	 * Reached on an executor thread from the task that requestGetItem submits.
	 */
	static void callSuperRequestGetItem(PopularFragment_ fragment_, long itemId) {
		fragment_.superRequestGetItem(itemId);
	}

	static void callSuperRequestGetPopulars(PopularFragment_ fragment_) {
		fragment_.superRequestGetPopulars();
	}

	/**
	 * Reached on an executor thread from the task that requestLike submits, with the views it
	 * captured.
	 */
	static void callSuperRequestLike(PopularFragment_ fragment_, Item item, PopularItem popularItem, RelativeLayout rl_icon, TextView txt_like_count) {
		fragment_.superRequestLike(item, popularItem, rl_icon, txt_like_count);
	}

	/**
	 * The two overloads differ only by groupId. The runnable from the three-argument override uses
	 * this one, and the two-argument one uses the next.
	 */
	static void callSuperShowYoutubePostSelect(PopularFragment_ fragment_, int mode, String informationMessage, long groupId) {
		fragment_.superShowYoutubePostSelect(mode, informationMessage, groupId);
	}

	static void callSuperShowYoutubePostSelect(PopularFragment_ fragment_, int mode, String informationMessage) {
		fragment_.superShowYoutubePostSelect(mode, informationMessage);
	}

	static void callSuperShowEmailVerifyPopup(PopularFragment_ fragment_) {
		fragment_.superShowEmailVerifyPopup();
	}

	static void callSuperShowPostSelect(PopularFragment_ fragment_, int mode, String informationMessage) {
		fragment_.superShowPostSelect(mode, informationMessage);
	}

	static void callSuperShowSpinner(PopularFragment_ fragment_) {
		fragment_.superShowSpinner();
	}

	static void callSuperUpdateView(PopularFragment_ fragment_) {
		fragment_.superUpdateView();
	}

	static void callSuperInitAdapter(PopularFragment_ fragment_) {
		fragment_.superInitAdapter();
	}

	/**
	 * Runs on the main thread when reached through the runnable that dispatchIdolMediaFragment
	 * posts.
	 */
	static void callSuperDispatchIdolMediaFragment(PopularFragment_ fragment_, Response response) {
		fragment_.superDispatchIdolMediaFragment(response);
	}

	/**
	 * A super call can only be made from inside this class, so the static accessors above go
	 * through these bridges. Calling the override instead would post or submit again rather than
	 * doing the work.
	 */
	private void superExecuteListener(BaseFragment.ExecuteListener listener) {
		super.executeListener(listener);
	}

	private void superDismissSpinner() {
		super.dismissSpinner();
	}

	private void superShowGif(GifImageView contentGifImageView, GifDrawable gifDrawable) {
		super.showGif(contentGifImageView, gifDrawable);
	}

	private void superRefreshIdolMediaHeartImageAndLikeCount(PopularItem findPopularItem, RelativeLayout rl_icon, TextView txt_like_count) {
		super.refreshIdolMediaHeartImageAndLikeCount(findPopularItem, rl_icon, txt_like_count);
	}

	private void superRefreshComplete() {
		super.refreshComplete();
	}

	private void superRequestCheckEmailVerified(BaseFragment.ExecuteListener listener) {
		super.requestCheckEmailVerified(listener);
	}

	private void superRequestUnlike(Item item, PopularItem popularItem, RelativeLayout rl_icon, TextView txt_like_count) {
		super.requestUnlike(item, popularItem, rl_icon, txt_like_count);
	}

	private void superRequestGetItem(long itemId) {
		super.requestGetItem(itemId);
	}

	private void superRequestGetPopulars() {
		super.requestGetPopulars();
	}

	private void superRequestLike(Item item, PopularItem popularItem, RelativeLayout rl_icon, TextView txt_like_count) {
		super.requestLike(item, popularItem, rl_icon, txt_like_count);
	}

	private void superShowYoutubePostSelect(int mode, String informationMessage, long groupId) {
		super.showYoutubePostSelect(mode, informationMessage, groupId);
	}

	private void superShowYoutubePostSelect(int mode, String informationMessage) {
		super.showYoutubePostSelect(mode, informationMessage);
	}

	private void superShowEmailVerifyPopup() {
		super.showEmailVerifyPopup();
	}

	private void superShowPostSelect(int mode, String informationMessage) {
		super.showPostSelect(mode, informationMessage);
	}

	private void superShowSpinner() {
		super.showSpinner();
	}

	private void superUpdateView() {
		super.updateView();
	}

	private void superInitAdapter() {
		super.initAdapter();
	}

	private void superDispatchIdolMediaFragment(Response response) {
		super.dispatchIdolMediaFragment(response);
	}
}
