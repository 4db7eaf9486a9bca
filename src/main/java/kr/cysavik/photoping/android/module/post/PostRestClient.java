/*
 * Declares the item and nameplate calls that PostRestClient_ implements over Spring's
 * RestTemplate; each returns the shared Response wrapper. Requests pass the next-request-key
 * interceptor and then the authentication interceptor. Form maps go through the form converter and
 * replies are read through the Gson converter.
 */
package kr.cysavik.photoping.android.module.post;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Delete;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Put;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.util.MultiValueMap;

/** Posts, edits and deletes an item; memberIds and tags go comma separated in the form. */
@Rest(rootUrl = "http://api.photoservice.example/kactress",
        converters = {ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class},
        interceptors = {NextRequestKeyInterceptor.class, AuthenticateInterceptor.class})
public interface PostRestClient extends RestClientErrorHandling {

	@Post("/items/")
	public Response postItem(MultiValueMap<String, Object> form);

	// The itemId argument fills the {itemId} placeholder in the path.
	@Put("/items/{itemId}/")
	public Response putItem(long itemId, MultiValueMap<String, Object> form);

	@Delete("/items/{itemId}/")
	public Response deleteItem(long itemId);

	@Get("/nameplates/")
	public Response getNameplates();
}
