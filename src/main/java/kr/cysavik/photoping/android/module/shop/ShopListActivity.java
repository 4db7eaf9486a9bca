/*
 * Lists shop products in a pull-to-refresh staggered grid topped by a banner header, with two tabs
 * (all and popular), paging and a buy dialog. init wires the refresh, last-item and item-click
 * listeners, builds the adapter and loads the first page of the all tab; requestProducts fetches a
 * page on a background thread, drops it if the tab changed meanwhile and changes the lists only on
 * the UI thread. Paging depends on nextRequestKey and loading, which are shared between threads. A
 * purchase runs buy off the UI thread, caches the returned account and then calls onActivityResult
 * directly to toast and refresh the heart points.
 */
package kr.cysavik.photoping.android.module.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Photo;
import kr.cysavik.photoping.android.model.Product;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.widget.GenericBaseAdapter;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;
import lombok.Data;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestClientException;

import stubs.billing.BillingService;

@EActivity(R.layout.activity_shop_list)
public class ShopListActivity extends BaseFragmentActivity {

	/**
	 * These type strings are also sent to the server as the request type.
	 */
	static final String TYPE_ALL = "all";
	static final String TYPE_POPULAR = "popular";
	/**
	 * Page size sent with each product request.
	 */
	static final int COUNT = 10;

	/**
	 * Shape of the response data; either list may come back null and is checked before use.
	 */
	@Data
	public static class ProductsAndBanners {
		private List<Product> products;
		private List<Photo> banners;
	}

	@RestService ShopRestClient shopRestClient;

	@ViewById PullToRefreshStaggeredGridView shopListPullToRefreshStaggeredGridView;
	@ViewById Button allItemButton;
	@ViewById Button popularItemButton;
	@ViewById RelativeLayout shopBottomRelativeLayout;
	@FragmentById(R.id.actionbar_fragment) ActionBarFragment actionBarFragment;

	/**
	 * Backs the adapter; changed only inside UI-thread runnables.
	 */
	final List<Product> products = new ArrayList<Product>();
	final List<Photo> banners = new ArrayList<Photo>();
	ProductAdapter adapter;
	LinearLayout bannerLinearLayout;
	/**
	 * The volatile fields below are written on background threads and read on the UI thread.
	 */
	volatile String type = TYPE_ALL;
	/**
	 * Null means there is no further page, so the last-item listener does not ask for more.
	 */
	volatile String nextRequestKey;
	/**
	 * True while a page request runs, so the last-item listener cannot start a second one.
	 */
	volatile boolean loading;
	volatile String serverMessage;
	volatile String premiumItemPrice;

	@AfterInject
	void afterInject() {
		// The purchase state is cached first; it hides the premium price and is sent with every
		// product request.
		centralRepository.setInAppPurchased(BillingService.isPurchased());
	}

