/*
 * Part of the API server stand-in (see StubServer): the share routes of www.app-server.example,
 * which count the shares of an item or a social post.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;

public final class ShareRoutes {

    static final Map<String, Integer> shares = new HashMap<String, Integer>();

    private ShareRoutes() {
    }

    static void register(StubServer s) {
        shares.clear();
        s.route("POST", "/app/items/{itemId}/share/", req -> Req.ok(Map.of("shareCount", shares.merge("item" + req.path("itemId"), 1, Integer::sum))));
        s.route("POST", "/app/socials/{socialId}/share/", req -> Req.ok(Map.of("shareCount", shares.merge("social" + req.path("socialId"), 1, Integer::sum))));
    }
}
