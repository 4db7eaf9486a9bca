/*
 * Declares the REST calls for idol groups, members, their item lists, tags and favorite marks. The
 * @Rest annotation sets the root address, a form converter, a Gson converter and two interceptors
 * for every call. Each method returns the shared Response wrapper, and each {name} placeholder is
 * filled from the parameter of the same name. The item-list calls come in pairs, with and without
 * contentId. IdolMediaDetailActivity passes the id of the last item it holds as contentId to get
 * the items after it.
 */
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

/**
 * Both interceptors listed here apply to every call below; IdolMediaDetailActivity sets a key on
 * NextRequestKeyInterceptor just before it calls the paging methods.
 */
@Rest(rootUrl="http://api.photoservice.example/kactress", converters={ExtendedFormHttpMessageConverter.class,ExtendedGsonHttpMessageConverter.class}, interceptors={NextRequestKeyInterceptor.class,AuthenticateInterceptor.class})
public interface IdolRestClient extends RestClientErrorHandling
{
  @Get("/idolgroups/{groupId}/favorite/")
  Response getIdolGroupFavorite(long groupId);

  @Get("/idolgroups/{groupId}/")
  Response getIdolGroup(long groupId);

  @Get("/idolmembers/{memberId}/favorite/")
  Response getIdolMemberFavorite(long memberId);

  // Overloaded by the three-argument getMemberItems below; the longer form adds contentId so the
  // list continues after that item.
  @Get("/items/?memberid={memberId}&count={count}")
  Response getMemberItems(long memberId, int count);

  @Get("/items/?groupid={groupId}&count={count}")
  Response getGroupItems(long groupId, int count);

  @Get("/items/?memberid={memberId}&count={count}&contentid={contentId}")
  Response getMemberItems(long memberId, int count, long contentId);

  @Get("/items/?writerid={writerId}&count={count}&contentid={contentId}")
  Response getWriterItems(long writerId, int count, long contentId);

  @Get("/items/?groupid={groupId}&count={count}&contentid={contentId}")
  Response getGroupItems(long groupId, int count, long contentId);

  @Get("/infos/tags/?groupid={groupId}&parentid={parentId}")
  Response getTags(long groupId, long parentId);

  // Same tags endpoint as getTags, but with no groupid filter.
  @Get("/infos/tags/?parentid={parentId}")
  Response getTagsForVote(long parentId);

  // Sends several favorites in one request body; the single-id variants further down put the id in
  // the path instead.
  @Post("/idolgroups/favorites/")
  Response postIdolGroupFavorites(MultiValueMap<String, Object> params);

  @Post("/idolmembers/favorites/")
  Response postIdolMembersFavorites(MultiValueMap<String, Object> params);

  @Post("/idolgroups/{groupId}/favorite/")
  Response postIdolGroupFavorite(long groupId);

  @Post("/idolmembers/{memberId}/favorite/")
  Response postIdolMemberFavorite(long memberId);

  // Removes the mark that postIdolMemberFavorite sets on the same path; the group pair below works
  // the same way on /idolgroups/{groupId}/favorite/.
  @Delete("/idolmembers/{memberId}/favorite/")
  Response deleteIdolMemberFavorite(long memberId);

  @Delete("/idolgroups/{groupId}/favorite/")
  Response deleteIdolGroupFavorite(long groupId);
}
