/*
 * Part of the API server stand-in (see StubServer): the populars are the items ranked by their
 * current like counts (MediaRoutes keeps the likes).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.PopularItem;

public final class PopularRoutes {

    static void register(StubServer s) {
        s.route("GET", "/kactress/items/populars/", req -> {
            List<Item> items = StubServer.state().itemList();
            items.sort(Comparator.comparingInt(Item::getLikeCount).reversed().thenComparingLong(Item::getId));
            List<PopularItem> populars = new ArrayList<PopularItem>();
            for (Item item : items.subList(0, Math.min(50, items.size()))) {
                PopularItem popular = new PopularItem();
                popular.setItem(item);
                popular.setRank(populars.size() + 1);
                populars.add(popular);
            }
            return Req.ok(populars);
        });
        s.route("GET", "/kactress/items/likes/", req -> Req.ok(MediaRoutes.likedIds(MediaRoutes.likes, req.query("itemids"), req.user())));
    }
}
