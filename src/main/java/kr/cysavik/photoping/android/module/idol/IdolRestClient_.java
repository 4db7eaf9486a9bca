/*
 * Implements the IdolRestClient calls as synchronous HTTP requests through one RestTemplate, each
 * against a fixed root URL plus a path for idol groups, idol members, item lists or tag infos.
 * Every method follows the same path: put its arguments into a map keyed by the {name}
 * placeholders of its path template, call exchange with the HTTP verb, and unwrap the body as a
 * Response. A RestClientException is rethrown while no RestErrorHandler is set; otherwise the
 * handler receives it and the method returns null. Callers that depend on the handler should
 * therefore set it before the first call.
 */
package kr.cysavik.photoping.android.module.idol;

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

public final class IdolRestClient_
  implements IdolRestClient
{
  /**
   * Optional sink for request failures; while it stays null, every method rethrows
   * RestClientException to its caller instead of returning null.
   */
  private RestErrorHandler restErrorHandler;
  /**
   * Prefix for every request path; each method concatenates its own path template onto it before
   * the placeholders are expanded.
   */
  private String rootUrl = "http://api.photoservice.example/kactress";
  /**
   * Shared by all methods of this instance, so the converters and interceptors added in the
   * constructor apply to every call.
   */
  private RestTemplate restTemplate;

  /**
   * Builds the template once. The two converters are appended after the template's own defaults
   * and are available to read every Response body and to write the map bodies of the two bulk POST
   * methods. The fresh list installed by setInterceptors is the one the two following adds go
   * into, so each request passes through NextRequestKeyInterceptor and then
   * AuthenticateInterceptor, in that order.
   */
  public IdolRestClient_()
  {
    this.restTemplate = new RestTemplate();
    this.restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
    this.restTemplate.setInterceptors(new ArrayList());
    this.restTemplate.getInterceptors().add(new NextRequestKeyInterceptor());
    this.restTemplate.getInterceptors().add(new AuthenticateInterceptor());
  }

  /**
   * Can be called at any time. It affects only calls made after it, and passing null restores the
   * rethrow behaviour.
   */
  public void setRestErrorHandler(RestErrorHandler restErrorHandler)
  {
    this.restErrorHandler = restErrorHandler;
  }

  /**
   * GETs the favorite resource of one group; for groupId 7 the expanded path is
   * /idolgroups/7/favorite/ under rootUrl.
   */
  public Response getIdolGroupFavorite(long groupId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("groupId", groupId);
    Response response = null;
    try
    {
      // Map keys must match the placeholder names exactly; a key missing from the map makes URL
      // expansion fail with an exception that the catch below does not handle.
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat("/idolgroups/{groupId}/favorite/"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
    }
    catch (RestClientException e)
    {
      // With no handler set, the failure propagates unchanged; with one set, it is reported and
      // response stays null.
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  /**
   * GETs one group at /idolgroups/{groupId}/, with the same null result as the other methods when
   * a set handler absorbs a failure.
   */
  public Response getIdolGroup(long groupId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("groupId", groupId);
    Response response = null;
    try
    {
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat("/idolgroups/{groupId}/"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  /**
   * GETs the favorite resource of one member at /idolmembers/{memberId}/favorite/.
   */
  public Response getIdolMemberFavorite(long memberId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("memberId", memberId);
    Response response = null;
    try
    {
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat("/idolmembers/{memberId}/favorite/"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  /**
   * Lists items for a member, with member and count passed as query values. For example, memberId
   * 42 and count 20 give /items/?memberid=42&count=20. The order of the puts is irrelevant because
   * placeholders are resolved by name.
   */
  public Response getMemberItems(long memberId, int count)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("count", count);
    uriVariables.put("memberId", memberId);
    Response response = null;
    try
    {
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat("/items/?memberid={memberId}&count={count}"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  /**
   * Group counterpart of the two-argument member query; groupId 3 and count 20 give
   * /items/?groupid=3&count=20.
   */
  public Response getGroupItems(long groupId, int count)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("groupId", groupId);
    uriVariables.put("count", count);
    Response response = null;
    try
    {
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat("/items/?groupid={groupId}&count={count}"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  /**
   * Same query as the two-argument overload plus contentid. For example, 42, 20 and 1000 give
   * memberid=42&count=20&contentid=1000.
   */
  public Response getMemberItems(long memberId, int count, long contentId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("count", count);
    uriVariables.put("memberId", memberId);
    uriVariables.put("contentId", contentId);
    Response response = null;
    try
    {
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat("/items/?memberid={memberId}&count={count}&contentid={contentId}"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  /**
   * Same three-value item query keyed by writerid instead of memberid.
   */
  public Response getWriterItems(long writerId, int count, long contentId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("count", count);
    uriVariables.put("contentId", contentId);
    uriVariables.put("writerId", writerId);
    Response response = null;
    try
    {
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat("/items/?writerid={writerId}&count={count}&contentid={contentId}"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  /**
   * Three-value item query keyed by groupid, with count and contentid as in the member variant.
   */
  public Response getGroupItems(long groupId, int count, long contentId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("groupId", groupId);
    uriVariables.put("count", count);
    uriVariables.put("contentId", contentId);
    Response response = null;
    try
    {
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat("/items/?groupid={groupId}&count={count}&contentid={contentId}"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  /**
   * Tag list filtered by both group and parent; groupId 3 and parentId 0 give
   * /infos/tags/?groupid=3&parentid=0.
   */
  public Response getTags(long groupId, long parentId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("parentId", parentId);
    uriVariables.put("groupId", groupId);
    Response response = null;
    try
    {
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat("/infos/tags/?groupid={groupId}&parentid={parentId}"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  /**
   * Same tag path filtered only by parentid, with no groupid parameter in the query.
   */
  public Response getTagsForVote(long parentId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("parentId", parentId);
    Response response = null;
    try
    {
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat("/infos/tags/?parentid={parentId}"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  /**
   * POSTs the whole map as the request body with no URI variables. The template picks a registered
   * converter able to write a MultiValueMap, and the map's keys and values are sent as given.
   */
  public Response postIdolGroupFavorites(MultiValueMap<String, Object> params)
  {
    HttpEntity entity = new HttpEntity<Object>(params);
    Response response = null;
    try
    {
      // This exchange overload takes no variable map, so the path must contain no placeholders.
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat("/idolgroups/favorites/"), HttpMethod.POST, entity, Response.class).getBody();
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  /**
   * Member counterpart of postIdolGroupFavorites, posting the given map to
   * /idolmembers/favorites/.
   */
  public Response postIdolMembersFavorites(MultiValueMap<String, Object> params)
  {
    HttpEntity entity = new HttpEntity<Object>(params);
    Response response = null;
    try
    {
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat("/idolmembers/favorites/"), HttpMethod.POST, entity, Response.class).getBody();
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  /**
   * POSTs to the same path that getIdolGroupFavorite reads and deleteIdolGroupFavorite deletes;
   * the null entity sends no body and no extra headers.
   */
  public Response postIdolGroupFavorite(long groupId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("groupId", groupId);
    Response response = null;
    try
    {
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat("/idolgroups/{groupId}/favorite/"), HttpMethod.POST, null, Response.class, uriVariables).getBody();
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  /**
   * POSTs to the member favorite path with no body, mirroring postIdolGroupFavorite.
   */
  public Response postIdolMemberFavorite(long memberId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("memberId", memberId);
    Response response = null;
    try
    {
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat("/idolmembers/{memberId}/favorite/"), HttpMethod.POST, null, Response.class, uriVariables).getBody();
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  /**
   * DELETE on the member favorite path shared with getIdolMemberFavorite and
   * postIdolMemberFavorite.
   */
  public Response deleteIdolMemberFavorite(long memberId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("memberId", memberId);
    Response response = null;
    try
    {
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat("/idolmembers/{memberId}/favorite/"), HttpMethod.DELETE, null, Response.class, uriVariables).getBody();
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  /**
   * DELETE on the group favorite path shared with getIdolGroupFavorite and postIdolGroupFavorite.
   */
  public Response deleteIdolGroupFavorite(long groupId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("groupId", groupId);
    Response response = null;
    try
    {
      response = (Response)this.restTemplate.exchange(this.rootUrl.concat("/idolgroups/{groupId}/favorite/"), HttpMethod.DELETE, null, Response.class, uriVariables).getBody();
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
