/*
 * Implements the profile calls on one RestTemplate, built in the constructor with the form and
 * Gson converters and the authentication interceptor. Each public method names its path template,
 * HTTP method and optional body. It packs the URI variables with vars and hands everything to
 * exchange, which expands the template against the root URL and returns the parsed Response. If a
 * RestErrorHandler has been set, a failing call is reported to it and yields null, so callers must
 * check for null. Without a handler, the exception reaches the caller.
 */
package kr.cysavik.photoping.android.module.profile;

import java.util.ArrayList;
import java.util.HashMap;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class ProfileRestClient_
  implements ProfileRestClient
{
  private RestErrorHandler restErrorHandler;
  private String rootUrl = "http://api.photoservice.example/kactress";
  private RestTemplate restTemplate;

  public ProfileRestClient_()
  {
    this.restTemplate = new RestTemplate();
    this.restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
    // A fresh list is installed so that the interceptor can be added to it on the next line.
    this.restTemplate.setInterceptors(new ArrayList());
    this.restTemplate.getInterceptors().add(new AuthenticateInterceptor());
  }

  public void setRestErrorHandler(RestErrorHandler restErrorHandler)
  {
    this.restErrorHandler = restErrorHandler;
  }

  public Response getUser(long userId)
  {
    return exchange("/users/{userId}/", HttpMethod.GET, null, vars("userId", userId));
  }

  public Response getFollowers(long userId)
  {
    return exchange("/users/{userId}/followers/", HttpMethod.GET, null, vars("userId", userId));
  }

  public Response getFollowees(long userId)
  {
    return exchange("/users/{userId}/followees/", HttpMethod.GET, null, vars("userId", userId));
  }

  public Response follow(long userId)
  {
    // follow and unFollow share one path; the HTTP method alone selects the action.
    return exchange("/users/{userId}/follow/", HttpMethod.POST, null, vars("userId", userId));
  }

  public Response unFollow(long userId)
  {
    return exchange("/users/{userId}/follow/", HttpMethod.DELETE, null, vars("userId", userId));
  }

  public Response updateCoverPhoto(MultiValueMap<String, Object> form)
  {
    // Typed: a raw new HttpEntity(map) would take the form as headers.
    return exchange("/users/me/cover/", HttpMethod.POST, new HttpEntity<Object>(form), vars());
  }

  public Response getFollowFeedItems(int count, long contentId)
  {
    return exchange("/feeds/follow/?count={count}&contentid={contentId}", HttpMethod.GET, null, vars("count", count, "contentId", contentId));
  }

  public Response getHowdyItems(int count, long contentId)
  {
    return exchange("/howdies/?count={count}&contentid={contentId}", HttpMethod.GET, null, vars("count", count, "contentId", contentId));
  }

  public Response getNotices()
  {
    return exchange("/notices/", HttpMethod.GET, null, vars());
  }

  /**
   * Turns alternating name and value arguments into a map keyed by placeholder name. For example,
   * vars("count", 20, "contentId", 7L) gives {count=20, contentId=7}. No arguments give an empty
   * map, and an odd number of arguments throws ArrayIndexOutOfBoundsException at pairs[i + 1].
   */
  private static HashMap vars(Object... pairs)
  {
    HashMap uriVariables = new HashMap();
    for (int i = 0; i < pairs.length; i += 2) uriVariables.put(pairs[i], pairs[i + 1]);
    return uriVariables;
  }

  private Response exchange(String path, HttpMethod method, HttpEntity entity, HashMap uriVariables)
  {
    try
    {
      // RestTemplate fills each {name} in the path from uriVariables by key, so the map keys must
      // match the placeholders exactly.
      return (Response)this.restTemplate.exchange(this.rootUrl.concat(path), method, entity, Response.class, uriVariables).getBody();
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
      return null;
    }
  }
}
