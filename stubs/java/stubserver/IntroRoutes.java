/*
 * Part of the API server stand-in (see StubServer): the update check (versions, switches, marks)
 * and the data parts. POST /__stub/intro (tests) flips the switches and answers the download count.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.IdolGroupRank;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.ItemHot;
import kr.cysavik.photoping.android.model.Resource;
import kr.cysavik.photoping.android.model.Response;

public final class IntroRoutes {

    static boolean maintenance;
    static boolean forceUpdate;
    static int downloads;

    private IntroRoutes() {
    }

    static void register(StubServer s) {
        final StubState state = StubServer.state();
        final JsonObject seed = state.seed("intro").getAsJsonObject();
        maintenance = false;
        forceUpdate = false;
        downloads = 0;
        s.route("POST", "/__stub/intro", req -> {
            if (req.query("maintenance") != null) maintenance = Boolean.parseBoolean(req.query("maintenance"));
            if (req.query("forceUpdate") != null) forceUpdate = Boolean.parseBoolean(req.query("forceUpdate"));
            return Req.ok(Map.of("downloads", downloads));
        });
        s.route("GET", "/kactress/infos/", req -> {
            Map<String, Object> info = StubServer.GSON.fromJson(seed.get("versions"), Map.class);
            info.put("maintenance", maintenance);
            info.put("forceUpdate", forceUpdate);
            Response.Marks marks = new Response.Marks();
            marks.setNewVote(!VoteRoutes.votes.isEmpty());
            marks.setNewAnnyong(state.itemList().stream().anyMatch(Item::isHowdy));
            marks.setNewFollowingFeed(ProfileRoutes.newFollowingFeed(req.user()));
            marks.setShopVer(String.valueOf(ShopRoutes.products.size()));
            marks.setNoticeVer(ProfileRoutes.noticeVer());
            info.put("marks", marks);
            return Req.ok(info);
        });
        s.route("GET", "/kactress/infos/idolmembers/", req -> {
            downloads++;
            return Req.ok(state.members.values());
        });
        s.route("GET", "/kactress/infos/idolgroups/", req -> {
            downloads++;
            List<IdolGroup> groups = new ArrayList<IdolGroup>();
            for (IdolGroup group : state.groups.values()) groups.add(withMembers(state, group));
            return Req.ok(groups);
        });
        s.route("GET", "/kactress/infos/idolgroupranks/", req -> {
            downloads++;
            return Req.ok(StubServer.GSON.fromJson(seed.get("ranks"), IdolGroupRank[].class));
        });
        s.route("GET", "/kactress/infos/itemhots/", req -> {
            downloads++;
            List<ItemHot> hots = new ArrayList<ItemHot>();
            for (long itemId : StubServer.GSON.fromJson(seed.get("hotItemIds"), long[].class)) {
                ItemHot hot = new ItemHot();
                hot.setItem(state.items.get(itemId));
                hot.setIndex(hots.size());
                hots.add(hot);
            }
            return Req.ok(hots);
        });
        s.route("GET", "/kactress/infos/searchinfos/", req -> {
            downloads++;
            List<Idol> infos = new ArrayList<Idol>();
            for (IdolGroup group : state.groups.values()) infos.add(asIdol(group));
            infos.addAll(state.members.values());
            return Req.ok(infos);
        });
        s.route("GET", "/kactress/infos/maineventbanner/", req -> Req.ok(StubServer.GSON.fromJson(seed.get("mainEventBanner"), Resource.class)));
    }

    static IdolGroup withMembers(StubState state, IdolGroup group) {
        IdolGroup copy = StubServer.GSON.fromJson(StubServer.GSON.toJson(group), IdolGroup.class);
        List<Idol> members = new ArrayList<Idol>();
        for (Idol member : state.members.values()) {
            if (member.getGroupId() == group.getId()) members.add(member);
        }
        copy.setMembers(members);
        return copy;
    }

    private static Idol asIdol(IdolGroup group) {
        Idol idol = new Idol();
        idol.setId(group.getId());
        idol.setName(group.getName());
        idol.setProfileImage(group.getProfileImage());
        return idol;
    }
}
