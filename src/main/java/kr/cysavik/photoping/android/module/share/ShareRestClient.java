/*
 * Declares two authenticated POST calls that record a share of an item or of a social entry by id;
 * each call returns the server's Response envelope.
 */
package kr.cysavik.photoping.android.module.share;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;

/**
 * Every request goes through AuthenticateInterceptor, and Gson converts the bodies.
 */
@Rest(rootUrl="https://www.app-server.example/app", interceptors={AuthenticateInterceptor.class}, converters={ExtendedGsonHttpMessageConverter.class})
public interface ShareRestClient extends RestClientErrorHandling
{
  // The itemId argument fills the {itemId} placeholder in the path.
  @Post("/items/{itemId}/share/")
  Response postShare(long itemId);

  @Post("/socials/{socialId}/share/")
  Response postSocialShare(long socialId);
}
