/*
 * Implements ShopRestClient over a Spring RestTemplate that is configured once in the constructor.
 * Each call fills a map of URL variables, expands it into a path under rootUrl, performs the
 * exchange and returns the parsed Response body. An optional RestErrorHandler, set through
 * setRestErrorHandler, decides whether a RestClientException is handed off with null returned, or
 * rethrown to the caller.
 */
package kr.cysavik.photoping.android.module.shop;

import java.util.ArrayList;
import java.util.HashMap;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class ShopRestClient_ implements ShopRestClient {

    private RestTemplate restTemplate;
    private String rootUrl;
    private RestErrorHandler restErrorHandler;

    public ShopRestClient_() {
        rootUrl = "https://www.app-server.example/kactress";
        restTemplate = new RestTemplate();
        // A new RestTemplate has no converters, so these are the only ones, tried in list order.
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
        // Spring runs interceptors in list order, so NextRequestKeyInterceptor sees each request
        // before AuthenticateInterceptor.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new NextRequestKeyInterceptor());
        restTemplate.getInterceptors().add(new AuthenticateInterceptor());
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        // Can be replaced at any time; setting null brings back rethrowing.
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public Response getProductsAndShopBanners(String type, String isPremium, int count) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        // Keys must match the {names} in the template because RestTemplate expands them by name;
        // e.g. type "a", isPremium "N" and count 20 give /products/?type=a&ispremium=N&count=20.
        urlVariables.put("count", count);
        urlVariables.put("isPremium", isPremium);
        urlVariables.put("type", type);
        String url = rootUrl+"/products/?type={type}&ispremium={isPremium}&count={count}";
        try {
            // A GET with no request entity; the reply is converted to Response by the first
            // converter able to read it.
            return restTemplate.exchange(url, HttpMethod.GET, null, Response.class, urlVariables).getBody();
        } catch (RestClientException e) {
            // With a handler set, the exception goes to it and the caller gets null, so callers
            // must check for null; without a handler the exception propagates.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw(e);
            }
        }
    }

    @Override
    public Response buyProduct(long productId, MultiValueMap<String, Object> params) {
        // params becomes the request body, which the FormHttpMessageConverter registered in the
        // constructor can write as form data.
        HttpEntity<Object> httpEntity = new HttpEntity<Object>(params);
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        // E.g. productId 42 expands the URL to rootUrl followed by /products/42/buy/.
        urlVariables.put("productId", productId);
        String url = rootUrl+"/products/{productId}/buy/";
        try {
            return restTemplate.exchange(url, HttpMethod.POST, httpEntity, Response.class, urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw(e);
            }
        }
    }

}
