/*
 * Part of the API server stand-in (see StubServer): items' likes, likers, comments, comment likes
 * and reports. Likes change the shared item's like count.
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

import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Comment;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.User;

public final class MediaRoutes {

    /** Item id → ids of the accounts that like it. */
    static Map<Long, Set<Long>> likes;
    /** Item id → its comments, oldest first. */
    static Map<Long, List<Comment>> comments;
    /** Comment id → ids of the accounts that like it. */
    static Map<Long, Set<Long>> commentLikes;
    /** Reports as "item:ID:ACCOUNT" or "comment:ID:ACCOUNT". */
    static List<String> reports;

    static void register(StubServer s) {
        likes = new HashMap<Long, Set<Long>>();
        comments = new HashMap<Long, List<Comment>>();
        commentLikes = new HashMap<Long, Set<Long>>();
        reports = new ArrayList<String>();
        StubState state = StubServer.state();
        JsonElement seed = state.seed("media");
        if (seed != null) {
            JsonObject media = seed.getAsJsonObject();
            // Seeded likes are already in the seeded like counts.
            seedLikes(media, "likes", likes);
            seedLikes(media, "commentLikes", commentLikes);
            if (media.has("comments")) {
                for (JsonElement element : media.getAsJsonArray("comments")) {
                    Comment comment = StubServer.GSON.fromJson(element, Comment.class);
                    addComment(comment, state.accounts.get(comment.getWriterId()));
                }
            }
        }

        s.route("GET", "/app/items/commentlikes/", req -> Req.ok(likedIds(commentLikes, req.query("targetids"), req.user())));
        s.route("GET", "/app/items/{itemId}/", req -> {
            Item item = state.items.get(req.pathLong("itemId"));
            return item == null ? Req.error(404, "no such item") : Req.ok(itemFor(item, req.user()));
        });
        s.route("POST", "/app/items/{itemId}/like/", req -> withUserAndItem(req, (user, item) -> {
            like(item.getId(), user.getId(), true);
            return Req.ok(itemFor(item, user));
        }));
        s.route("DELETE", "/app/items/{itemId}/like/", req -> withUserAndItem(req, (user, item) -> {
            like(item.getId(), user.getId(), false);
            return Req.ok(itemFor(item, user));
        }));
        s.route("GET", "/app/items/{itemId}/likers/", req -> withItem(req, item -> Req.ok(users(likes.get(item.getId())))));
        s.route("GET", "/app/items/{itemId}/comments/", req -> withItem(req, item -> {
            List<Comment> answer = new ArrayList<Comment>();
            for (Comment comment : commentsOf(item.getId())) {
                answer.add(commentFor(comment, req.user()));
            }
            return Req.ok(answer);
        }));
        s.route("POST", "/app/items/{itemId}/comments/", req -> withUserAndItem(req, (user, item) -> {
            String text = req.form("text");
            if (text == null || text.trim().isEmpty()) {
                return Req.error(400, "empty comment");
            }
            Comment comment = new Comment();
            comment.setId(state.nextId.incrementAndGet());
            comment.setTargetId(item.getId());
            comment.setText(text);
            addComment(comment, user);
            return Req.ok(comment);
        }));
        s.route("DELETE", "/app/items/{itemId}/comments/", req -> withComment(req, (user, item, comment) -> {
            if (comment.getWriterId() != user.getId()) {
                return Req.error(403, "not your comment");
            }
            commentsOf(item.getId()).remove(comment);
            commentLikes.remove(comment.getId());
            item.setCommentCount(commentsOf(item.getId()).size());
            return Req.ok(null);
        }));
        s.route("POST", "/app/items/{itemId}/commentlike/", req -> withComment(req, (user, item, comment) -> {
            likeComment(comment, user.getId(), true);
            return Req.ok(commentFor(comment, user));
        }));
        s.route("DELETE", "/app/items/{itemId}/commentlike/", req -> withComment(req, (user, item, comment) -> {
            likeComment(comment, user.getId(), false);
            return Req.ok(commentFor(comment, user));
        }));
        s.route("GET", "/app/items/{itemId}/commentlikers/", req -> withItem(req, item -> {
            Comment comment = findComment(item.getId(), req.query("commentid"));
            return comment == null ? Req.error(404, "no such comment") : Req.ok(users(commentLikes.get(comment.getId())));
        }));
        s.route("POST", "/app/items/{itemId}/reportcomment/", req -> withComment(req, (user, item, comment) -> {
            reports.add("comment:" + comment.getId() + ":" + user.getId());
            return Req.ok(null);
        }));
        s.route("POST", "/app/items/{itemId}/report/", req -> withUserAndItem(req, (user, item) -> {
            reports.add("item:" + item.getId() + ":" + user.getId());
            return Req.ok(null);
        }));
    }

    private static void seedLikes(JsonObject media, String name, Map<Long, Set<Long>> into) {
        if (!media.has(name)) return;
        for (Map.Entry<String, JsonElement> entry : media.getAsJsonObject(name).entrySet()) {
            Set<Long> set = into.computeIfAbsent(Long.parseLong(entry.getKey()), k -> new LinkedHashSet<Long>());
            for (JsonElement accountId : entry.getValue().getAsJsonArray()) {
                set.add(accountId.getAsLong());
            }
        }
    }

    /** Adds or removes one account's like; the shared item's like count follows. */
    static void like(long itemId, long accountId, boolean on) {
        Item item = StubServer.state().items.get(itemId);
        Set<Long> set = likes.computeIfAbsent(itemId, k -> new LinkedHashSet<Long>());
        boolean changed = on ? set.add(accountId) : set.remove(accountId);
        if (changed && item != null) {
            item.setLikeCount(Math.max(0, item.getLikeCount() + (on ? 1 : -1)));
        }
    }

    static boolean isLiked(long itemId, Account user) {
        return user != null && likes.containsKey(itemId) && likes.get(itemId).contains(user.getId());
    }

    /** A copy of the item with this user's heart. */
    static Item itemFor(Item item, Account user) {
        Item copy = StubServer.GSON.fromJson(StubServer.GSON.toJsonTree(item), Item.class);
        copy.setLiked(isLiked(item.getId(), user));
        return copy;
    }

    /** Of the comma-separated ids, those this user likes. */
    static List<Long> likedIds(Map<Long, Set<Long>> likesById, String ids, Account user) {
        List<Long> answer = new ArrayList<Long>();
        if (user == null || ids == null) return answer;
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            Set<Long> set = likesById.get(Long.parseLong(id.trim()));
            if (set != null && set.contains(user.getId())) answer.add(Long.parseLong(id.trim()));
        }
        return answer;
    }

    static List<Comment> commentsOf(long itemId) {
        return comments.computeIfAbsent(itemId, k -> new ArrayList<Comment>());
    }

    private static void addComment(Comment comment, Account writer) {
        if (writer != null) {
            comment.setWriterId(writer.getId());
            comment.setWriterNickname(writer.getNickname());
            comment.setWriterPhoto(writer.getPhoto() == null ? null : writer.getPhoto().getUrl());
        }
        commentsOf(comment.getTargetId()).add(comment);
        Item item = StubServer.state().items.get(comment.getTargetId());
        if (item != null) {
            item.setCommentCount(commentsOf(item.getId()).size());
        }
    }

    private static void likeComment(Comment comment, long accountId, boolean on) {
        Set<Long> set = commentLikes.computeIfAbsent(comment.getId(), k -> new LinkedHashSet<Long>());
        boolean changed = on ? set.add(accountId) : set.remove(accountId);
        if (changed) {
            comment.setLikeCount(Math.max(0, comment.getLikeCount() + (on ? 1 : -1)));
        }
    }

    private static Comment commentFor(Comment comment, Account user) {
        Comment copy = StubServer.GSON.fromJson(StubServer.GSON.toJsonTree(comment), Comment.class);
        Set<Long> set = commentLikes.get(comment.getId());
        copy.setLiked(user != null && set != null && set.contains(user.getId()));
        return copy;
    }

    private static Comment findComment(long itemId, String commentId) {
        if (commentId == null) return null;
        for (Comment comment : commentsOf(itemId)) {
            if (String.valueOf(comment.getId()).equals(commentId)) return comment;
        }
        return null;
    }

    /** The accounts of these ids as users. */
    static List<User> users(Set<Long> accountIds) {
        List<User> answer = new ArrayList<User>();
        if (accountIds == null) return answer;
        for (Long accountId : accountIds) {
            Account account = StubServer.state().accounts.get(accountId);
            if (account == null) continue;
            User user = new User();
            user.setId(account.getId());
            user.setNickname(account.getNickname());
            user.setPhoto(account.getPhoto() == null ? null : account.getPhoto().getUrl());
            answer.add(user);
        }
        return answer;
    }

    private interface ItemRoute {
        Object handle(Item item) throws Exception;
    }

    private interface UserItemRoute {
        Object handle(Account user, Item item) throws Exception;
    }

    private interface CommentRoute {
        Object handle(Account user, Item item, Comment comment) throws Exception;
    }

    private static Object withItem(Req req, ItemRoute route) throws Exception {
        Item item = StubServer.state().items.get(req.pathLong("itemId"));
        return item == null ? Req.error(404, "no such item") : route.handle(item);
    }

    private static Object withUserAndItem(Req req, UserItemRoute route) throws Exception {
        Account user = req.user();
        if (user == null) return Req.error(401, "login required");
        return withItem(req, item -> route.handle(user, item));
    }

    private static Object withComment(Req req, CommentRoute route) throws Exception {
        return withUserAndItem(req, (user, item) -> {
            Comment comment = findComment(item.getId(), req.form("commentId"));
            return comment == null ? Req.error(404, "no such comment") : route.handle(user, item, comment);
        });
    }
}
