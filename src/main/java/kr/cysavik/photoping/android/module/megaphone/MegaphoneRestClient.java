/*
 * Declares the megaphone REST client as an annotated interface: one GET that returns a Response,
 * sent through AuthenticateInterceptor and decoded by the form or Gson converter, with
 * RestClientErrorHandling adding a settable error handler.
 */
package kr.cysavik.photoping.android.module.megaphone;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;

@Rest(rootUrl="http://api.photoservice.example/kactress", interceptors={AuthenticateInterceptor.class}, converters={ExtendedFormHttpMessageConverter.class,ExtendedGsonHttpMessageConverter.class})
public interface MegaphoneRestClient extends RestClientErrorHandling
{
  // The path is appended to rootUrl unchanged, trailing slash included, and takes no URI
  // variables.
  @Get("/megaphones/")
  Response getMegaphones();
}
