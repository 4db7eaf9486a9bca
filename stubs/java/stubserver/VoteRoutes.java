/*
 * Part of the API server stand-in (see StubServer): the vote routes; one entry per user (id = writer).
 */
package stubserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.IdolGroup;

public final class VoteRoutes {

    static final Map<Long, IdolGroup> votes = new LinkedHashMap<Long, IdolGroup>();

    private VoteRoutes() {
    }

    static void register(StubServer s) {
        final StubState state = StubServer.state();
        votes.clear();
        if (state.seed("votes") != null) {
            for (JsonElement element : state.seed("votes").getAsJsonArray()) {
                IdolGroup vote = StubServer.GSON.fromJson(element, IdolGroup.class);
                if (vote.getMembers() == null) vote.setMembers(new ArrayList<Idol>());
                votes.put(vote.getId(), vote);
            }
        }
        s.route("GET", "/kactress/votes/", req -> Req.ok(new ArrayList<IdolGroup>(votes.values())));
        s.route("POST", "/kactress/votes/{voteId}/entry/", req -> {
            IdolGroup vote = votes.get(req.pathLong("voteId"));
            Object refused = refuse(req, vote, false, true);
            if (refused != null) return refused;
            Account user = req.user();
            Idol entry = new Idol();
            entry.setId(user.getId());
            entry.setName(user.getNickname());
            entry.setGroupId(vote.getId());
            entry.setProfileImage(state.savePhoto(req.file("photo"), "png"));
            vote.getMembers().add(entry);
            return Req.ok(vote);
        });
        s.route("PUT", "/kactress/votes/{voteId}/entry/", req -> {
            IdolGroup vote = votes.get(req.pathLong("voteId"));
            Object refused = refuse(req, vote, true, true);
            if (refused != null) return refused;
            entryOf(vote, req.user()).setProfileImage(state.savePhoto(req.file("photo"), "png"));
            return Req.ok(vote);
        });
        s.route("DELETE", "/kactress/votes/{voteId}/entry/", req -> {
            IdolGroup vote = votes.get(req.pathLong("voteId"));
            Object refused = refuse(req, vote, true, false);
            if (refused != null) return refused;
            vote.getMembers().remove(entryOf(vote, req.user()));
            return Req.ok(vote);
        });
    }

    private static Object refuse(Req req, IdolGroup vote, boolean entryNeeded, boolean photoNeeded) {
        if (req.user() == null) return Req.error(401, "login required");
        if (vote == null) return Req.error(404, "no such vote");
        boolean entered = entryOf(vote, req.user()) != null;
        if (entryNeeded && !entered) return Req.error(404, "no entry");
        if (!entryNeeded && entered) return Req.error(409, "already entered");
        if (photoNeeded && req.file("photo") == null) return Req.error(400, "a photo is needed");
        return null;
    }

    private static Idol entryOf(IdolGroup vote, Account user) {
        for (Idol entry : vote.getMembers()) {
            if (entry.getId() == user.getId()) return entry;
        }
        return null;
    }
}
