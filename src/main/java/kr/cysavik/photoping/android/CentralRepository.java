/*
 * Keeps the app's login, per-dataset version strings, downloaded lists and marks in one private
 * SharedPreferences file, turning objects into JSON with Gson through read and write. Each setter
 * commits before it returns, so the value is on disk by then. Idol groups and members are also
 * cached in memory, and their setters drop those caches so the next getter parses the stored JSON
 * again; the group map is built from the cached group list. setContext must run before any other
 * method, because every accessor goes through preferences, and it also fills the static context
 * that other classes read.
 */
package kr.cysavik.photoping.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.IdolGroupRank;
import kr.cysavik.photoping.android.model.ItemHot;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.UserIdolMemberStat;

import org.androidannotations.annotations.EBean;

/**
 * The app's state: the login (account and auth token), the versions and data that the update
 * check downloads, and the new marks. Everything is kept in SharedPreferences as JSON.
 */
@EBean(scope = EBean.Scope.Singleton)
public class CentralRepository {

	/**
	 * Read directly by AuthenticateInterceptor and SimpleInternalStorage; it stays null until
	 * setContext has run.
	 */
	public static Context context;

	private static final Gson GSON = new Gson();

	/**
	 * The private "central_repository" preferences file; null until setContext.
	 */
	private SharedPreferences preferences;

	/**
	 * Lazily filled caches of the stored JSON, where null means the next getter reads it again.
	 * The same list instance goes to every caller until the matching setter clears it.
	 */
	private List<IdolGroup> idolGroups;
	private Map<Long, IdolGroup> idolGroupMap;
	private List<Idol> idolMembers;

	void setContext(Context applicationContext) {
		context = applicationContext;
		preferences = applicationContext.getSharedPreferences("central_repository", Context.MODE_PRIVATE);
	}

	/**
	 * Returns null for a missing key; otherwise Gson parses with the given Type, which lets
	 * TypeToken carry generic list types. Stored JSON that does not parse makes Gson throw instead
	 * of returning null.
	 */
	private <T> T read(String key, Type type) {
		String json = preferences.getString(key, null);
		return json == null ? null : GSON.<T>fromJson(json, type);
	}

	private void write(String key, Object value) {
		// A null value goes in as putString(key, null), which SharedPreferences treats as a
		// removal, so a later read returns null. commit writes synchronously.
		preferences.edit().putString(key, value == null ? null : GSON.toJson(value)).commit();
	}

	private <T> List<T> readList(String key, Type type) {
		List<T> list = read(key, type);
		// A missing key gives a new empty list, so the list getters never return null.
		return list == null ? new ArrayList<T>() : list;
	}

	// ===== login
	public boolean isLoggedIn() {
		// Both keys must be present; logout removes both in one commit.
		return getAuthToken() != null && getAccount() != null;
	}

	public Account getAccount() {
		return read("account", Account.class);
	}

	public void setAccount(Account account) {
		write("account", account);
	}

	public String getAuthToken() {
		return preferences.getString("authToken", null);
	}

	/**
	 * The account and the token are written as two separate commits, account first.
	 */
	public void login(Account account, String authToken) {
		setAccount(account);
		preferences.edit().putString("authToken", authToken).commit();
	}

	public void logout() {
		// Only the login keys go; versions, downloaded lists and marks stay stored.
		preferences.edit().remove("account").remove("authToken").commit();
	}

	// ===== versions
	private String getVersion(String name) {
		// Keys take the form "ver.<name>", for example "ver.idolGroup"; a version never set reads
		// as "0".
		return preferences.getString("ver." + name, "0");
	}

	private void setVersion(String name, String version) {
		preferences.edit().putString("ver." + name, version).commit();
	}

	/**
	 * Each getter and setter pair ties one dataset name to its version key.
	 */
	public String getIdolMemberVer() { return getVersion("idolMember"); }
	public void setIdolMemberVer(String version) { setVersion("idolMember", version); }
	public String getIdolGroupRankVer() { return getVersion("idolGroupRank"); }
	public void setIdolGroupRankVer(String version) { setVersion("idolGroupRank", version); }
	public String getIdolGroupVer() { return getVersion("idolGroup"); }
	public void setIdolGroupVer(String version) { setVersion("idolGroup", version); }
	public String getItemHotVer() { return getVersion("itemHot"); }
	public void setItemHotVer(String version) { setVersion("itemHot", version); }
	public String getSearchInfoVer() { return getVersion("searchInfo"); }
	public void setSearchInfoVer(String version) { setVersion("searchInfo", version); }

	// ===== downloaded data
	public List<IdolGroupRank> getIdolGroupRanks() {
		// Not cached: each call parses the stored JSON and returns a new list.
		return readList("idolGroupRanks", new TypeToken<List<IdolGroupRank>>(){}.getType());
	}

	public void setIdolGroupRanks(List<IdolGroupRank> ranks) {
		write("idolGroupRanks", ranks);
	}

	public List<IdolGroup> getIdolGroups() {
		if (idolGroups == null) {
			idolGroups = readList("idolGroups", new TypeToken<List<IdolGroup>>(){}.getType());
		}
		return idolGroups;
	}

	public void setIdolGroups(List<IdolGroup> groups) {
		// Clearing both caches after the write makes getIdolGroups and getIdolGroupMap rebuild
		// from the new JSON.
		write("idolGroups", groups);
		idolGroups = null;
		idolGroupMap = null;
	}

