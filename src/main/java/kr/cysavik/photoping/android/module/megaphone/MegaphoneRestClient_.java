/*
 * Implements MegaphoneRestClient on a Spring RestTemplate. The constructor registers the form and
 * Gson converters and the AuthenticateInterceptor, and getMegaphones sends a GET to rootUrl plus
 * /megaphones/ and returns the decoded body. A RestClientException is rethrown unless
 * setRestErrorHandler was called first.
 */
package kr.cysavik.photoping.android.module.megaphone;

import java.util.ArrayList;
import java.util.HashMap;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class MegaphoneRestClient_
  implements MegaphoneRestClient
{
  /**
   * Null until setRestErrorHandler runs; while null, getMegaphones rethrows failures instead of
   * handing them off.
   */
  private RestErrorHandler restErrorHandler;
  private String rootUrl = "http://api.photoservice.example/kactress";
  private RestTemplate restTemplate;

  public MegaphoneRestClient_()
  {
    this.restTemplate = new RestTemplate();
    this.restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
    // An empty ArrayList is installed first so that the add on the next line appends to that list.
    this.restTemplate.setInterceptors(new ArrayList());
    this.restTemplate.getInterceptors().add(new AuthenticateInterceptor());
  }

  public void setRestErrorHandler(RestErrorHandler restErrorHandler)
  {
    this.restErrorHandler = restErrorHandler;
  }

  public Response getMegaphones()
  {
    HashMap uriVariables = new HashMap();
    Response response = null;
    try
    {
      // uriVariables is empty, so the URL is used as is; getBody() gives the Response decoded by a
      // registered converter that accepts the reply.
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat("/megaphones/"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      // With a handler set the exception is not rethrown, so the method falls through and returns
      // null.
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }
}
