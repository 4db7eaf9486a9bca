package kr.cysavik.photoping.android.module;

/**
 * The list an item was opened from, so that paging to the next item asks the same list.
 */
public enum ApiType {
	POPULAR, GROUP, MEMBER, WRITER, SEARCH, FEED, FOLLOW_FEED, HOT, SOCIAL
}
