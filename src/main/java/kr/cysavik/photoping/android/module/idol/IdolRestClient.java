package kr.cysavik.photoping.android.module.idol;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Delete;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.util.MultiValueMap;

@Rest(rootUrl="http://api.photoservice.example/kactress", converters={ExtendedFormHttpMessageConverter.class,ExtendedGsonHttpMessageConverter.class}, interceptors={NextRequestKeyInterceptor.class,AuthenticateInterceptor.class})
public abstract interface IdolRestClient extends RestClientErrorHandling
{
  @Get("/idolgroups/{groupId}/favorite/")
  public abstract Response getIdolGroupFavorite(long groupId);

  @Get("/idolgroups/{groupId}/")
  public abstract Response getIdolGroup(long groupId);

  @Get("/idolmembers/{memberId}/favorite/")
  public abstract Response getIdolMemberFavorite(long memberId);

  @Get("/items/?memberid={memberId}&count={count}")
  public abstract Response getMemberItems(long memberId, int count);

  @Get("/items/?groupid={groupId}&count={count}")
  public abstract Response getGroupItems(long groupId, int count);

  @Get("/items/?memberid={memberId}&count={count}&contentid={contentId}")
  public abstract Response getMemberItems(long memberId, int count, long contentId);

  @Get("/items/?writerid={writerId}&count={count}&contentid={contentId}")
  public abstract Response getWriterItems(long writerId, int count, long contentId);

  @Get("/items/?groupid={groupId}&count={count}&contentid={contentId}")
  public abstract Response getGroupItems(long groupId, int count, long contentId);

  @Get("/infos/tags/?groupid={groupId}&parentid={parentId}")
  public abstract Response getTags(long groupId, long parentId);

  @Get("/infos/tags/?parentid={parentId}")
  public abstract Response getTagsForVote(long parentId);

  @Post("/idolgroups/favorites/")
  public abstract Response postIdolGroupFavorites(MultiValueMap<String, Object> params);

  @Post("/idolmembers/favorites/")
  public abstract Response postIdolMembersFavorites(MultiValueMap<String, Object> params);

  @Post("/idolgroups/{groupId}/favorite/")
  public abstract Response postIdolGroupFavorite(long groupId);

  @Post("/idolmembers/{memberId}/favorite/")
  public abstract Response postIdolMemberFavorite(long memberId);

  @Delete("/idolmembers/{memberId}/favorite/")
  public abstract Response deleteIdolMemberFavorite(long memberId);

  @Delete("/idolgroups/{groupId}/favorite/")
  public abstract Response deleteIdolGroupFavorite(long groupId);
}
