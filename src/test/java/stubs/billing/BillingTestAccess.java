package stubs.billing;

/** Test code alone marks the billing stand-in paid. */
public final class BillingTestAccess {

    public static void setPurchased(boolean purchased) {
        BillingService.purchased = purchased;
    }
}
