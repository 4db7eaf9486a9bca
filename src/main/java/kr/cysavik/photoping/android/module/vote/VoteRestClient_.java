/*
 * Implements VoteRestClient on a Spring RestTemplate configured with the same converters and
 * interceptors as the interface's @Rest annotation. Each public method supplies a path, an HTTP
 * method, an optional form body and its URI variables to exchange(), which joins rootUrl and path,
 * runs the request and returns the body parsed as Response. If a RestErrorHandler has been set, a
 * RestClientException goes to it and null is returned; otherwise the exception is rethrown to the
 * caller.
 */
package kr.cysavik.photoping.android.module.vote;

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

public final class VoteRestClient_
  implements VoteRestClient
{
  private RestErrorHandler restErrorHandler;
  private String rootUrl = "http://api.photoservice.example/kactress";
  private RestTemplate restTemplate;

  public VoteRestClient_()
  {
    this.restTemplate = new RestTemplate();
    // The form and Gson converters are appended after RestTemplate's default converters.
    this.restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
    // A new list is installed before the two interceptors are appended, in the order the interface
    // declares them.
    this.restTemplate.setInterceptors(new ArrayList());
    this.restTemplate.getInterceptors().add(new NextRequestKeyInterceptor());
    this.restTemplate.getInterceptors().add(new AuthenticateInterceptor());
  }

  public void setRestErrorHandler(RestErrorHandler restErrorHandler)
  {
    this.restErrorHandler = restErrorHandler;
  }

  public Response getVotes()
  {
    // No URI variables are needed, so an empty map is passed.
    return exchange("/votes/", HttpMethod.GET, null, new HashMap());
  }

  public Response postVote(long voteId, MultiValueMap<String, Object> form)
  {
    return exchange("/votes/{voteId}/entry/", HttpMethod.POST, new HttpEntity<Object>(form), voteIdVariables(voteId));
  }

  public Response putVote(long voteId, MultiValueMap<String, Object> form)
  {
    return exchange("/votes/{voteId}/entry/", HttpMethod.PUT, new HttpEntity<Object>(form), voteIdVariables(voteId));
  }

  public Response deleteVote(long voteId)
  {
    return exchange("/votes/{voteId}/entry/", HttpMethod.DELETE, null, voteIdVariables(voteId));
  }

  private static HashMap voteIdVariables(long voteId)
  {
    HashMap uriVariables = new HashMap();
    // The key must match the {voteId} placeholder in the entry path.
    uriVariables.put("voteId", voteId);
    return uriVariables;
  }

  private Response exchange(String path, HttpMethod method, HttpEntity entity, HashMap uriVariables)
  {
    Response response = null;
    try
    {
      // The path keeps its placeholder; RestTemplate expands it from uriVariables, so voteId 7
      // turns "/votes/{voteId}/entry/" into "/votes/7/entry/".
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat(path), method, entity, Response.class, uriVariables).getBody();
    }
    catch (RestClientException e)
    {
      // Without a handler the failure propagates to the caller; with one, the handler sees it and
      // null is returned.
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }
}
