/*
 * Implements HttpsAccountRestClient with one RestTemplate set up like the plain client's but
 * rooted at the https URL. Each of the five calls goes through post, which always sends a POST
 * with its argument wrapped as the body and returns the Response taken from the reply. Failure
 * handling follows the handler given to setRestErrorHandler: with a handler the call returns null,
 * otherwise the RestClientException is rethrown.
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
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class HttpsAccountRestClient_
    implements HttpsAccountRestClient
{

    private RestErrorHandler restErrorHandler;
    private String rootUrl = "https://api.photoservice.example/kactress";
    private RestTemplate restTemplate = new RestTemplate();

    public HttpsAccountRestClient_() {
        restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
        // A fresh interceptor list, so AuthenticateInterceptor is the only interceptor on this
        // template.
        restTemplate.setInterceptors(new ArrayList());
        restTemplate.getInterceptors().add(new AuthenticateInterceptor());
    }

    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    private Response post(String path, Object body) {
        try {
            // Unlike the plain client's exchange, the body is wrapped even when it is null. The
            // empty map means paths here carry no {placeholders}.
            return ((Response) restTemplate.exchange(rootUrl.concat(path), HttpMethod.POST, new HttpEntity<Object>(body), Response.class, new HashMap()).getBody());
        } catch (RestClientException e) {
            // Null comes back only when a handler is set. Without one, the exception is rethrown,
            // and callers such as JoinActivity's request methods catch it.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            }
            throw e;
        }
    }

    public Response createViaEmail(Account.Join join) {
        return post("/accounts/", join);
    }

    public Response createViaFacebook(Account.FacebookJoin join) {
        return post("/accounts/facebook/", join);
    }

    public Response createViaTwitter(Account.TwitterJoin join) {
        return post("/accounts/twitter/", join);
    }

    public Response createViaWeibo(Account.WeiboJoin join) {
        return post("/accounts/weibo/", join);
    }

    public Response setPassword(Account.Password password) {
        return post("/accounts/me/password/", password);
    }
}
