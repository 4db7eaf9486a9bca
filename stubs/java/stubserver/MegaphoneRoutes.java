/*
 * Part of the API server stand-in (see StubServer): the megaphone routes. The current megaphones
 * are seeded from the "megaphones" section of stubs/seed.json.
 */
package stubserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.model.Megaphone;

public final class MegaphoneRoutes {

    /** The megaphones shown now, oldest first. */
    static final List<Megaphone> megaphones = new ArrayList<Megaphone>();

    private MegaphoneRoutes() {
    }

    static void register(StubServer s) {
        megaphones.clear();
        JsonElement seed = StubServer.state().seed("megaphones");
        if (seed != null) {
            for (JsonElement element : seed.getAsJsonArray()) {
                megaphones.add(StubServer.GSON.fromJson(element, Megaphone.class));
            }
        }
        s.route("GET", "/kactress/megaphones/", req -> Req.ok(megaphones));
    }
}
