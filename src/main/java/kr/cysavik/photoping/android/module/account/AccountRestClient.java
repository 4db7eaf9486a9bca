/*
 * Declares the account endpoints as a REST interface: email and social login, logout, the current
 * account, email verification, email and nickname availability, the alarm flag, profile update and
 * withdrawal. Each call returns the shared Response wrapper, and callers unwrap its data, for
 * example into LoginResult or EmailVerified. Bodies go through the form and Gson converters, and
 * every request passes through AuthenticateInterceptor.
 */
package kr.cysavik.photoping.android.module.account;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Response;
import lombok.Data;

import org.androidannotations.annotations.rest.Delete;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;

@Rest(rootUrl = "http://api.photoservice.example/kactress",
        converters = {ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class},
        interceptors = {AuthenticateInterceptor.class})
public interface AccountRestClient extends RestClientErrorHandling {

	/** The data of a login or join answer. */
	@Data
	public static class LoginResult {
		private Account account;
		/**
		 * Stored together with the account through CentralRepository.login after a successful
		 * login.
		 */
		private String authToken;
	}

	/** The data of checkEmailVerified. */
	@Data
	public static class EmailVerified {
		/**
		 * Read by requestCheckEmailVerified; false or absent data leads to the verify popup
		 * instead of the pending action.
		 */
		private boolean emailVerified;
	}

	@Post("/accounts/login/")
	Response login(Account.Login login);

	@Post("/accounts/login/facebook/")
	Response loginViaFacebook(Account.FacebookLogin login);

	@Post("/accounts/login/twitter/")
	Response loginViaTwitter(Account.TwitterLogin login);

	@Post("/accounts/login/weibo/")
	Response loginViaWeibo(Account.WeiboLogin login);

	@Post("/accounts/logout/")
	Response logout();

	@Get("/accounts/me/")
	Response getMe();

	@Get("/accounts/me/emailverified/")
	Response checkEmailVerified();

	@Post("/accounts/me/emailverify/")
	Response resendVerifyEmail();

	// The email argument fills the {email} placeholder in the query string.
	@Get("/accounts/check/email/?email={email}")
	Response checkEmail(String email);

	@Get("/accounts/check/nickname/?nickname={nickname}")
	Response checkNickname(String nickname);

	@Get("/accounts/me/alarmflag/")
	Response getAlarmFlag();

	@Post("/accounts/me/alarmflag/")
	Response postAlarmFlag(Account.Flag flag);

	// The form is sent as-is, so callers build the profile fields themselves.
	@Post("/accounts/me/profile/")
	Response updateProfile(MultiValueMap<String, Object> form);

	@Delete("/accounts/me/")
	Response withdraw();
}
