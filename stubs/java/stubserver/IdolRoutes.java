/*
 * Part of the API server stand-in (see StubServer): items newest first, paged by contentId; groups;
 * tags; favorites kept on the logged-in account.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.UserIdolMemberStat;

public final class IdolRoutes {

    private IdolRoutes() {
    }

    static void register(StubServer s) {
        final StubState state = StubServer.state();
        final JsonObject seed = state.seed("idol").getAsJsonObject();
        s.route("GET", "/kactress/items/", req -> {
            long groupId = req.queryLong("groupid", 0), memberId = req.queryLong("memberid", 0), writerId = req.queryLong("writerid", 0);
            long contentId = req.queryLong("contentid", Long.MAX_VALUE);
            List<Item> found = new ArrayList<Item>();
            for (Item item : state.itemList()) {
                boolean match = groupId != 0 ? item.getGroupId() == groupId
                        : memberId != 0 ? item.getMemberIds() != null && item.getMemberIds().contains(memberId)
                        : item.getWriterId() == writerId;
                if (match && item.getId() < contentId) found.add(item);
            }
            Collections.sort(found, (a, b) -> Long.compare(b.getId(), a.getId()));
            return Req.ok(found.subList(0, Math.min(found.size(), (int) req.queryLong("count", 20))));
        });
        s.route("GET", "/kactress/idolgroups/{groupId}/", req -> {
            IdolGroup group = state.groups.get(req.pathLong("groupId"));
            return group == null ? Req.error(404, "no such group") : Req.ok(IntroRoutes.withMembers(state, group));
        });
        s.route("GET", "/kactress/infos/tags/", req -> {
            long groupId = req.queryLong("groupid", 0), parentId = req.queryLong("parentid", 0);
            List<Map<?, ?>> tags = new ArrayList<Map<?, ?>>();
            for (Map<?, ?> tag : StubServer.GSON.fromJson(seed.get("tags"), Map[].class)) {
                if ((groupId == 0 || ((Number) tag.get("groupId")).longValue() == groupId) && ((Number) tag.get("parentId")).longValue() == parentId) tags.add(tag);
            }
            return Req.ok(tags);
        });
        for (final String kind : new String[] {"idolgroups", "idolmembers"}) {
            final boolean groups = kind.equals("idolgroups");
            final String id = groups ? "groupId" : "memberId";
            s.route("GET", "/kactress/" + kind + "/{" + id + "}/favorite/", req -> {
                Account user = req.user();
                if (user == null) return Req.error(401, "login required");
                return Req.ok(Map.of("favorite", favoriteIds(user, groups).contains(req.pathLong(id))));
            });
            s.route("POST", "/kactress/" + kind + "/{" + id + "}/favorite/", req -> setFavorite(req.user(), groups, req.pathLong(id), true));
            s.route("DELETE", "/kactress/" + kind + "/{" + id + "}/favorite/", req -> setFavorite(req.user(), groups, req.pathLong(id), false));
            s.route("POST", "/kactress/" + kind + "/favorites/", req -> {
                if (req.user() == null) return Req.error(401, "login required");
                for (String each : req.form("ids").split(",")) setFavorite(req.user(), groups, Long.parseLong(each.trim()), true);
                return Req.ok(Map.of("favorite", true));
            });
        }
    }

    private static List<Long> favoriteIds(Account user, boolean groups) {
        List<Long> ids = new ArrayList<Long>();
        if (groups && user.getFavoriteIdolGroupIds() != null) ids.addAll(user.getFavoriteIdolGroupIds());
        if (!groups && user.getFavoriteIdolMemberStats() != null) {
            for (UserIdolMemberStat stat : user.getFavoriteIdolMemberStats()) ids.add(stat.getMemberId());
        }
        return ids;
    }

    private static Object setFavorite(Account user, boolean groups, long id, boolean favorite) {
        if (user == null) return Req.error(401, "login required");
        if (groups) {
            List<Long> ids = favoriteIds(user, true);
            ids.remove(Long.valueOf(id));
            if (favorite) ids.add(id);
            user.setFavoriteIdolGroupIds(ids);
        } else {
            List<UserIdolMemberStat> stats = new ArrayList<UserIdolMemberStat>();
            for (UserIdolMemberStat stat : user.getFavoriteIdolMemberStats() == null ? new ArrayList<UserIdolMemberStat>() : user.getFavoriteIdolMemberStats()) {
                if (stat.getMemberId() != id) stats.add(stat);
            }
            if (favorite) {
                UserIdolMemberStat stat = new UserIdolMemberStat();
                stat.setMemberId(id);
                stat.setLevel(1);
                stats.add(stat);
            }
            user.setFavoriteIdolMemberStats(stats);
        }
        return Req.ok(Map.of("favorite", favorite));
    }
}
