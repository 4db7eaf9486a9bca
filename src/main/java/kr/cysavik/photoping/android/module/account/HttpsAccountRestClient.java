/*
 * Declares the account-creation and password calls that go to the https root. Each call is a POST
 * whose single argument becomes the request body and whose reply is read as a Response, using the
 * same converters and AuthenticateInterceptor as the plain client. Extending
 * RestClientErrorHandling gives implementations setRestErrorHandler.
 */
package kr.cysavik.photoping.android.module.account;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;

/**
 * The account calls that carry a password go over https.
 */
@Rest(rootUrl = "https://api.photoservice.example/kactress",
        converters = {ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class},
        interceptors = {AuthenticateInterceptor.class})
public interface HttpsAccountRestClient extends RestClientErrorHandling {

	// Email sign-up posts to the bare /accounts/ path; each social sign-up adds its provider name
	// to it.
	@Post("/accounts/")
	Response createViaEmail(Account.Join join);

	@Post("/accounts/facebook/")
	Response createViaFacebook(Account.FacebookJoin join);

	@Post("/accounts/twitter/")
	Response createViaTwitter(Account.TwitterJoin join);

	@Post("/accounts/weibo/")
	Response createViaWeibo(Account.WeiboJoin join);

	@Post("/accounts/me/password/")
	Response setPassword(Account.Password password);
}
