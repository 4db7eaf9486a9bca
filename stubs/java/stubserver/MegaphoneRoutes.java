/* Part of the API server stand-in (see StubServer): the megaphones, seeded from stubs/seed.json. */
package stubserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.model.Megaphone;

public final class MegaphoneRoutes {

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
