/* Part of the API server stand-in (see StubServer): counts the shares of items and socials. */
package stubserver;

import java.util.HashMap;
import java.util.Map;

public final class ShareRoutes {

    static final Map<String, Integer> shares = new HashMap<String, Integer>();

    private ShareRoutes() {
    }

    static void register(StubServer s) {
        shares.clear();
        s.route("POST", "/app/items/{itemId}/share/", req -> Req.ok(Map.of("shareCount", shares.merge(req.path("itemId"), 1, Integer::sum))));
        s.route("POST", "/app/socials/{socialId}/share/", req -> Req.ok(Map.of("shareCount", shares.merge("social" + req.path("socialId"), 1, Integer::sum))));
    }
}
