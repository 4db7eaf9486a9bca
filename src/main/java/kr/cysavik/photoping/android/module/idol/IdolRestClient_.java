package kr.cysavik.photoping.android.module.idol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
  private RestErrorHandler restErrorHandler;
  private String rootUrl = "http://api.photoservice.example/kactress";
  private RestTemplate restTemplate;

  public IdolRestClient_()
  {
    RestTemplate rtTemp = new RestTemplate();
    this.restTemplate = rtTemp;
    this.restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
    List interceptors = new ArrayList();
    this.restTemplate.setInterceptors(interceptors);
    this.restTemplate.getInterceptors().add(new NextRequestKeyInterceptor());
    this.restTemplate.getInterceptors().add(new AuthenticateInterceptor());
  }

  public void setRestErrorHandler(RestErrorHandler restErrorHandler)
  {
    this.restErrorHandler = restErrorHandler;
  }

  public Response getIdolGroupFavorite(long groupId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("groupId", Long.valueOf(groupId));
    Response response = null;
    try
    {
      Response body = (Response)this.restTemplate.exchange(this.rootUrl.concat("/idolgroups/{groupId}/favorite/"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
      response = body;
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  public Response getIdolGroup(long groupId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("groupId", Long.valueOf(groupId));
    Response response = null;
    try
    {
      Response body = (Response)this.restTemplate.exchange(this.rootUrl.concat("/idolgroups/{groupId}/"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
      response = body;
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  public Response getIdolMemberFavorite(long memberId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("memberId", Long.valueOf(memberId));
    Response response = null;
    try
    {
      Response body = (Response)this.restTemplate.exchange(this.rootUrl.concat("/idolmembers/{memberId}/favorite/"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
      response = body;
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  public Response getMemberItems(long memberId, int count)
  {
    HashMap uriVariables = new HashMap();
    Integer countValue = Integer.valueOf(count);
    uriVariables.put("count", countValue);
    Long memberIdValue = Long.valueOf(memberId);
    uriVariables.put("memberId", memberIdValue);
    Response response = null;
    try
    {
      Response body = (Response)this.restTemplate.exchange(this.rootUrl.concat("/items/?memberid={memberId}&count={count}"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
      response = body;
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  public Response getGroupItems(long groupId, int count)
  {
    HashMap uriVariables = new HashMap();
    Long groupIdValue = Long.valueOf(groupId);
    uriVariables.put("groupId", groupIdValue);
    Integer countValue = Integer.valueOf(count);
    uriVariables.put("count", countValue);
    Response response = null;
    try
    {
      Response body = (Response)this.restTemplate.exchange(this.rootUrl.concat("/items/?groupid={groupId}&count={count}"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
      response = body;
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  public Response getMemberItems(long memberId, int count, long contentId)
  {
    HashMap uriVariables = new HashMap();
    Integer countValue = Integer.valueOf(count);
    uriVariables.put("count", countValue);
    Long memberIdValue = Long.valueOf(memberId);
    uriVariables.put("memberId", memberIdValue);
    Long contentIdValue = Long.valueOf(contentId);
    uriVariables.put("contentId", contentIdValue);
    Response response = null;
    try
    {
      Response body = (Response)this.restTemplate.exchange(this.rootUrl.concat("/items/?memberid={memberId}&count={count}&contentid={contentId}"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
      response = body;
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  public Response getWriterItems(long writerId, int count, long contentId)
  {
    HashMap uriVariables = new HashMap();
    Integer countValue = Integer.valueOf(count);
    uriVariables.put("count", countValue);
    Long contentIdValue = Long.valueOf(contentId);
    uriVariables.put("contentId", contentIdValue);
    Long writerIdValue = Long.valueOf(writerId);
    uriVariables.put("writerId", writerIdValue);
    Response response = null;
    try
    {
      Response body = (Response)this.restTemplate.exchange(this.rootUrl.concat("/items/?writerid={writerId}&count={count}&contentid={contentId}"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
      response = body;
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  public Response getGroupItems(long groupId, int count, long contentId)
  {
    HashMap uriVariables = new HashMap();
    Long groupIdValue = Long.valueOf(groupId);
    uriVariables.put("groupId", groupIdValue);
    Integer countValue = Integer.valueOf(count);
    uriVariables.put("count", countValue);
    Long contentIdValue = Long.valueOf(contentId);
    uriVariables.put("contentId", contentIdValue);
    Response response = null;
    try
    {
      Response body = (Response)this.restTemplate.exchange(this.rootUrl.concat("/items/?groupid={groupId}&count={count}&contentid={contentId}"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
      response = body;
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  public Response getTags(long groupId, long parentId)
  {
    HashMap uriVariables = new HashMap();
    Long parentIdValue = Long.valueOf(parentId);
    uriVariables.put("parentId", parentIdValue);
    Long groupIdValue = Long.valueOf(groupId);
    uriVariables.put("groupId", groupIdValue);
    Response response = null;
    try
    {
      Response body = (Response)this.restTemplate.exchange(this.rootUrl.concat("/infos/tags/?groupid={groupId}&parentid={parentId}"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
      response = body;
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  public Response getTagsForVote(long parentId)
  {
    HashMap uriVariables = new HashMap();
    Long parentIdValue = Long.valueOf(parentId);
    uriVariables.put("parentId", parentIdValue);
    Response response = null;
    try
    {
      Response body = (Response)this.restTemplate.exchange(this.rootUrl.concat("/infos/tags/?parentid={parentId}"), HttpMethod.GET, null, Response.class, uriVariables).getBody();
      response = body;
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  public Response postIdolGroupFavorites(MultiValueMap<String, Object> params)
  {
    HttpEntity entity = new HttpEntity<Object>(params);
    Response response = null;
    try
    {
      Response body = (Response)this.restTemplate.exchange(this.rootUrl.concat("/idolgroups/favorites/"), HttpMethod.POST, entity, Response.class).getBody();
      response = body;
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  public Response postIdolMembersFavorites(MultiValueMap<String, Object> params)
  {
    HttpEntity entity = new HttpEntity<Object>(params);
    Response response = null;
    try
    {
      Response body = (Response)this.restTemplate.exchange(this.rootUrl.concat("/idolmembers/favorites/"), HttpMethod.POST, entity, Response.class).getBody();
      response = body;
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  public Response postIdolGroupFavorite(long groupId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("groupId", Long.valueOf(groupId));
    Response response = null;
    try
    {
      Response body = (Response)this.restTemplate.exchange(this.rootUrl.concat("/idolgroups/{groupId}/favorite/"), HttpMethod.POST, null, Response.class, uriVariables).getBody();
      response = body;
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  public Response postIdolMemberFavorite(long memberId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("memberId", Long.valueOf(memberId));
    Response response = null;
    try
    {
      Response body = (Response)this.restTemplate.exchange(this.rootUrl.concat("/idolmembers/{memberId}/favorite/"), HttpMethod.POST, null, Response.class, uriVariables).getBody();
      response = body;
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  public Response deleteIdolMemberFavorite(long memberId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("memberId", Long.valueOf(memberId));
    Response response = null;
    try
    {
      Response body = (Response)this.restTemplate.exchange(this.rootUrl.concat("/idolmembers/{memberId}/favorite/"), HttpMethod.DELETE, null, Response.class, uriVariables).getBody();
      response = body;
    }
    catch (RestClientException e)
    {
      if (this.restErrorHandler == null)
        throw e;
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return response;
  }

  public Response deleteIdolGroupFavorite(long groupId)
  {
    HashMap uriVariables = new HashMap();
    uriVariables.put("groupId", Long.valueOf(groupId));
    Response response = null;
    try
    {
      Response body = (Response)this.restTemplate.exchange(this.rootUrl.concat("/idolgroups/{groupId}/favorite/"), HttpMethod.DELETE, null, Response.class, uriVariables).getBody();
      response = body;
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
