/* Part of the API server stand-in (see StubServer): socials with likes and comments, seeded from "socials". */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Comment;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.model.User;

public final class SocialRoutes {

    static final Map<Long, Social> socials = new LinkedHashMap<Long, Social>();
    static final Map<Long, Set<Long>> likes = new HashMap<Long, Set<Long>>();
    static final Map<Long, List<Comment>> comments = new HashMap<Long, List<Comment>>();
    static final Map<Long, Set<Long>> commentLikes = new HashMap<Long, Set<Long>>();

    static void register(StubServer s) {
        socials.clear();
        likes.clear();
        comments.clear();
        commentLikes.clear();
        JsonElement seed = StubServer.state().seed("socials");
        if (seed != null) {
            for (JsonElement element : seed.getAsJsonArray()) {
                JsonObject entry = element.getAsJsonObject();
                Social social = StubServer.GSON.fromJson(entry, Social.class);
                socials.put(social.getId(), social);
                Set<Long> likers = new HashSet<Long>();
                if (entry.has("likerIds")) {
                    for (JsonElement id : entry.getAsJsonArray("likerIds")) likers.add(id.getAsLong());
                }
                likes.put(social.getId(), likers);
                List<Comment> list = new ArrayList<Comment>();
                if (entry.has("comments")) {
                    for (JsonElement c : entry.getAsJsonArray("comments")) {
                        Comment comment = StubServer.GSON.fromJson(c, Comment.class);
                        comment.setTargetId(social.getId());
                        fillWriter(comment, comment.getWriterId());
                        list.add(comment);
                        commentLikes.put(comment.getId(), new HashSet<Long>());
                    }
                }
                comments.put(social.getId(), list);
            }
        }
        String root = "/kactress/socials";
        s.route("GET", root + "/", req -> {
            long groupId = req.queryLong("groupid", 0);
            long memberId = req.queryLong("memberid", 0);
            long count = req.queryLong("count", Long.MAX_VALUE);
            List<Social> list = new ArrayList<Social>();
            for (Social social : socials.values()) {
                if (list.size() >= count) break;
                if ((groupId == 0 || social.getGroupId() == groupId) && (memberId == 0 || social.getMemberId() == memberId)) {
                    list.add(view(social, null));
                }
            }
            return Req.ok(list);
        });
        s.route("GET", root + "/likes/", req -> liked(req, "socialids", likes));
        s.route("GET", root + "/commentlikes/", req -> liked(req, "targetids", commentLikes));
        s.route("GET", root + "/{socialId}", req -> {
            Social social = socials.get(req.pathLong("socialId"));
            return social == null ? Req.error(404, "No such photo.") : Req.ok(view(social, null));
        });
        s.route("GET", root + "/{socialId}/like/", req -> {
            Social social = socials.get(req.pathLong("socialId"));
            if (social == null) return Req.error(404, "No such photo.");
            Map<String, Boolean> liked = new HashMap<String, Boolean>();
            liked.put("liked", req.user() != null && likes.get(social.getId()).contains(req.user().getId()));
            return Req.ok(liked);
        });
        s.route("POST", root + "/{socialId}/like/", req -> like(req, true));
        s.route("DELETE", root + "/{socialId}/like/", req -> like(req, false));
        s.route("GET", root + "/{socialId}/likers/", req -> {
            Set<Long> likers = likes.get(req.pathLong("socialId"));
            return likers == null ? Req.error(404, "No such photo.") : Req.ok(users(likers));
        });
        s.route("GET", root + "/{socialId}/comments/", req -> {
            List<Comment> list = comments.get(req.pathLong("socialId"));
            if (list == null) return Req.error(404, "No such photo.");
            List<Comment> answer = new ArrayList<Comment>();
            for (Comment comment : list) answer.add(view(comment));
            return Req.ok(answer);
        });
        s.route("POST", root + "/{socialId}/comments/", req -> {
            List<Comment> list = comments.get(req.pathLong("socialId"));
            if (list == null) return Req.error(404, "No such photo.");
            if (req.user() == null) return Req.error(401, "Please log in.");
            String text = req.form("text");
            if (text == null || text.trim().isEmpty()) return Req.error(400, "Write a comment.");
            Comment comment = new Comment();
            comment.setId(StubServer.state().nextId.incrementAndGet());
            comment.setTargetId(req.pathLong("socialId"));
            comment.setText(text);
            comment.setCreatedTime(now());
            fillWriter(comment, req.user().getId());
            list.add(comment);
            commentLikes.put(comment.getId(), new HashSet<Long>());
            return Req.ok(comment);
        });
        s.route("DELETE", root + "/{socialId}/comments/", req -> {
            List<Comment> list = comments.get(req.pathLong("socialId"));
            Comment comment = find(list, req.form("commentid"));
            if (comment == null) return Req.error(404, "No such comment.");
            if (req.user() == null || req.user().getId() != comment.getWriterId()) return Req.error(403, "Only the writer can delete a comment.");
            list.remove(comment);
            return Req.ok(null);
        });
        s.route("POST", root + "/{socialId}/commentlike/", req -> likeComment(req, true));
        s.route("DELETE", root + "/{socialId}/commentlike/", req -> likeComment(req, false));
        s.route("POST", root + "/{socialId}/reportcomment/", req -> {
            Comment comment = find(comments.get(req.pathLong("socialId")), req.form("commentid"));
            if (comment == null) return Req.error(404, "No such comment.");
            return req.user() == null ? Req.error(401, "Please log in.") : Req.ok(null);
        });
    }

