/*
 * Stand-in for the Facebook, Twitter and Weibo sign-in SDKs: it answers with the user signed in to
 * that service, by default the one the seeded account "hana" is linked to; only test code signs in
 * another user.
 */
package stubs.signin;

import java.util.HashMap;
import java.util.Map;

public final class SocialSignIn {

    /** What the service tells the app about its user. */
    public static final class Profile {
        public final String token, nickname, email, photoUrl;

        public Profile(String token, String nickname, String email, String photoUrl) {
            this.token = token;
            this.nickname = nickname;
            this.email = email;
            this.photoUrl = photoUrl;
        }
    }

    /** Set by test code alone (src/test/java/stubs/signin). */
    static final Map<String, Profile> signedIn = new HashMap<String, Profile>();

    private SocialSignIn() {
    }

    public static Profile profile(String service) {
        Profile profile = signedIn.get(service);
        return profile != null ? profile
                : new Profile(service + "-token-hana", "hana", "hana@example.com", "http://www.photo-service.example/photos/photo2.png");
    }

    public static String token(String service) {
        return profile(service).token;
    }

    public static String tokenSecret(String service) {
        return token(service) + "-secret";
    }
}
