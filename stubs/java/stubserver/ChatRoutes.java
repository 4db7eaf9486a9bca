/*
 * Part of the API server stand-in (see StubServer): idol chat lines and private messages, seeded
 * from "chat". A seeded sentTime "-Nd HH:mm:ss" means N days ago.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Chat;
import kr.cysavik.photoping.android.model.Message;
import kr.cysavik.photoping.android.model.MessageList;
import kr.cysavik.photoping.android.model.Response;

public final class ChatRoutes {

    /** One account's conversation with another. */
    static final class Box {
        long id;
        long ownerId;
        long targetId;
        boolean blocked;
        int newChatCount;
        /** Messages up to this id are deleted for the owner. */
        long hiddenUpTo;
    }

    static final Map<Long, Chat> chats = new LinkedHashMap<Long, Chat>();
    static final Map<Long, Set<Long>> chatLikes = new HashMap<Long, Set<Long>>();
    static final List<long[]> chatReports = new ArrayList<long[]>();
    static final Map<Long, Box> boxes = new LinkedHashMap<Long, Box>();
    static final List<Message> messages = new ArrayList<Message>();
    static final List<long[]> userReports = new ArrayList<long[]>();

    static void register(StubServer s) {
        chats.clear();
        chatLikes.clear();
        chatReports.clear();
        boxes.clear();
        messages.clear();
        userReports.clear();
        JsonElement seed = StubServer.state().seed("chat");
        if (seed != null) {
            JsonObject section = seed.getAsJsonObject();
            for (JsonElement element : array(section, "chats")) {
                Chat chat = StubServer.GSON.fromJson(element, Chat.class);
                chats.put(chat.getId(), chat);
                chatLikes.put(chat.getId(), new HashSet<Long>());
            }
            for (JsonElement element : array(section, "boxes")) {
                Box box = StubServer.GSON.fromJson(element, Box.class);
                boxes.put(box.id, box);
            }
            for (JsonElement element : array(section, "messages")) {
                Message message = StubServer.GSON.fromJson(element, Message.class);
                message.setSentTime(time(message.getSentTime()));
                messages.add(message);
            }
        }
        String root = "/kactress";
        s.route("GET", root + "/idols/{idolId}/chats/", req -> {
            List<Chat> list = new ArrayList<Chat>();
            for (Chat chat : chats.values()) {
                if (chat.getIdolId() == req.pathLong("idolId")) list.add(view(chat));
            }
            return Req.ok(list);
        });
        s.route("POST", root + "/idols/{idolId}/chats/", req -> {
            Account user = req.user();
            if (user == null) return Req.error(401, "Please log in.");
            String text = req.form("text");
            if (text == null || text.trim().isEmpty()) return Req.error(400, "Write something.");
            Chat chat = new Chat();
            chat.setId(StubServer.state().nextId.incrementAndGet());
            chat.setIdolId(req.pathLong("idolId"));
            chat.setWriterId(user.getId());
            chat.setWriterNickname(user.getNickname());
            chat.setWriterPhoto(user.getPhoto() == null ? null : user.getPhoto().getUrl());
            chat.setText(text);
            chat.setCreatedTime(SocialRoutes.now());
            chats.put(chat.getId(), chat);
            chatLikes.put(chat.getId(), new HashSet<Long>());
            return Req.ok(view(chat));
        });
        s.route("DELETE", root + "/chats/{chatId}/", req -> {
            Chat chat = chats.get(req.pathLong("chatId"));
            if (chat == null) return Req.error(404, "No such line.");
            if (req.user() == null || req.user().getId() != chat.getWriterId()) return Req.error(403, "Only the writer can delete a line.");
            chats.remove(chat.getId());
            return Req.ok(null);
        });
        s.route("GET", root + "/chats/likes/", req -> SocialRoutes.liked(req, "chatids", chatLikes));
        s.route("POST", root + "/chats/{chatId}/like/", req -> likeChat(req, true));
        s.route("DELETE", root + "/chats/{chatId}/like/", req -> likeChat(req, false));
        s.route("POST", root + "/chats/{chatId}/report/", req -> {
            Chat chat = chats.get(req.pathLong("chatId"));
            if (chat == null) return Req.error(404, "No such line.");
            if (req.user() == null) return Req.error(401, "Please log in.");
            chatReports.add(new long[] {req.user().getId(), chat.getId()});
            return Req.ok(null);
        });

        s.route("GET", root + "/messagelists/", req -> {
            Account user = req.user();
            if (user == null) return Req.error(401, "Please log in.");
            List<MessageList> list = new ArrayList<MessageList>();
            for (Box box : boxes.values()) {
                List<Message> visible = visible(box);
                if (box.ownerId != user.getId() || visible.isEmpty()) continue;
                MessageList messageList = new MessageList();
                messageList.setId(box.id);
                messageList.setTargetUser(SocialRoutes.user(StubServer.state().accounts.get(box.targetId)));
                messageList.setLastChat(visible.get(visible.size() - 1));
                messageList.setBlocked(box.blocked);
                messageList.setNewChatCount(box.newChatCount);
                list.add(messageList);
            }
            list.sort((a, b) -> Long.compare(b.getLastChat().getId(), a.getLastChat().getId()));
            return Req.ok(list);
        });
        s.route("POST", root + "/messagelists/{boxId}/block/", req -> block(req, true));
        s.route("DELETE", root + "/messagelists/{boxId}/block/", req -> block(req, false));
        s.route("DELETE", root + "/messagelists/{boxId}/", req -> {
            Box box = ownBox(req);
            if (box == null) return Req.error(404, "No such conversation.");
            for (Message message : visible(box)) box.hiddenUpTo = Math.max(box.hiddenUpTo, message.getId());
            box.newChatCount = 0;
            return Req.ok(null);
        });
        s.route("POST", root + "/users/{userId}/report/", req -> {
            if (req.user() == null) return Req.error(401, "Please log in.");
            if (!StubServer.state().accounts.containsKey(req.pathLong("userId"))) return Req.error(404, "No such user.");
            userReports.add(new long[] {req.user().getId(), req.pathLong("userId")});
            return Req.ok(null);
        });
        s.route("GET", root + "/messages/{userId}/", req -> {
            if (req.user() == null) return Req.error(401, "Please log in.");
            return Req.ok(visible(box(req.user().getId(), req.pathLong("userId"))));
        });
        s.route("POST", root + "/messages/{userId}/", req -> {
            Account user = req.user();
            if (user == null) return Req.error(401, "Please log in.");
            long targetId = req.pathLong("userId");
            if (!StubServer.state().accounts.containsKey(targetId)) return Req.error(404, "No such user.");
            String text = req.form("text");
            if (text == null || text.trim().isEmpty()) return Req.error(400, "Write a message.");
            Box mine = box(user.getId(), targetId);
            Box theirs = box(targetId, user.getId());
            if (mine.blocked) return Req.error(403, "You blocked this user. Unblock to send messages.");
            if (theirs.blocked) return Req.error(403, "This user does not accept your messages.");
            Message message = new Message();
            message.setId(StubServer.state().nextId.incrementAndGet());
            message.setSenderId(user.getId());
            message.setReceiverId(targetId);
            message.setText(text);
            message.setSentTime(SocialRoutes.now());
            messages.add(message);
            theirs.newChatCount++;
            return Req.ok(message);
        });
        s.route("POST", root + "/messages/{userId}/read/", req -> {
            if (req.user() == null) return Req.error(401, "Please log in.");
            box(req.user().getId(), req.pathLong("userId")).newChatCount = 0;
            return Req.ok(null);
        });
    }

    private static Response likeChat(Req req, boolean like) {
        Chat chat = chats.get(req.pathLong("chatId"));
        if (chat == null) return Req.error(404, "No such line.");
        if (req.user() == null) return Req.error(401, "Please log in.");
        if (like) {
            chatLikes.get(chat.getId()).add(req.user().getId());
        } else {
            chatLikes.get(chat.getId()).remove(req.user().getId());
        }
        Chat answer = view(chat);
        answer.setLiked(like);
        return Req.ok(answer);
    }

    private static Response block(Req req, boolean blocked) {
        Box box = ownBox(req);
        if (box == null) return Req.error(404, "No such conversation.");
        box.blocked = blocked;
        return Req.ok(null);
    }

    private static Box ownBox(Req req) {
        Box box = boxes.get(req.pathLong("boxId"));
        return box == null || req.user() == null || box.ownerId != req.user().getId() ? null : box;
    }

    private static Box box(long ownerId, long targetId) {
        for (Box box : boxes.values()) {
            if (box.ownerId == ownerId && box.targetId == targetId) return box;
        }
        Box box = new Box();
        box.id = StubServer.state().nextId.incrementAndGet();
        box.ownerId = ownerId;
        box.targetId = targetId;
        boxes.put(box.id, box);
        return box;
    }

    private static List<Message> visible(Box box) {
        List<Message> list = new ArrayList<Message>();
        for (Message message : messages) {
            boolean between = (message.getSenderId() == box.ownerId && message.getReceiverId() == box.targetId)
                    || (message.getSenderId() == box.targetId && message.getReceiverId() == box.ownerId);
            if (between && message.getId() > box.hiddenUpTo) list.add(message);
        }
        return list;
    }

    private static Chat view(Chat chat) {
        Chat copy = StubServer.GSON.fromJson(StubServer.GSON.toJson(chat), Chat.class);
        copy.setLikeCount(chatLikes.get(chat.getId()).size());
        return copy;
    }

    private static String time(String seeded) {
        if (seeded == null || !seeded.startsWith("-")) return seeded;
        int days = Integer.parseInt(seeded.substring(1, seeded.indexOf('d')));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + seeded.substring(seeded.indexOf('d') + 1);
    }

    private static Iterable<JsonElement> array(JsonObject section, String name) {
        return section.has(name) ? section.getAsJsonArray(name) : new ArrayList<JsonElement>();
    }
}
