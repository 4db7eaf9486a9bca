/*
 * Part of the API server stand-in (see StubServer): the state that several areas share, seeded
 * from stubs/seed.json. Each area keeps the rest of its state in its own Routes class.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.Item;

public final class StubState {

    private final JsonObject seed;
    /** Ids for everything the server creates. */
    public final AtomicLong nextId = new AtomicLong(100000);
    public final Map<Long, Account> accounts = new LinkedHashMap<Long, Account>();
    public final Map<Long, String> passwords = new HashMap<Long, String>();
    /** Auth token → account id. */
    public final Map<String, Long> tokens = new HashMap<String, Long>();
    /** "facebook:TOKEN", "twitter:TOKEN", "weibo:TOKEN" → account id. */
    public final Map<String, Long> socialTokens = new HashMap<String, Long>();
    public final Map<Long, Item> items = new LinkedHashMap<Long, Item>();
    public final Map<Long, IdolGroup> groups = new LinkedHashMap<Long, IdolGroup>();
    public final Map<Long, Idol> members = new LinkedHashMap<Long, Idol>();
    /** Photos uploaded to the server, by file name. */
    public final Map<String, byte[]> photos = new HashMap<String, byte[]>();

    StubState() throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(StubServer.dir(), "seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement element : section("accounts")) {
            JsonObject entry = element.getAsJsonObject();
            Account account = StubServer.GSON.fromJson(entry, Account.class);
            accounts.put(account.getId(), account);
            passwords.put(account.getId(), entry.has("password") ? entry.get("password").getAsString() : null);
            for (String service : new String[] {"facebook", "twitter", "weibo"}) {
                if (entry.has(service + "Token")) {
                    socialTokens.put(service + ":" + entry.get(service + "Token").getAsString(), account.getId());
                }
            }
        }
        for (JsonElement element : section("groups")) {
            IdolGroup group = StubServer.GSON.fromJson(element, IdolGroup.class);
            groups.put(group.getId(), group);
        }
        for (JsonElement element : section("members")) {
            Idol member = StubServer.GSON.fromJson(element, Idol.class);
            members.put(member.getId(), member);
        }
        for (JsonElement element : section("items")) {
            Item item = StubServer.GSON.fromJson(element, Item.class);
            items.put(item.getId(), item);
        }
    }

    /** The seed's top-level entry of that name (an area's own section). */
    public JsonElement seed(String name) {
        return seed.get(name);
    }

    private Iterable<JsonElement> section(String name) {
        return seed.has(name) ? seed.getAsJsonArray(name) : new ArrayList<JsonElement>();
    }

    /** Logs the account in: a new auth token for it. */
    public String newToken(long accountId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, accountId);
        return token;
    }

    /** Stores uploaded photo bytes and returns the URL the server serves them under. */
    public String savePhoto(byte[] bytes, String extension) {
        String name = "upload" + nextId.incrementAndGet() + "." + extension;
        photos.put(name, bytes);
        return "http://www.photo-service.example/photos/" + name;
    }

    /** A stored photo: uploaded ones first, then the placeholder files in stubs/photos. */
    public byte[] photo(String name) throws IOException {
        if (photos.containsKey(name)) return photos.get(name);
        Path file = Paths.get(StubServer.dir(), "photos", name);
        if (!Files.exists(file)) file = Paths.get(StubServer.dir(), "photos", name.endsWith(".gif") ? "anim.gif" : "photo1.png");
        return Files.readAllBytes(file);
    }

    public List<Item> itemList() {
        return new ArrayList<Item>(items.values());
    }
}