	public Map<Long, IdolGroup> getIdolGroupMap() {
		if (idolGroupMap == null) {
			// LinkedHashMap keeps the list order. When an id repeats, the later group replaces the
			// value but the key keeps its first position.
			Map<Long, IdolGroup> map = new LinkedHashMap<Long, IdolGroup>();
			for (IdolGroup group : getIdolGroups()) {
				map.put(group.getId(), group);
			}
			idolGroupMap = map;
		}
		return idolGroupMap;
	}

	public IdolGroup getIdolGroupById(long groupId) {
		// Returns null for an unknown id; the long is boxed to Long to match the map keys.
		return getIdolGroupMap().get(groupId);
	}

	public List<Idol> getIdolMembers() {
		if (idolMembers == null) {
			idolMembers = readList("idolMembers", new TypeToken<List<Idol>>(){}.getType());
		}
		return idolMembers;
	}

	public void setIdolMembers(List<Idol> members) {
		write("idolMembers", members);
		idolMembers = null;
	}

	public Idol getIdolMemberById(long memberId) {
		// Linear scan where the first member with the id wins; null when none matches.
		for (Idol member : getIdolMembers()) {
			if (member.getId() == memberId) return member;
		}
		return null;
	}

	public List<ItemHot> getItemHots() {
		// Not cached, like the ranks and search infos: each call parses again.
		return readList("itemHots", new TypeToken<List<ItemHot>>(){}.getType());
	}

	public void setItemHots(List<ItemHot> itemHots) {
		write("itemHots", itemHots);
	}

	public List<Idol> getSearchInfos() {
		return readList("searchInfos", new TypeToken<List<Idol>>(){}.getType());
	}

	public void setSearchInfos(List<Idol> searchInfos) {
		write("searchInfos", searchInfos);
	}

	// ===== favorites of the logged-in account
	public List<IdolGroup> getFavoriteIdolGroups() {
		List<IdolGroup> groups = new ArrayList<IdolGroup>();
		Account account = getAccount();
		// No account, or an account without favorite ids, gives an empty list. The account is
		// parsed fresh on each call.
		if (account == null || account.getFavoriteIdolGroupIds() == null) return groups;
		for (Long groupId : account.getFavoriteIdolGroupIds()) {
			IdolGroup group = getIdolGroupById(groupId);
			// Ids with no matching stored group are skipped, so the result can be shorter than the
			// id list while keeping its order.
			if (group != null) groups.add(group);
		}
		return groups;
	}

	public List<Idol> getFavoriteIdolMembers() {
		List<Idol> members = new ArrayList<Idol>();
		Account account = getAccount();
		if (account == null || account.getFavoriteIdolMemberStats() == null) return members;
		for (UserIdolMemberStat stat : account.getFavoriteIdolMemberStats()) {
			// Member ids not found by the linear scan are skipped in the same way.
			Idol member = getIdolMemberById(stat.getMemberId());
			if (member != null) members.add(member);
		}
		return members;
	}

	public List<Idol> getFavoriteIdols() {
		// Groups come first, then members; groups fit in the Idol list because IdolGroup extends
		// Idol.
		List<Idol> idols = new ArrayList<Idol>(getFavoriteIdolGroups());
		idols.addAll(getFavoriteIdolMembers());
		return idols;
	}

	// ===== new marks
	public void setMarks(Response.Marks marks) {
		// A null Marks leaves the previous values in place. All five values go in one commit.
		if (marks == null) return;
		preferences.edit()
				.putBoolean("mark.newVote", marks.isNewVote())
				.putBoolean("mark.newAnnyong", marks.isNewAnnyong())
				.putBoolean("mark.newFollowingFeed", marks.isNewFollowingFeed())
				.putString("mark.shopVer", marks.getShopVer())
				.putString("mark.noticeVer", marks.getNoticeVer())
				.commit();
	}

	/**
	 * Every flag reads false until setMarks has stored one.
	 */
	public boolean isExistNewVote() {
		return preferences.getBoolean("mark.newVote", false);
	}

	public boolean isExistNewAnnyong() {
		return preferences.getBoolean("mark.newAnnyong", false);
	}

	public boolean isExistNewFollowingFeed() {
		return preferences.getBoolean("mark.newFollowingFeed", false);
	}

	public void readExistFollowingFeed() {
		// Clears only this flag; the next setMarks can set it again.
		preferences.edit().putBoolean("mark.newFollowingFeed", false).commit();
	}

	private boolean isUnread(String name) {
		// True only when a mark version is stored and differs from the last version marked read.
		// Example: mark "3" with read "2" is true; after markRead copies "3" it is false until a
		// new version arrives. A null version from setMarks removes the mark key and gives false.
		String version = preferences.getString("mark." + name, null);
		return version != null && !version.equals(preferences.getString("read." + name, null));
	}

	private void markRead(String name) {
		// Copies the current mark version into "read.<name>". With no mark stored it puts null,
		// which removes the read key.
		preferences.edit().putString("read." + name, preferences.getString("mark." + name, null)).commit();
	}

	public boolean isExistNewShopVersion() {
		return isUnread("shopVer");
	}

	public void readShopVersion() {
		markRead("shopVer");
	}

	public boolean isExistNewNoticeVersion() {
		return isUnread("noticeVer");
	}

	public void readNoticeVersion() {
		markRead("noticeVer");
	}

	public boolean isInAppPurchased() {
		return preferences.getBoolean("inAppPurchased", false);
	}

	public void setInAppPurchased(boolean purchased) {
		preferences.edit().putBoolean("inAppPurchased", purchased).commit();
	}
}
