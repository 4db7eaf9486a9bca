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

@Rest(rootUrl="http://api.photoservice.example/kactress", interceptors={AuthenticateInterceptor.class}, converters={ExtendedFormHttpMessageConverter.class,ExtendedGsonHttpMessageConverter.class})
public abstract interface ProfileRestClient extends RestClientErrorHandling
{
  // data = User (followed: whether the caller follows this user)
  @Get("/users/{userId}/")
  public abstract Response getUser(long userId);

  // data = [FollowUser]
  @Get("/users/{userId}/followers/")
  public abstract Response getFollowers(long userId);

  // data = [FollowUser]
  @Get("/users/{userId}/followees/")
  public abstract Response getFollowees(long userId);

  @Post("/users/{userId}/follow/")
  public abstract Response follow(long userId);

  @Delete("/users/{userId}/follow/")
  public abstract Response unFollow(long userId);

  // form: cover (file); data = User
  @Post("/users/me/cover/")
  public abstract Response updateCoverPhoto(MultiValueMap<String, Object> form);

  // data = [Item] of the users the caller follows, newest first, older than contentId
  @Get("/feeds/follow/?count={count}&contentid={contentId}")
  public abstract Response getFollowFeedItems(int count, long contentId);

  // data = [Item] posted with howdy, newest first, older than contentId
  @Get("/howdies/?count={count}&contentid={contentId}")
  public abstract Response getHowdyItems(int count, long contentId);

  // data = [Item] (title, desc, createdTime)
  @Get("/notices/")
  public abstract Response getNotices();
}