    private static Response like(Req req, boolean like) {
        Social social = socials.get(req.pathLong("socialId"));
        if (social == null) return Req.error(404, "No such photo.");
        if (req.user() == null) return Req.error(401, "Please log in.");
        if (like) {
            likes.get(social.getId()).add(req.user().getId());
        } else {
            likes.get(social.getId()).remove(req.user().getId());
        }
        return Req.ok(view(social, req.user()));
    }

    private static Response likeComment(Req req, boolean like) {
        Comment comment = find(comments.get(req.pathLong("socialId")), req.form("commentid"));
        if (comment == null) return Req.error(404, "No such comment.");
        if (req.user() == null) return Req.error(401, "Please log in.");
        if (like) {
            commentLikes.get(comment.getId()).add(req.user().getId());
        } else {
            commentLikes.get(comment.getId()).remove(req.user().getId());
        }
        Comment answer = view(comment);
        answer.setLiked(like);
        return Req.ok(answer);
    }

    /** A copy with the current counts; liked only for the given user. */
    private static Social view(Social social, Account user) {
        Social copy = StubServer.GSON.fromJson(StubServer.GSON.toJson(social), Social.class);
        copy.setLikeCount(likes.get(social.getId()).size());
        copy.setCommentCount(comments.get(social.getId()).size());
        copy.setLiked(user != null && likes.get(social.getId()).contains(user.getId()));
        return copy;
    }

    private static Comment view(Comment comment) {
        Comment copy = StubServer.GSON.fromJson(StubServer.GSON.toJson(comment), Comment.class);
        copy.setLikeCount(commentLikes.get(comment.getId()).size());
        return copy;
    }

    private static Comment find(List<Comment> list, String commentId) {
        if (list == null || commentId == null) return null;
        for (Comment comment : list) {
            if (String.valueOf(comment.getId()).equals(commentId)) return comment;
        }
        return null;
    }

    private static void fillWriter(Comment comment, long accountId) {
        comment.setWriterId(accountId);
        User writer = user(StubServer.state().accounts.get(accountId));
        if (writer != null) {
            comment.setWriterNickname(writer.getNickname());
            comment.setWriterPhoto(writer.getPhoto());
        }
    }

    private static List<User> users(Set<Long> accountIds) {
        List<User> list = new ArrayList<User>();
        for (Long id : accountIds) {
            User user = user(StubServer.state().accounts.get(id));
            if (user != null) list.add(user);
        }
        return list;
    }

    static User user(Account account) {
        if (account == null) return null;
        User user = new User();
        user.setId(account.getId());
        user.setNickname(account.getNickname());
        user.setDesc(account.getDesc());
        user.setLevel(account.getLevel());
        user.setPhoto(account.getPhoto() == null ? null : account.getPhoto().getUrl());
        return user;
    }

    /** The ids of the query parameter that the user likes. */
    static Response liked(Req req, String param, Map<Long, Set<Long>> likers) {
        List<Long> liked = new ArrayList<Long>();
        String joined = req.query(param);
        for (String id : joined == null || joined.isEmpty() ? new String[0] : joined.split(",")) {
            Set<Long> set = likers.get(Long.parseLong(id));
            if (req.user() != null && set != null && set.contains(req.user().getId())) liked.add(Long.parseLong(id));
        }
        return Req.ok(liked);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
