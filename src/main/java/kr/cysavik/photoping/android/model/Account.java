/*
 * Holds a user account's profile, points, social-network links, idol-group lists and verification
 * state, plus nested request types for email, Facebook, Twitter and Weibo login and sign-up and
 * for password change. Lombok's @Data generates every accessor, equals, hashCode and toString, so
 * each class is only its field list.
 */
package kr.cysavik.photoping.android.model;

import java.util.List;
import java.util.Map;

import lombok.Data;

import org.springframework.core.io.FileSystemResource;

/**
 * Because the boolean field is named isStaff, Lombok names its accessors isStaff() and setStaff(),
 * not isIsStaff(); renaming the field changes those method names.
 */
@Data
public class Account {
	/**
	 * As a primitive long, id reads 0 when never set, so an unset id cannot be told apart from a
	 * real id of 0.
	 */
	private long id;
	private String email;
	private String nickname;
	private String desc;
	private Photo photo;
	private boolean isStaff;
	private int level;
	// 하트 포인트(y)
	private int heartPoint;
	// 하트 포인트(n)
	private int heartPointUsable;
	// 알람 설정(정수 플래그)
	private int alarmFlag;
	private String facebookId;
	private String facebookName;
	private String twitterId;
	private String twitterName;
	private String weiboId;
	private String weiboName;

	private List<UserIdolGroupStat> favoriteIdolGroupStats;
	private List<UserIdolMemberStat> favoriteIdolMemberStats;
	private List<Long> favoriteIdolGroupIds;
	private List<Long> silverFanLevelGroupIds;
	private List<Long> goldFanLevelGroupIds;

	// 이메일 인증 여부
	private boolean emailVerified;
	// 이메일 인증 정보 발송 시간
	private String emailVerifySentTime;
	// 비밀번호 등록 여부
	private boolean hasPassword;

	private RecentInfo recentInfo;
	private Map<String, Integer> megaphone;

	/**
	 * Flag carries a single string value and nothing else.
	 */
	@Data
	public static class Flag {
		private String flag;
	}

	/**
	 * 이메일 Login 용
	 */
	@Data
	public static class Login {
		private String email;
		private String password;
		private String deviceToken;
		private String deviceVersion;
		private String deviceType;
		private String ln;
	}

	/**
	 * 이메일 회원 가입 용
	 */
	@Data
	public static class Join {
		private String email;
		private String password;
		private String nickname;
		/**
		 * Each Join variant carries the photo as a FileSystemResource, a file on local disk,
		 * whereas Account itself holds a Photo object.
		 */
		private FileSystemResource photo;
		private String deviceToken;
		private String deviceVersion;
		private String deviceType;
		private String ln;
	}

	/**
	 * Facebook Login 용
	 */
	@Data
	public static class FacebookLogin {
		private String accesstoken;
		private String deviceToken;
		private String deviceVersion;
		private String deviceType;
		private String ln;
	}

	/**
	 * Facebook 회원 가입 용
	 */
	@Data
	public static class FacebookJoin {
		private String accesstoken;
		private String email;
		private String nickname;
		private FileSystemResource photo;
		private String deviceToken;
		private String deviceVersion;
		private String deviceType;
		private String ln;
	}

	/**
	 * Twitter Login 용
	 */
	@Data
	public static class TwitterLogin {
		private String accesstoken;
		private String accesstokenSecret;
		private String deviceToken;
		private String deviceVersion;
		private String deviceType;
		private String ln;
	}

	/**
	 * Twitter 회원 가입 용
	 */
	@Data
	public static class TwitterJoin {
		private String accesstoken;
		private String accesstokenSecret;
		private String email;
		private String nickname;
		private FileSystemResource photo;
		private String deviceToken;
		private String deviceVersion;
		private String deviceType;
		private String ln;
	}

	/**
	 * Weibo Login 용
	 */
	@Data
	public static class WeiboLogin {
		private String accesstoken;
		/**
		 * Weibo sends a uid with the access token, while Twitter instead sends a token secret.
		 */
		private String uid;
		private String deviceToken;
		private String deviceVersion;
		private String deviceType;
		private String ln;
	}

	/**
	 * Weibo 회원 가입 용
	 */
	@Data
	public static class WeiboJoin {
		private String accesstoken;
		private String email;
		private String nickname;
		private String uid;
		private FileSystemResource photo;
		private String deviceToken;
		private String deviceVersion;
		private String deviceType;
		private String ln;
	}

	/**
	 * 비밀번호 변경 용
	 */
	@Data
	public static class Password {
		/**
		 * The previous password travels with the new one.
		 */
		private String prevPW;
		private String newPW;
	}

}