	@AfterViews
	void init() {
		if (actionBarFragment != null) {
			actionBarFragment.restoreForActivity();
			actionBarFragment.changeTitleForActivity(getString(R.string.shop_title));
			actionBarFragment.visibleBackButtonForActivity(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
		centralRepository.readShopVersion();
		shopListPullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
			public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				// A pull reloads the first page of whichever tab is showing.
				request(false);
			}
		});
		shopListPullToRefreshStaggeredGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			public void onLastItemVisible() {
				if (nextRequestKey != null && !loading) {
					request(true);
				}
			}
		});
		shopListPullToRefreshStaggeredGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				// The instanceof check keeps header rows from opening the dialog.
				if (item instanceof Product) {
					dispatchShopDetailActivity((Product) item);
				}
			}
		});
		initGnb();
		// Creates the adapter and the banner header that updateListView fills later.
		initAdapter();
		getPremiumItemPrice();
		showSpinner();
		requestAllItem(false);
	}

	void request(boolean isMore) {
		if (TYPE_POPULAR.equals(type)) {
			requestPopularItem(isMore);
		} else {
			requestAllItem(isMore);
		}
	}

	@Click
	void popularItemButton() {
		// Tapping the tab already selected does nothing.
		if (TYPE_POPULAR.equals(type)) return;
		type = TYPE_POPULAR;
		updateView();
		showSpinner();
		requestPopularItem(false);
	}

	@Click
	void allItemButton() {
		if (TYPE_ALL.equals(type)) return;
		type = TYPE_ALL;
		updateView();
		showSpinner();
		requestAllItem(false);
	}

	/**
	 * Request code 1015; buy also calls this directly on the UI thread after a purchase.
	 */
	@OnActivityResult(1015)
	void onActivityResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) Toast.makeText(this, getString(R.string.shop_bought, data.getStringExtra("name")), Toast.LENGTH_SHORT).show();
			// Redraws the heart points from the account that buy cached.
			updateView();
		}
	}

	@UiThread
	void updateListView() {
		adapter.notifyDataSetChanged();
		// The banners are rebuilt from scratch each time, so repeated loads do not stack
		// duplicates.
		bannerLinearLayout.removeAllViews();
		for (Photo banner : banners) {
			OptimalResolutionImageView bannerView = (OptimalResolutionImageView) inflater.inflate(R.layout.view_shop_banner,
					bannerLinearLayout, false);
			bannerView.displayMatchDevice(banner.getUrl(), 100);
			bannerLinearLayout.addView(bannerView);
		}
	}

	@UiThread
	void initAdapter() {
		bannerLinearLayout = new LinearLayout(this);
		bannerLinearLayout.setOrientation(LinearLayout.VERTICAL);
		StaggeredGridView gridView = shopListPullToRefreshStaggeredGridView.getRefreshableView();
		gridView.addHeaderView(bannerLinearLayout);
		adapter = new ProductAdapter(inflater, products);
		shopListPullToRefreshStaggeredGridView.setAdapter(adapter);
	}

	@UiThread
	void refreshComplete() {
		shopListPullToRefreshStaggeredGridView.onRefreshComplete();
	}

	@UiThread
	void initGnb() {
		// Resets to the all tab, which matches the first request init sends.
		type = TYPE_ALL;
		updateView();
	}

	@UiThread
	void updateView() {
		boolean all = TYPE_ALL.equals(type);
		allItemButton.setSelected(all);
		allItemButton.setBackgroundResource(all ? R.drawable.shop_tab_selected : R.drawable.shop_tab_unselected);
		allItemButton.setTextColor(getResources().getColor(all ? R.color.shop_tab_text_selected : R.color.shop_tab_text_unselected));
		popularItemButton.setSelected(!all);
		popularItemButton.setBackgroundResource(all ? R.drawable.shop_tab_unselected : R.drawable.shop_tab_selected);
		popularItemButton.setTextColor(getResources().getColor(all ? R.color.shop_tab_text_unselected : R.color.shop_tab_text_selected));

		// Heart points appear only when logged in with a cached account.
		TextView heartPoint = (TextView) shopBottomRelativeLayout.findViewById(R.id.shopHeartPointTextView);
		Account account = centralRepository.getAccount();
		if (centralRepository.isLoggedIn() && account != null) {
			heartPoint.setText(getString(R.string.shop_heart_point, account.getHeartPointUsable()));
			heartPoint.setVisibility(View.VISIBLE);
		} else {
			heartPoint.setVisibility(View.GONE);
		}
		TextView premium = (TextView) shopBottomRelativeLayout.findViewById(R.id.shopPremiumPriceTextView);
		// The price stays hidden until getPremiumItemPrice has fetched it, and also once the
		// premium item is bought.
		if (premiumItemPrice != null && !centralRepository.isInAppPurchased()) {
			premium.setText(getString(R.string.shop_premium_price, premiumItemPrice));
			premium.setVisibility(View.VISIBLE);
		} else {
			premium.setVisibility(View.GONE);
		}
	}

	@UiThread
	void showServerMessage() {
		if (serverMessage != null) {
			Toast.makeText(this, serverMessage, Toast.LENGTH_SHORT).show();
		}
	}

	/** No detail screen exists: a dialog stands in; a purchase is handed to the request-1015 result handler. */
	@UiThread
	void dispatchShopDetailActivity(final Product product) {
		View view = inflater.inflate(R.layout.dialog_shop_detail, null);
		((OptimalResolutionImageView) view.findViewById(R.id.shopDetailImageView)).displayMatchDevice(product.getPhotoUrl(), 160);
		((TextView) view.findViewById(R.id.shopDetailNameTextView)).setText(product.getName());
		((TextView) view.findViewById(R.id.shopDetailPriceTextView)).setText(getString(R.string.shop_price, product.getPrice()));
		TextView heartPoint = (TextView) view.findViewById(R.id.shopDetailHeartPointTextView);
		Account account = centralRepository.getAccount();
		// Logged-out users get the login notice and no buy button.
		boolean loggedIn = centralRepository.isLoggedIn() && account != null;
		heartPoint.setText(loggedIn ? getString(R.string.shop_heart_point, account.getHeartPointUsable())
				: getString(R.string.shop_login_required));
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(view).setNegativeButton(android.R.string.cancel, null);
		if (loggedIn) {
			builder.setPositiveButton(R.string.shop_buy, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					showSpinner();
					// buy runs off the UI thread with no delay; the spinner it needs is already
					// showing.
					BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
						public void execute() {
							buy(product);
						}
					});
				}
			});
		}
		builder.show();
	}

	/**
	 * Runs off the UI thread. On a server error or exception it toasts the message; on success it
	 * replaces the cached account with the account in the response and posts the result. The
	 * finally block dismisses the spinner even after the early return.
	 */
	void buy(Product product) {
		try {
			// The form map is empty; only the product id in the call identifies the purchase.
			Response response = shopRestClient.buyProduct(product.getId(), new LinkedMultiValueMap<String, Object>());
			if (response.getError() != null) {
				serverMessage = response.getError().getMessage();
				showServerMessage();
				return;
			}
			centralRepository.setAccount(response.getData(Account.class));
			final Intent result = new Intent().putExtra("name", product.getName());
			runOnUiThread(new Runnable() {
				public void run() {
					onActivityResult(Activity.RESULT_OK, result);
				}
			});
		} catch (RestClientException e) {
			serverMessage = e.getMessage();
			showServerMessage();
		} finally {
			dismissSpinner();
		}
	}

	@Background
	void getPremiumItemPrice() {
		// updateView runs after the fetch so that the price can appear.
		premiumItemPrice = BillingService.getPremiumItemPrice();
		updateView();
	}

	/**
	 * Each tab has its own background id.
	 */
	@Background(id = "requestPopularItem")
	void requestPopularItem(boolean isMore) {
		requestProducts(TYPE_POPULAR, isMore);
	}

	@Background(id = "requestAllItem")
	void requestAllItem(boolean isMore) {
		requestProducts(TYPE_ALL, isMore);
	}

	private void requestProducts(String requestType, boolean isMore) {
		// Set before the request and cleared in finally, so paging stays blocked for the whole
		// request, whether it succeeds or fails.
		loading = true;
		try {
			if (isMore) {
				// Only follow-up pages carry the saved key; a first page or a refresh starts
				// without it.
				NextRequestKeyInterceptor.setNextRequestKey(nextRequestKey);
			}
			Response response = shopRestClient.getProductsAndShopBanners(requestType,
					String.valueOf(centralRepository.isInAppPurchased()), COUNT);
			// A reply for a tab no longer selected is dropped: for example switching from all to
			// popular while the all page loads keeps the all rows out of the popular list. finally
			// still runs.
			if (!requestType.equals(type)) return;
			if (response.getError() != null) {
				serverMessage = response.getError().getMessage();
				showServerMessage();
				return;
			}
			final ProductsAndBanners data = response.getData(ProductsAndBanners.class);
			if (data == null) return;
			final boolean more = isMore;
			// Replaced on every accepted reply, so a reply without a key ends paging.
			nextRequestKey = response.getNextRequestKey();
			runOnUiThread(new Runnable() {
				public void run() {
					// A first page replaces products and banners; a further page only appends
					// products and keeps the banners.
					if (!more) {
						products.clear();
						banners.clear();
						if (data.getBanners() != null) banners.addAll(data.getBanners());
					}
					if (data.getProducts() != null) products.addAll(data.getProducts());
				}
			});
			// Queued on the main looper after the list change above, so the adapter is notified
			// once the lists hold the new rows.
			updateListView();
		} catch (RestClientException e) {
			serverMessage = e.getMessage();
			showServerMessage();
		} finally {
			loading = false;
			// Ends the pull-to-refresh animation and dismisses the spinner on every path.
			refreshComplete();
			dismissSpinner();
		}
	}

	/**
	 * Binds each product row to its image, name and formatted price.
	 */
	static class ProductAdapter extends GenericBaseAdapter<Product> {

		ProductAdapter(LayoutInflater inflater, List<Product> list) {
			super(inflater, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when one is given and inflates a new one only otherwise.
			View view = convertView != null ? convertView : inflater.inflate(R.layout.row_shop_product, parent, false);
			Product product = getItem(position);
			((OptimalResolutionImageView) view.findViewById(R.id.shopProductImageView)).display(product.getPhotoUrl(), 120, 120);
			((TextView) view.findViewById(R.id.shopProductNameTextView)).setText(product.getName());
			((TextView) view.findViewById(R.id.shopProductPriceTextView))
					.setText(view.getContext().getString(R.string.shop_price, product.getPrice()));
			return view;
		}

		@Override
		protected View getFooterView() {
			// Null means the grid gets no footer.
			return null;
		}
	}
}
