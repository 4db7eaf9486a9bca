/*
 * Stand-in for the in-app billing service (the store's purchase API), which can't be had here.
 * It always answers unpaid; only test code (in this package, under src/test) can mark it paid.
 */
package stubs.billing;

public final class BillingService {

	static boolean purchased;

	public static String getPremiumItemPrice() {
		return "$0.99";
	}

	public static boolean isPurchased() {
		return purchased;
	}
}
