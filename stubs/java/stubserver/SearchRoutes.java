/*
 * Part of the API server stand-in (see StubServer): the search routes. The keyword matches titles,
 * tags, group and member names; nextRequestKey is the next page's offset.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.Item;

public final class SearchRoutes {

    private SearchRoutes() {
    }

    static void register(StubServer s) {
        final StubState state = StubServer.state();
        s.route("GET", "/kactress/search/items/", req -> {
            String keyword = req.query("keyword") == null ? "" : req.query("keyword").trim().toLowerCase(Locale.ROOT);
            long searchInfoId = req.queryLong("searchinfoid", 0);
            if (keyword.isEmpty() && searchInfoId == 0) return Req.error(400, "empty keyword");
            List<Item> found = new ArrayList<Item>();
            for (Item item : state.itemList()) {
                if (searchInfoId != 0 ? item.getGroupId() == searchInfoId
                        || (item.getMemberIds() != null && item.getMemberIds().contains(searchInfoId)) : matches(state, item, keyword)) {
                    found.add(item);
                }
            }
            Collections.reverse(found);
            int offset = (int) req.queryLong("nextrequestkey", 0);
            int count = (int) req.queryLong("count", 20);
            int end = Math.min(found.size(), offset + count);
            return Req.ok(found.subList(Math.min(offset, end), end), end < found.size() ? String.valueOf(end) : null);
        });
    }

    private static boolean matches(StubState state, Item item, String keyword) {
        List<String> texts = new ArrayList<String>();
        texts.add(item.getTitle());
        if (item.getTags() != null) texts.addAll(item.getTags());
        IdolGroup group = state.groups.get(item.getGroupId());
        if (group != null) texts.add(group.getName());
        if (item.getMemberIds() != null) {
            for (Long id : item.getMemberIds()) {
                Idol member = state.members.get(id);
                if (member != null) texts.add(member.getName());
            }
        }
        for (String text : texts) {
            if (text != null && text.toLowerCase(Locale.ROOT).contains(keyword)) return true;
        }
        return false;
    }
}
