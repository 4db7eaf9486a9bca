/*
 * Part of the API server stand-in (see StubServer): users, follows, covers, the follow feed, the howdy
 * board and the notices. Users are StubServer.state()'s accounts; the rest is seeded from "profiles".
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.FollowUser;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.User;

public final class ProfileRoutes {

    /** Follower id → followee ids. */
    static final Map<Long, Set<Long>> follows = new HashMap<Long, Set<Long>>();
    static final Map<Long, String> covers = new HashMap<Long, String>();
    /** Account id → the newest follow-feed item id it has read. */
    static final Map<Long, Long> readFollowFeed = new HashMap<Long, Long>();
    static final List<Item> notices = new ArrayList<Item>();

    static void register(StubServer s) {
        StubState state = StubServer.state();
        follows.clear();
        covers.clear();
        readFollowFeed.clear();
        notices.clear();
        JsonObject seed = state.seed("profiles").getAsJsonObject();
        for (JsonElement pair : seed.getAsJsonArray("follows")) {
            followees(pair.getAsJsonArray().get(0).getAsLong()).add(pair.getAsJsonArray().get(1).getAsLong());
        }
        for (Map.Entry<String, JsonElement> cover : seed.getAsJsonObject("covers").entrySet()) {
            covers.put(Long.parseLong(cover.getKey()), cover.getValue().getAsString());
        }
        for (JsonElement notice : seed.getAsJsonArray("notices")) notices.add(StubServer.GSON.fromJson(notice, Item.class));
        String base = "/kactress";

        s.route("GET", base + "/users/{userId}/", req -> {
            Account account = state.accounts.get(req.pathLong("userId"));
            return account == null ? Req.error(404, "No such user.") : Req.ok(user(account, req.user()));
        });
        s.route("GET", base + "/users/{userId}/followers/", req -> {
            List<FollowUser> list = new ArrayList<FollowUser>();
            long userId = req.pathLong("userId");
            for (Map.Entry<Long, Set<Long>> entry : follows.entrySet()) {
                if (entry.getValue().contains(userId) && state.accounts.containsKey(entry.getKey())) {
                    list.add(followUser(state.accounts.get(entry.getKey()), req.user()));
                }
            }
            return Req.ok(list);
        });
        s.route("GET", base + "/users/{userId}/followees/", req -> {
            List<FollowUser> list = new ArrayList<FollowUser>();
            for (Long followeeId : followees(req.pathLong("userId"))) {
                if (state.accounts.containsKey(followeeId)) list.add(followUser(state.accounts.get(followeeId), req.user()));
            }
            return Req.ok(list);
        });
        s.route("POST", base + "/users/{userId}/follow/", req -> {
            Account me = req.user();
            if (me == null) return Req.error(401, "Log in first.");
            Account target = state.accounts.get(req.pathLong("userId"));
            if (target == null) return Req.error(404, "No such user.");
            if (target.getId() == me.getId()) return Req.error(400, "You can't follow yourself.");
            followees(me.getId()).add(target.getId());
            return Req.ok(user(target, me));
        });
        s.route("DELETE", base + "/users/{userId}/follow/", req -> {
            Account me = req.user();
            if (me == null) return Req.error(401, "Log in first.");
            Account target = state.accounts.get(req.pathLong("userId"));
            if (target == null) return Req.error(404, "No such user.");
            followees(me.getId()).remove(target.getId());
            return Req.ok(user(target, me));
        });
        s.route("POST", base + "/users/me/cover/", req -> {
            Account me = req.user();
            if (me == null) return Req.error(401, "Log in first.");
            byte[] cover = req.file("cover");
            if (cover == null || cover.length == 0) return Req.error(400, "No cover photo.");
            covers.put(me.getId(), state.savePhoto(cover, "png"));
            return Req.ok(user(me, me));
        });
        s.route("GET", base + "/feeds/follow/", req -> {
            Account me = req.user();
            if (me == null) return Req.error(401, "Log in first.");
            Set<Long> followees = followees(me.getId());
            List<Item> page = page(state, item -> followees.contains(item.getWriterId()), req);
            if (!page.isEmpty()) readFollowFeed.merge(me.getId(), page.get(0).getId(), Math::max);
            return Req.ok(page);
        });
        s.route("GET", base + "/howdies/", req -> Req.ok(page(state, Item::isHowdy, req)));
        s.route("GET", base + "/notices/", req -> Req.ok(notices));
    }

    /** Whether a followee posted after the account last read its follow feed. */
    public static boolean newFollowingFeed(Account account) {
        if (account == null) return false;
        long read = readFollowFeed.getOrDefault(account.getId(), 0L);
        for (Item item : StubServer.state().itemList()) {
            if (item.getId() > read && followees(account.getId()).contains(item.getWriterId())) return true;
        }
        return false;
    }

    /** The notices' version: the newest notice id. */
    public static String noticeVer() {
        long newest = 0;
        for (Item notice : notices) newest = Math.max(newest, notice.getId());
        return String.valueOf(newest);
    }

    static Set<Long> followees(long followerId) {
        return follows.computeIfAbsent(followerId, id -> new LinkedHashSet<Long>());
    }

    /** Newest first, older than the query's contentid (0 or none: from the newest), at most count. */
    private static List<Item> page(StubState state, Predicate<Item> filter, Req req) {
        long contentId = req.queryLong("contentid", 0);
        long count = req.queryLong("count", 20);
        List<Item> items = state.itemList();
        items.sort((a, b) -> Long.compare(b.getId(), a.getId()));
        List<Item> page = new ArrayList<Item>();
        for (Item item : items) {
            if (page.size() >= count) break;
            if ((contentId == 0 || item.getId() < contentId) && filter.test(item)) page.add(item);
        }
        return page;
    }

    static User user(Account account, Account viewer) {
        User user = new User();
        user.setId(account.getId());
        if (viewer != null && viewer.getId() == account.getId()) user.setEmail(account.getEmail());
        user.setNickname(account.getNickname());
        user.setPhoto(account.getPhoto() == null ? null : account.getPhoto().getUrl());
        user.setCover(covers.get(account.getId()));
        user.setDesc(account.getDesc());
        user.setLevel(account.getLevel());
        int followers = 0;
        for (Set<Long> followees : follows.values()) {
            if (followees.contains(account.getId())) followers++;
        }
        user.setFollowerCount(followers);
        user.setFolloweeCount(followees(account.getId()).size());
        user.setFollowed(viewer != null && followees(viewer.getId()).contains(account.getId()));
        user.setFavoriteIdolGroupIds(account.getFavoriteIdolGroupIds());
        return user;
    }

    static FollowUser followUser(Account account, Account viewer) {
        FollowUser followUser = new FollowUser();
        followUser.setId(account.getId());
        followUser.setNickname(account.getNickname());
        followUser.setPhoto(account.getPhoto() == null ? null : account.getPhoto().getUrl());
        followUser.setFollowed(viewer != null && followees(viewer.getId()).contains(account.getId()));
        return followUser;
    }
}
