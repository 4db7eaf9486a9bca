/*
 * Implements the two searches on a RestTemplate that carries the form and Gson converters and, in
 * this order, the next-request-key and authentication interceptors. Both methods put their
 * arguments into a URI-variable map and share exchange, which always sends a GET to the root URL
 * plus the expanded template. A failing call goes to the RestErrorHandler when one is set, and the
 * method then returns null; otherwise the RestClientException is rethrown.
 */
package kr.cysavik.photoping.android.module.search;

import java.util.ArrayList;
import java.util.HashMap;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class SearchRestClient_
  implements SearchRestClient
{
  private RestErrorHandler restErrorHandler;
  private String rootUrl = "http://api.photoservice.example/kactress";
  private RestTemplate restTemplate;

  public SearchRestClient_()
  {
    this.restTemplate = new RestTemplate();
    this.restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
    this.restTemplate.setInterceptors(new ArrayList());
    // This interceptor is added first, so it sees each request before AuthenticateInterceptor
    // does.
    this.restTemplate.getInterceptors().add(new NextRequestKeyInterceptor());
    this.restTemplate.getInterceptors().add(new AuthenticateInterceptor());
  }

  public void setRestErrorHandler(RestErrorHandler restErrorHandler)
  {
    this.restErrorHandler = restErrorHandler;
  }

  public Response getSearch(String keyword, int count, String nextRequestKey)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("keyword", keyword);
    uriVariables.put("count", count);
    // A null key, which asks for the first page, is sent as an empty nextrequestkey value so the
    // placeholder still has a value to expand.
    uriVariables.put("nextRequestKey", nextRequestKey == null ? "" : nextRequestKey);
    return exchange("/search/items/?keyword={keyword}&count={count}&nextrequestkey={nextRequestKey}", uriVariables);
  }

  public Response getSearchByInfo(long searchInfoId, int count, String nextRequestKey)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("searchInfoId", searchInfoId);
    uriVariables.put("count", count);
    uriVariables.put("nextRequestKey", nextRequestKey == null ? "" : nextRequestKey);
    return exchange("/search/items/?searchinfoid={searchInfoId}&count={count}&nextrequestkey={nextRequestKey}", uriVariables);
  }

  private Response exchange(String path, HashMap uriVariables)
  {
    // This stays null when the handler absorbs the exception, and the caller then receives null.
    Response response = null;
    try
    {
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat(path), HttpMethod.GET, null, Response.class, uriVariables).getBody();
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
