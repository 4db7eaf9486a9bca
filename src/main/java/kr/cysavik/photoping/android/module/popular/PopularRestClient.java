/*
 * Declares the popular-items REST API. Every call uses a fixed root URL, form and Gson message
 * converters, and an authentication interceptor. Its two GET calls return the shared Response
 * model.
 */
package kr.cysavik.photoping.android.module.popular;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;

@Rest(rootUrl="http://www.photo-service.example/kactress", converters={ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class}, interceptors = {AuthenticateInterceptor.class})
public interface PopularRestClient
  extends RestClientErrorHandling
{
  @Get("/items/populars/")
  Response getPopulars();
  
  // itemIds fills the itemids query parameter as a single string.
  @Get("/items/likes/?itemids={itemIds}")
  Response checkLikes(String itemIds);
}
