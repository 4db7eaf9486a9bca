/*
 * Keeps the data payload as raw JSON and converts it on request. getData maps it to one object,
 * and getList maps each element of a JSON array. Marks carries the new flags and versions that
 * CentralRepository.setMarks stores.
 */
package kr.cysavik.photoping.android.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import lombok.Data;

/**
 * Envelope of every REST answer: error is non-null when the server refused the request.
 */
@Data
public class Response {
	private static final Gson GSON = new Gson();

	private Error error;
	private JsonElement data;
	private String nextRequestKey;

	public <T> T getData(Class<T> type) {
		// Missing data or a JSON null gives null.
		if (data == null || data.isJsonNull()) {
			return null;
		}
		return GSON.fromJson(data, type);
	}

	public <T> List<T> getList(Class<T> type) {
		List<T> list = new ArrayList<T>();
		// Anything that is not an array, including a single object, yields an empty list.
		if (data == null || !data.isJsonArray()) {
			return list;
		}
		for (JsonElement element : data.getAsJsonArray()) {
			list.add(GSON.fromJson(element, type));
		}
		return list;
	}

	@Data
	public static class Marks {
		private boolean newVote;
		private boolean newAnnyong;
		private boolean newFollowingFeed;
		private String shopVer;
		private String noticeVer;
	}
}
