/*
 * An item paired with its rank in a popularity list.
 */
package kr.cysavik.photoping.android.model;

import lombok.Data;

@Data
public class PopularItem {
	private Item item;
	private int rank;
}
