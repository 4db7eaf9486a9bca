/*
 * Declares the profile HTTP calls as annotated methods: user lookup, follower and followee lists,
 * follow and unfollow, a cover upload, two item lists limited by count and contentId, and notices.
 * Each path is appended to the root URL, every request passes through AuthenticateInterceptor, and
 * each answer is parsed into the shared Response type.
 */
package kr.cysavik.photoping.android.module.profile;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Delete;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;

/**
 * The form and Gson converters let the cover form be written and JSON answers be read into
 * Response.
 */
@Rest(rootUrl="http://api.photoservice.example/kactress", interceptors={AuthenticateInterceptor.class}, converters={ExtendedFormHttpMessageConverter.class,ExtendedGsonHttpMessageConverter.class})
public interface ProfileRestClient extends RestClientErrorHandling
{
  @Get("/users/{userId}/")
  Response getUser(long userId);

  @Get("/users/{userId}/followers/")
  Response getFollowers(long userId);

  @Get("/users/{userId}/followees/")
  Response getFollowees(long userId);

  @Post("/users/{userId}/follow/")
  Response follow(long userId);

  // This uses the same path as follow; only the DELETE method tells the server to undo it.
  @Delete("/users/{userId}/follow/")
  Response unFollow(long userId);

  // form: cover (file)
  @Post("/users/me/cover/")
  Response updateCoverPhoto(MultiValueMap<String, Object> form);

  @Get("/feeds/follow/?count={count}&contentid={contentId}")
  Response getFollowFeedItems(int count, long contentId);

  @Get("/howdies/?count={count}&contentid={contentId}")
  Response getHowdyItems(int count, long contentId);

  @Get("/notices/")
  Response getNotices();
}
