/*
 * Part of the API server stand-in (see StubServer): the shop routes, seeded from the "shop" section.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Photo;
import kr.cysavik.photoping.android.model.Product;

public final class ShopRoutes {

    static List<Product> products;
    static List<Photo> banners;
    // account id -> ids of the products it bought
    static Map<Long, List<Long>> purchases;

    static void register(StubServer s) {
        StubState state = StubServer.state();
        purchases = new HashMap<Long, List<Long>>();
        JsonObject shop = state.seed("shop").getAsJsonObject();
        products = StubServer.GSON.fromJson(shop.get("products"), new TypeToken<List<Product>>() {}.getType());
        banners = StubServer.GSON.fromJson(shop.get("banners"), new TypeToken<List<Photo>>() {}.getType());
        for (Map.Entry<String, JsonElement> entry : shop.getAsJsonObject("heartPoints").entrySet()) {
            Account account = state.accounts.get(Long.valueOf(entry.getKey()));
            if (account == null) continue;
            JsonObject points = entry.getValue().getAsJsonObject();
            account.setHeartPoint(points.get("heartPoint").getAsInt());
            account.setHeartPointUsable(points.get("heartPointUsable").getAsInt());
        }

        // Products of the list type (all / popular), paged by count; Next-Request-Key is the offset.
        s.route("GET", "/kactress/products/", req -> {
            List<Product> list = new ArrayList<Product>();
            for (Product product : products) {
                if (!"popular".equals(req.query("type")) || product.isPopular()) list.add(product);
            }
            String key = req.header("Next-Request-Key");
            int from = key == null ? 0 : Math.min(Integer.parseInt(key), list.size());
            int count = (int) req.queryLong("count", list.size());
            int to = Math.min(from + Math.max(count, 1), list.size());
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("products", new ArrayList<Product>(list.subList(from, to)));
            data.put("banners", banners);
            return Req.ok(data, to < list.size() ? String.valueOf(to) : null);
        });

        // A purchase: logged in, and the usable heart points cover the price.
        s.route("POST", "/kactress/products/{productId}/buy/", req -> {
            Account user = req.user();
            if (user == null) return Req.error(401, "Log in first.");
            Product product = null;
            for (Product candidate : products) {
                if (candidate.getId() == req.pathLong("productId")) product = candidate;
            }
            if (product == null) return Req.error(404, "No such product.");
            if (user.getHeartPointUsable() < product.getPrice()) {
                return Req.error(402, "Not enough heart points.");
            }
            user.setHeartPointUsable(user.getHeartPointUsable() - product.getPrice());
            List<Long> bought = purchases.get(user.getId());
            if (bought == null) purchases.put(user.getId(), bought = new ArrayList<Long>());
            bought.add(product.getId());
            return Req.ok(user);
        });
    }
}
