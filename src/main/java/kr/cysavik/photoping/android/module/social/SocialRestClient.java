/*
 * Declares the social REST endpoints (posts, post likes, comments, comment likes, comment reports)
 * from which AndroidAnnotations generates the client; each call is resolved against the rootUrl
 * given in @Rest. Placeholders in braces are filled from the method parameters of the same name,
 * form-bearing calls send their MultiValueMap as the body, and every request passes through the
 * two listed interceptors. Results are parsed into Response by the Gson converter.
 */
package kr.cysavik.photoping.android.module.social;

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

@Rest(rootUrl = "https://www.photoservice.example/kactress",
        converters = {ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class},
        interceptors = {NextRequestKeyInterceptor.class, AuthenticateInterceptor.class})
public interface SocialRestClient extends RestClientErrorHandling
{
	// Exposed so callers can adjust the template, as the fragment does to install its request
	// factory.
	RestTemplate getRestTemplate();

	void setRestTemplate(RestTemplate restTemplate);

	@Get("/socials/{socialId}/commentlikers/?commentid={commentId}")
	Response getCommentLikers(long socialId, long commentId);

	@Get("/socials/{socialId}/likers/")
	Response getLikers(long socialId);

	@Get("/socials/{socialId}/comments/")
	Response getComments(long socialId);

	// targetIds is one comma-separated string of comment ids; the reply lists those the user has
	// liked.
	@Get("/socials/commentlikes/?targetids={targetIds}")
	Response checkCommentLikes(String targetIds);

	@Get("/socials/likes/?socialids={socialIds}")
	Response checkLikes(String socialIds);

	@Get("/socials/?count={count}")
	Response getSocials(int count);

	@Get("/socials/?memberid={memberId}&count={count}")
	Response getSocialsByMemberId(long memberId, int count);

	@Get("/socials/?groupid={groupId}&count={count}")
	Response getSocialsByGroupId(long groupId, int count);

	@Get("/socials/{socialId}/like/")
	Response checkLike(long socialId);

	@Get("/socials/{socialId}")
	Response getSocial(long socialId);

	@Post("/socials/{socialId}/like/")
	Response like(long socialId);

	// Returns void: success is the absence of a RestClientException, and no body is read.
	@Post("/socials/{socialId}/reportcomment/")
	void postSocialCommentReport(long socialId, MultiValueMap<String, Object> form);

	@Post("/socials/{socialId}/commentlike/")
	Response postCommentLike(long socialId, MultiValueMap<String, Object> form);

	@Post("/socials/{socialId}/comments/")
	void postComment(long socialId, MultiValueMap<String, Object> form);

	// A DELETE that carries a form body with the comment id, not a path variable.
	@Delete("/socials/{socialId}/comments/")
	Response deleteComment(long socialId, MultiValueMap<String, Object> form);

	@Delete("/socials/{socialId}/commentlike/")
	Response deleteCommentLike(long socialId, MultiValueMap<String, Object> form);

	@Delete("/socials/{socialId}/like/")
	Response unLike(long socialId);
}
