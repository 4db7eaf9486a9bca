/*
 * Implements PostRestClient over one Spring RestTemplate built in the constructor. Each public
 * method only picks the path, HTTP method, body and path variables and hands them to exchange,
 * which prefixes rootUrl and reads the reply body into a Response. A RestErrorHandler set through
 * setRestErrorHandler turns request failures into a null return; without one they propagate.
 */
package kr.cysavik.photoping.android.module.post;

import java.util.ArrayList;
import java.util.HashMap;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class PostRestClient_
  implements PostRestClient
{
  private RestErrorHandler restErrorHandler;
  private String rootUrl = "http://api.photoservice.example/kactress";
  private RestTemplate restTemplate;

  public PostRestClient_()
  {
    this.restTemplate = new RestTemplate();
    this.restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
    // A fresh list is installed so the template holds just these two interceptors, applied in the
    // order they are added.
    this.restTemplate.setInterceptors(new ArrayList());
    this.restTemplate.getInterceptors().add(new NextRequestKeyInterceptor());
    this.restTemplate.getInterceptors().add(new AuthenticateInterceptor());
  }

  public void setRestErrorHandler(RestErrorHandler restErrorHandler)
  {
    this.restErrorHandler = restErrorHandler;
  }

  public Response postItem(MultiValueMap<String, Object> form)
  {
    return exchange("/items/", HttpMethod.POST, new HttpEntity<Object>(form), new HashMap());
  }

  public Response putItem(long itemId, MultiValueMap<String, Object> form)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("itemId", itemId);
    return exchange("/items/{itemId}/", HttpMethod.PUT, new HttpEntity<Object>(form), uriVariables);
  }

  public Response deleteItem(long itemId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("itemId", itemId);
    // DELETE carries no body, so the entity is null.
    return exchange("/items/{itemId}/", HttpMethod.DELETE, null, uriVariables);
  }

  public Response getNameplates()
  {
    return exchange("/nameplates/", HttpMethod.GET, null, new HashMap());
  }

  private Response exchange(String path, HttpMethod method, HttpEntity entity, HashMap uriVariables)
  {
    Response response = null;
    try
    {
      // rootUrl and the path are joined before RestTemplate expands the placeholders from
      // uriVariables; getBody() is null when the reply has no body.
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat(path), method, entity, Response.class, uriVariables).getBody();
    }
    catch (RestClientException e)
    {
      // With no handler set the exception reaches the caller; with one, the handler is told and
      // null is returned.
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }
}
