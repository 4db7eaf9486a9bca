/*
 * Part of the API server stand-in (see StubServer): the post routes (posted items join the shared
 * items), and a stand-in for YouTube's thumbnail server.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Product;

public final class PostRoutes {

    private PostRoutes() {
    }

    static void register(StubServer s) {
        final StubState state = StubServer.state();
        s.route("POST", "/kactress/items/", req -> {
            Account user = req.user();
            if (user == null) return Req.error(401, "login required");
            byte[] photo = req.file("photo");
            String youtubeUrl = req.form("youtubeUrl");
            if (number(req.form("groupId")) == 0) return Req.error(400, "choose a group");
            if (photo == null && (youtubeUrl == null || youtubeUrl.isEmpty())) return Req.error(400, "a photo or a YouTube link is needed");
            Item item = new Item();
            item.setId(state.nextId.incrementAndGet());
            fill(item, req);
            if (photo != null) {
                item.setGif(isGif(photo));
                item.setPhotoUrl(state.savePhoto(photo, item.isGif() ? "gif" : "png"));
                item.setPhotoUrls(new ArrayList<String>(Collections.singletonList(item.getPhotoUrl())));
            } else {
                item.setYoutubeUrl(youtubeUrl);
                item.setThumbnailUrl(req.form("thumbnailUrl"));
            }
            item.setWriterId(user.getId());
            item.setWriterNickname(user.getNickname());
            item.setWriterPhoto(user.getPhoto() == null ? null : user.getPhoto().getUrl());
            item.setCreatedTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            state.items.put(item.getId(), item);
            return Req.ok(item);
        });
        s.route("PUT", "/kactress/items/{itemId}/", req -> {
            Item item = state.items.get(req.pathLong("itemId"));
            Object refused = refuse(req, item);
            if (refused != null) return refused;
            if (number(req.form("groupId")) == 0) return Req.error(400, "choose a group");
            fill(item, req);
            return Req.ok(item);
        });
        s.route("DELETE", "/kactress/items/{itemId}/", req -> {
            Item item = state.items.get(req.pathLong("itemId"));
            Object refused = refuse(req, item);
            if (refused != null) return refused;
            state.items.remove(item.getId());
            return Req.ok(null);
        });
        s.route("GET", "/kactress/nameplates/", req -> Req.ok(StubServer.GSON.fromJson(
                state.seed("post").getAsJsonObject().get("nameplates"), Product[].class)));
        // Every video id gets the same stored photo1.png in this stub, whereas YouTube's thumbnail
        // server returns the thumbnail of the video named in the path.
        s.route("GET", "/vi/{videoId}/0.jpg", req -> state.photo("photo1.png"));
    }

    private static Object refuse(Req req, Item item) {
        if (req.user() == null) return Req.error(401, "login required");
        if (item == null) return Req.error(404, "no such item");
        if (item.getWriterId() != req.user().getId()) return Req.error(403, "not your item");
        return null;
    }

    private static void fill(Item item, Req req) {
        item.setTitle(req.form("title"));
        item.setDesc(req.form("desc"));
        item.setGroupId(number(req.form("groupId")));
        List<Long> memberIds = new ArrayList<Long>();
        for (String id : list(req.form("memberIds"))) memberIds.add(Long.parseLong(id));
        item.setMemberIds(memberIds);
        item.setTags(list(req.form("tags")));
        item.setNameplateId(number(req.form("nameplateId")));
        item.setHowdy(Boolean.parseBoolean(req.form("howdy")));
    }

    private static List<String> list(String commaSeparated) {
        if (commaSeparated == null || commaSeparated.isEmpty()) return new ArrayList<String>();
        return new ArrayList<String>(Arrays.asList(commaSeparated.split(",")));
    }

    private static long number(String value) {
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static boolean isGif(byte[] bytes) {
        return bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F';
    }
}
