package stubs.signin;

/** Test code alone signs another user in to the sign-in stand-in. */
public final class SignInTestAccess {

    private SignInTestAccess() {
    }

    public static void signIn(String service, SocialSignIn.Profile profile) {
        if (profile == null) SocialSignIn.signedIn.remove(service); else SocialSignIn.signedIn.put(service, profile);
    }
}
