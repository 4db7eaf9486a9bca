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

/**
 * Posting, editing and deleting an item. The form holds title, desc, groupId, memberIds and tags
 * (comma separated), nameplateId, howdy, vote, youtubeUrl, thumbnailUrl and the photo file.
 */
@Rest(rootUrl = "http://api.photoservice.example/kactress",
        converters = {ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class},
        interceptors = {NextRequestKeyInterceptor.class, AuthenticateInterceptor.class})
public interface PostRestClient extends RestClientErrorHandling {

	@Post("/items/")
	public Response postItem(MultiValueMap<String, Object> form);

	@Put("/items/{itemId}/")
	public Response putItem(long itemId, MultiValueMap<String, Object> form);

	@Delete("/items/{itemId}/")
	public Response deleteItem(long itemId);

	// data = List<Resource>
	@Get("/nameplates/")
	public Response getNameplates();
}
