/*
 * Implements the popular-items REST interface with a Spring RestTemplate built in the constructor.
 * Each call joins the root URL and path, sends a GET with no body, and returns the Response body.
 * When a RestClientException occurs and an error handler is set, the exception goes to the handler
 * and the method returns null. Without a handler the exception is rethrown.
 */
package kr.cysavik.photoping.android.module.popular;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class PopularRestClient_
  implements PopularRestClient
{
  private RestErrorHandler restErrorHandler;
  private RestTemplate restTemplate;
  private String rootUrl;
  
  public PopularRestClient_()
  {
    this.rootUrl = "http://www.photo-service.example/kactress";
    this.restTemplate = new RestTemplate();
    // Both converters are appended after RestTemplate's default converters.
    this.restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
    // A fresh interceptor list is installed first, so AuthenticateInterceptor is the only
    // interceptor.
    this.restTemplate.setInterceptors(new ArrayList());
    this.restTemplate.getInterceptors().add(new AuthenticateInterceptor());
  }
  
  /**
   * Setting it back to null makes errors rethrow again.
   */
  public void setRestErrorHandler(RestErrorHandler restErrorHandler)
  {
    this.restErrorHandler = restErrorHandler;
  }
  
  public Response getPopulars()
  {
    // Stays null when the handler absorbs an error, so callers can receive a null Response.
    Response result = null;
    try
    {
      result = this.restTemplate.exchange(this.rootUrl.concat("/items/populars/"), HttpMethod.GET, null, Response.class).getBody();
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler != null) {
        this.restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return result;
  }
  
  public Response checkLikes(String itemIds)
  {
    Response result = null;
    // RestTemplate fills the {itemIds} placeholder in the path from this map by key and
    // URI-encodes it. For example, itemIds "5" produces /items/likes/?itemids=5 after the root
    // URL.
    Map<String, Object> uriVariables = new HashMap();
    uriVariables.put("itemIds", itemIds);
    try
    {
      result = this.restTemplate.exchange(this.rootUrl.concat("/items/likes/?itemids={itemIds}"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler != null) {
        this.restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return result;
  }
}
