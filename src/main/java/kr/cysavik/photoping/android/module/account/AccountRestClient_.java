/*
 * Sends the plain-http account calls of AccountRestClient through one RestTemplate. Every public
 * method picks a path under rootUrl, an HTTP method and an optional body, and hands them to
 * exchange, which sends the request and returns the reply body as a Response. The constructor sets
 * up the converters and the AuthenticateInterceptor that every request passes through. The
 * RestErrorHandler given to setRestErrorHandler decides failure handling for all calls at once:
 * with a handler, a failed call returns null; without one, the RestClientException reaches the
 * caller.
 */
package kr.cysavik.photoping.android.module.account;

import java.util.ArrayList;
import java.util.HashMap;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class AccountRestClient_
    implements AccountRestClient
{

    /**
     * Null until setRestErrorHandler is called; exchange reads it on each failure to choose
     * between reporting the error and returning null, or rethrowing.
     */
    private RestErrorHandler restErrorHandler;
    private String rootUrl = "http://api.photoservice.example/kactress";
    private RestTemplate restTemplate = new RestTemplate();

    public AccountRestClient_() {
        // These converters are appended after the RestTemplate's default converters, so for any
        // type a default converter can handle, the default is picked first.
        restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
        // Replaces the interceptor list with a fresh mutable list, so the next line has a list to
        // add to and AuthenticateInterceptor ends up as the only interceptor.
        restTemplate.setInterceptors(new ArrayList());
        restTemplate.getInterceptors().add(new AuthenticateInterceptor());
    }

    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    private Response exchange(String path, HttpMethod method, Object body, HashMap urlVariables) {
        try {
            // A null body gives a null entity, so GET calls, logout, resendVerifyEmail and
            // withdraw send no request body.
            HttpEntity<Object> requestEntity = body == null ? null : new HttpEntity<Object>(body);
            return ((Response) restTemplate.exchange(rootUrl.concat(path), method, requestEntity, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            // With a handler, the exception is passed to it and swallowed, so every caller must
            // then expect a null Response. Without a handler, the exception propagates.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            }
            throw e;
        }
    }

    public Response login(Account.Login login) {
        return exchange("/accounts/login/", HttpMethod.POST, login, new HashMap());
    }

    public Response loginViaFacebook(Account.FacebookLogin login) {
        return exchange("/accounts/login/facebook/", HttpMethod.POST, login, new HashMap());
    }

    public Response loginViaTwitter(Account.TwitterLogin login) {
        return exchange("/accounts/login/twitter/", HttpMethod.POST, login, new HashMap());
    }

    public Response loginViaWeibo(Account.WeiboLogin login) {
        return exchange("/accounts/login/weibo/", HttpMethod.POST, login, new HashMap());
    }

    public Response logout() {
        return exchange("/accounts/logout/", HttpMethod.POST, null, new HashMap());
    }

    public Response getMe() {
        return exchange("/accounts/me/", HttpMethod.GET, null, new HashMap());
    }

    public Response checkEmailVerified() {
        return exchange("/accounts/me/emailverified/", HttpMethod.GET, null, new HashMap());
    }

    public Response resendVerifyEmail() {
        return exchange("/accounts/me/emailverify/", HttpMethod.POST, null, new HashMap());
    }

    public Response checkEmail(String email) {
        HashMap urlVariables = new HashMap();
        urlVariables.put("email", email);
        // The address goes in through the {email} variable and is not concatenated, so characters
        // such as & or + in it are encoded and don't split the query.
        return exchange("/accounts/check/email/?email={email}", HttpMethod.GET, null, urlVariables);
    }

    public Response checkNickname(String nickname) {
        HashMap urlVariables = new HashMap();
        urlVariables.put("nickname", nickname);
        return exchange("/accounts/check/nickname/?nickname={nickname}", HttpMethod.GET, null, urlVariables);
    }

    public Response getAlarmFlag() {
        return exchange("/accounts/me/alarmflag/", HttpMethod.GET, null, new HashMap());
    }

    public Response postAlarmFlag(Account.Flag flag) {
        return exchange("/accounts/me/alarmflag/", HttpMethod.POST, flag, new HashMap());
    }

    public Response updateProfile(MultiValueMap<String, Object> form) {
        return exchange("/accounts/me/profile/", HttpMethod.POST, form, new HashMap());
    }

    public Response withdraw() {
        // Same path as getMe; only the DELETE method tells the two calls apart.
        return exchange("/accounts/me/", HttpMethod.DELETE, null, new HashMap());
    }
}
