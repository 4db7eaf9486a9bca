/*
 * Drives the shop list through the UI under Robolectric. openShop logs in as the given account and
 * opens the shop from the action bar; buy taps a grid item and confirms the purchase dialog. The
 * tests cover switching between the all and popular pages, loading one more page by a simulated
 * scroll, and paying with heart points. They also cover the premium state, which comes from the
 * billing stub's static flag.
 */
package kr.cysavik.photoping.android.module.shop;

import static kr.cysavik.photoping.android.AppTestSupport.next;
import static kr.cysavik.photoping.android.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import kr.cysavik.photoping.android.AppTestSupport;
import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Product;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.billing.BillingTestAccess;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /** Logged in as the given account, through the action bar's shop button. */
    private static ShopListActivity_ openShop(String email, String password) {
        RootFragmentActivity_ root = AppTestSupport.startApp();
        AppTestSupport.login(email, password);
        root.findViewById(R.id.actionBarShopButton).performClick();
        settle();
        return next(root);
    }

    private static CentralRepository repository(android.content.Context context) {
        return CentralRepository_.getInstance_(context);
    }

    /** Taps the product at index and buys it in its detail. */
    private static void buy(ShopListActivity_ shop, int index) {
        // Grid positions run one ahead of product indices, so index 0 clicks position 1.
        shop.shopListPullToRefreshStaggeredGridView.getRefreshableView().performItemClick(null, index + 1, 0);
        settle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void listsSwitchesPagesAndBuysWithHeartPoints() {
        ShopListActivity_ shop = openShop("hana@example.com", "hana1234");
        assertFalse(repository(shop).isExistNewShopVersion());
        // The first page holds ten products.
        assertEquals(10, shop.adapter.getCount());
        assertTrue(shop.allItemButton.isSelected());

        shop.popularItemButton.performClick();
        settle();
        assertTrue(shop.popularItemButton.isSelected());
        // Every product on the popular page must be flagged popular.
        for (Product product : shop.products) assertTrue(product.isPopular());
        shop.allItemButton.performClick();
        settle();
        PullToRefreshStaggeredGridView grid = shop.shopListPullToRefreshStaggeredGridView;
        // first 0, visible 11, total 11 reports the end of the grid in view; followed by the idle
        // state, the test expects the next page to load, growing the list from 10 to 11.
        grid.onScroll(grid.getRefreshableView(), 0, 11, 11);
        grid.onScrollStateChanged(grid.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals(11, shop.adapter.getCount());

        buy(shop, 0);
        // The repository, the toast and the heart label must all agree after the purchase.
        assertEquals(40, repository(shop).getAccount().getHeartPointUsable());
        assertEquals("Bought Heart sticker.", ShadowToast.getTextOfLatestToast());
        assertEquals("My hearts: 40", ((TextView) shop.findViewById(R.id.shopHeartPointTextView)).getText().toString());
    }

    @Test
    public void refusesPurchaseThePointsDoNotCover() {
        ShopListActivity_ shop = openShop("jisoo@example.com", "jisoo1234");
        buy(shop, 0);
        assertEquals("Not enough heart points.", ShadowToast.getTextOfLatestToast());
        // jisoo's points can't cover product 0, so the purchase is refused and the points stay at
        // 5.
        assertEquals(5, repository(shop).getAccount().getHeartPointUsable());
    }

    @Test
    public void premiumIsUnpaidUnlessTestCodeSetsIt() {
        ShopListActivity_ shop = openShop("hana@example.com", "hana1234");
        assertFalse(repository(shop).isInAppPurchased());
        // The price text is the billing stub's fixed "$0.99", and the ad view shows while unpaid.
        assertEquals("Remove ads: $0.99", ((TextView) shop.findViewById(R.id.shopPremiumPriceTextView)).getText().toString());
        assertEquals(View.VISIBLE, shop.actionBarFragment.getView().findViewById(R.id.adViewLinearLayout).getVisibility());

        // The flag is a static field of the stub, seen by every later screen and test, so finally
        // resets it even when an assertion fails.
        BillingTestAccess.setPurchased(true);
        try {
            // A new shop is opened after setting the flag so the paid state is read on fresh
            // screens.
            ShopListActivity_ paid = openShop("hana@example.com", "hana1234");
            assertTrue(repository(paid).isInAppPurchased());
            assertEquals(View.GONE, paid.findViewById(R.id.shopPremiumPriceTextView).getVisibility());
            assertEquals(View.GONE, paid.actionBarFragment.getView().findViewById(R.id.adViewLinearLayout).getVisibility());
        } finally {
            BillingTestAccess.setPurchased(false);
        }
    }
}
