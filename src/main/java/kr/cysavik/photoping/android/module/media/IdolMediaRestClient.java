/*
 * Declares the REST calls for an item's comments, likes, likers and reports; AndroidAnnotations
 * generates the client from these annotations. Every call is sent through the form and Gson
 * converters and both interceptors. Most calls return the app's Response wrapper, while the report
 * and comment posts return nothing. Path variables such as {itemId} are filled from the parameter
 * of the same name.
 */
package kr.cysavik.photoping.android.module.media;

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
import org.springframework.web.client.RestTemplate;

@Rest(rootUrl = "https://www.app-server.example/app", converters = {ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class}, interceptors = {NextRequestKeyInterceptor.class, AuthenticateInterceptor.class})
public interface IdolMediaRestClient extends RestClientErrorHandling {

	// Exposed so callers can change the template's request factory, as IdolMediaFragment does.
	RestTemplate getRestTemplate();

	void setRestTemplate(RestTemplate restTemplate);

	@Get("/items/{itemId}/comments/")
	Response getComments(long itemId);

	@Get("/items/{itemId}/commentlikers/?commentid={commentId}")
	Response getCommentLikers(long itemId, long commentId);

	@Get("/items/{itemId}/likers/")
	Response getLikers(long itemId);

	// targetIds is a comma-separated list of comment ids, sent as one query value.
	@Get("/items/commentlikes/?targetids={targetIds}")
	Response checkCommentLikes(String targetIds);

	@Get("/items/{itemId}/like/")
	Response getLike(long itemId);

	@Get("/items/{itemId}/")
	Response getItem(long itemId);

	@Post("/items/{itemId}/like/")
	Response postLike(long itemId);

	@Post("/items/{itemId}/commentlike/")
	Response postCommentLike(long itemId, MultiValueMap<String, Object> formData);

	// This DELETE and deleteComment send a form body holding commentId. That only works with a
	// request factory that opens output for DELETE.
	@Delete("/items/{itemId}/commentlike/")
	Response deleteCommentLike(long itemId, MultiValueMap<String, Object> formData);

	@Delete("/items/{itemId}/comments/")
	Response deleteComment(long itemId, MultiValueMap<String, Object> formData);

	@Delete("/items/{itemId}/like/")
	Response deleteLike(long itemId);

	// The form carries the reported comment's commentId.
	@Post("/items/{itemId}/reportcomment/")
	void postItemCommentReport(long itemId, MultiValueMap<String, Object> formData);

	@Post("/items/{itemId}/report/")
	void postItemReport(long itemId);

	@Post("/items/{itemId}/comments/")
	void postComment(long itemId, MultiValueMap<String, Object> formData);
}
