/*
 * One chat post about an idol, with its writer and like state; Lombok @Data generates the
 * accessors.
 */
package kr.cysavik.photoping.android.model;

import lombok.Data;

@Data
public class Chat {
	private long id;
	private long idolId;
	private long writerId;
	private String writerNickname;
	private String writerPhoto;
	private String text;
	private int likeCount;
	private boolean liked;
	private String createdTime;
}
