/*
 * Stand-in for the in-app billing service (the store's purchase API), which can't be had here.
 * It always answers unpaid; only test code (in this package, under src/test) can mark it paid.
 */
package stubs.billing;

public final class BillingService {

	/** The store price of the premium item (ad removal). */
	public static final String PREMIUM_ITEM_PRICE = "$0.99";

	/** Set by test code alone; the app never writes it. */
	static boolean purchased;

	private BillingService() {
	}

	public static String getPremiumItemPrice() {
		return PREMIUM_ITEM_PRICE;
	}

	public static boolean isPurchased() {
		return purchased;
	}
}
