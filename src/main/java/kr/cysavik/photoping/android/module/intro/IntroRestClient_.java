/*
 * Implements IntroRestClient with one RestTemplate that sends every request through
 * AuthenticateInterceptor and reads each body as a Response. updateCheck expands five named query
 * values, and the six list getters share one helper that GETs a fixed path. Failures follow the
 * same rule everywhere: they are rethrown while no RestErrorHandler is set; otherwise they are
 * passed to the handler and null is returned.
 */
package kr.cysavik.photoping.android.module.intro;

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

public final class IntroRestClient_
  implements IntroRestClient
{
  private RestErrorHandler restErrorHandler;
  private String rootUrl = "http://api.photoservice.example/kactress";
  private RestTemplate restTemplate;

  /**
   * Unlike the idol client, only AuthenticateInterceptor is added, so requests from this client
   * skip NextRequestKeyInterceptor.
   */
  public IntroRestClient_()
  {
    this.restTemplate = new RestTemplate();
    this.restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
    this.restTemplate.setInterceptors(new ArrayList());
    this.restTemplate.getInterceptors().add(new AuthenticateInterceptor());
  }

  public void setRestErrorHandler(RestErrorHandler restErrorHandler)
  {
    this.restErrorHandler = restErrorHandler;
  }

  /**
   * With versions 5, 2, 9, 1 and 4, the query reads
   * idolmemberver=5&idolgrouprankver=2&idolgroupver=9&itemhotver=1&searchinfover=4; map keys match
   * placeholders by name, not by put order.
   */
  public Response updateCheck(String idolMemberVer, String idolGroupRankVer, String idolGroupVer, String itemHotVer, String searchInfoVer)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("idolGroupVer", idolGroupVer);
    uriVariables.put("itemHotVer", itemHotVer);
    uriVariables.put("idolMemberVer", idolMemberVer);
    uriVariables.put("idolGroupRankVer", idolGroupRankVer);
    uriVariables.put("searchInfoVer", searchInfoVer);
    Response response = null;
    try
    {
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat("/infos/?idolmemberver={idolMemberVer}&idolgrouprankver={idolGroupRankVer}&idolgroupver={idolGroupVer}&itemhotver={itemHotVer}&searchinfover={searchInfoVer}"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  public Response getIdolMembers()
  {
    return get("/infos/idolmembers/");
  }

  public Response getIdolGroupRanks()
  {
    return get("/infos/idolgroupranks/");
  }

  public Response getIdolGroups()
  {
    return get("/infos/idolgroups/");
  }

  public Response getItemHots()
  {
    return get("/infos/itemhots/");
  }

  public Response getSearchInfos()
  {
    return get("/infos/searchinfos/");
  }

  public Response getMainEventBanner()
  {
    return get("/infos/maineventbanner/");
  }

  /**
   * Passes an empty variable map, so path must contain no {name} placeholders. Returns null when a
   * set error handler has absorbed a failure or when the response has no body.
   */
  private Response get(String path)
  {
    Response response = null;
    try
    {
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat(path), HttpMethod.GET, null, Response.class, new HashMap()).getBody();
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
