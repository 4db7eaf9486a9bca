/*
 * Implements ShareRestClient over a RestTemplate that is set up once in the constructor. Each
 * method fills a path placeholder from its id, posts with no body and returns the parsed Response.
 * A RestClientException is rethrown unless an error handler has been set, in which case the
 * handler receives it and the method returns null.
 */
package kr.cysavik.photoping.android.module.share;

import java.util.ArrayList;
import java.util.HashMap;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class ShareRestClient_
  implements ShareRestClient
{
  private RestErrorHandler restErrorHandler;
  private String rootUrl = "https://www.app-server.example/app";
  private RestTemplate restTemplate;

  public ShareRestClient_()
  {
    // Registers the Gson converter and the authentication interceptor, so every call sends the
    // same headers and parses Response the same way.
    this.restTemplate = new RestTemplate();
    this.restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
    this.restTemplate.setInterceptors(new ArrayList());
    this.restTemplate.getInterceptors().add(new AuthenticateInterceptor());
  }

  public void setRestErrorHandler(RestErrorHandler restErrorHandler)
  {
    this.restErrorHandler = restErrorHandler;
  }

  public Response postShare(long itemId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("itemId", itemId);
    Response response = null;
    try
    {
      // With itemId 42 this posts to the root URL followed by "/items/42/share/".
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat("/items/{itemId}/share/"), HttpMethod.POST, null, Response.class, uriVariables).getBody();
    }
    catch (RestClientException e)
    {
      // With no handler the caller sees the exception; with one, response stays null and null is
      // returned.
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  public Response postSocialShare(long socialId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("socialId", socialId);
    Response response = null;
    try
    {
      // The same rule as postShare applies here: the socialId fills {socialId}, and the body is
      // empty.
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat("/socials/{socialId}/share/"), HttpMethod.POST, null, Response.class, uriVariables).getBody();
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

}
