/*
 * A product with a price and flags for premium and popular.
 */
package kr.cysavik.photoping.android.model;

import lombok.Data;

@Data
public class Product {
	private long id;
	private String name;
	private String photoUrl;
	private int price;
	private boolean premium;
	private boolean popular;
}
