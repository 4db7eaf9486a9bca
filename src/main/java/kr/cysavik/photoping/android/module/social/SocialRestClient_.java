/*
 * Implements SocialRestClient as blocking HTTP calls against a fixed root URL, with one method per
 * endpoint under /socials. Each method puts its arguments into a map keyed by name and appends a
 * URI template to rootUrl. RestTemplate.exchange then fills in the placeholders, sends the request
 * through the two interceptors and converts the body with the converters set up in the
 * constructor. All methods share one failure rule: with a RestErrorHandler set, the handler gets
 * the RestClientException and the method returns null (or simply returns, for void calls); without
 * one, the exception propagates. exchange holds the calling thread for the whole round trip.
 */
package kr.cysavik.photoping.android.module.social;

import java.util.ArrayList;
import java.util.HashMap;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class SocialRestClient_
    implements SocialRestClient
{
    /**
     * Shared by every endpoint method; the constructor fills its converter and interceptor lists,
     * so all calls go through the same chain.
     */
    private RestTemplate restTemplate;
    /**
     * Null until setRestErrorHandler is called; while it is null, every RestClientException is
     * rethrown to the caller.
     */
    private RestErrorHandler restErrorHandler;
    /**
     * Prefix of every request URL, set only in the constructor. It has no trailing slash and each
     * template starts with '/', so concat gives a single separator: getLikers(7) requests rootUrl
     * + "/socials/7/likers/".
     */
    private String rootUrl;

    public SocialRestClient_() {
        restTemplate = new RestTemplate();
        rootUrl = "https://www.photoservice.example/kactress";
        // A new RestTemplate has no converters, so these two are the only ones. RestTemplate uses
        // the first converter that accepts a type.
        restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
        // setInterceptors with a fresh list discards any interceptors the template already had, so
        // the two added next form the full chain. RestTemplate runs them in list order on every
        // request, NextRequestKeyInterceptor before AuthenticateInterceptor.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new NextRequestKeyInterceptor());
        restTemplate.getInterceptors().add(new AuthenticateInterceptor());
    }

    /**
     * Exposes the live template, so changes to its converters or interceptors affect every later
     * call made by this client.
     */
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * Takes effect on the next call; the converters and interceptors added in the constructor are
     * not carried over to the new template.
     */
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }


    /**
     * Passing null restores the rethrow behaviour; the handler is read at the moment of each
     * failure, not fixed when a call starts.
     */
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * Concat with '/' to the "rootUrl" of @Rest when you set "rootUrl"<br/>
     <br/>Get likers of a comment
     */
    public Response getCommentLikers(long socialId, long commentId) {
        // Stays null when the exchange fails and the error handler absorbs the exception, so
        // callers of every Response method must expect null as well as a Response.
        Response _result = null;
        // Keys must match the {name} placeholders exactly; a placeholder with no matching key
        // makes template expansion fail before any request is sent.
        HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("socialId", socialId);
        _urlVariables.put("commentId", commentId);
        try {
            // With socialId 5 and commentId 9 this sends GET rootUrl +
            // "/socials/5/commentlikers/?commentid=9". The null request entity means no body is
            // sent, and getBody() returns the reply converted to Response by whichever registered
            // converter can read that type.
            _result = restTemplate.exchange(rootUrl.concat("/socials/{socialId}/commentlikers/?commentid={commentId}"), HttpMethod.GET, null, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            // On the handler path the catch ends normally, so control reaches the return with
            // _result still null; otherwise the original exception is rethrown unchanged.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    /**
     * GET on /socials/{socialId}/likers/ with no body; same null-on-handled-failure rule as
     * getCommentLikers.
     */
    public Response getLikers(long socialId) {
        Response _result = null;
        HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("socialId", socialId);
        try {
            _result = restTemplate.exchange(rootUrl.concat("/socials/{socialId}/likers/"), HttpMethod.GET, null, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    /**
     * Concat with '/' to the "rootUrl" of @Rest when you set "rootUrl"<br/>
     <br/>Get Comments
     */
    public Response getComments(long socialId) {
        Response _result = null;
        HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("socialId", socialId);
        try {
            // Same path that postComment and deleteComment use; only the HTTP method decides
            // whether comments are listed, added or removed.
            _result = restTemplate.exchange(rootUrl.concat("/socials/{socialId}/comments/"), HttpMethod.GET, null, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    /**
     * Concat with '/' to the "rootUrl" of @Rest when you set "rootUrl"<br/>
     <br/>Get SocialPhoto Comment Check Likes
     */
    public Response checkCommentLikes(String targetIds) {
        Response _result = null;
        HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        // targetIds fills one query value as a single string; joining several ids into it is left
        // to the caller.
        _urlVariables.put("targetIds", targetIds);
        try {
            _result = restTemplate.exchange(rootUrl.concat("/socials/commentlikes/?targetids={targetIds}"), HttpMethod.GET, null, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    /**
     * Concat with '/' to the "rootUrl" of @Rest when you set "rootUrl"<br/>
     <br/>Get SocialPhoto Check Likes
     */
    public Response checkLikes(String socialIds) {
        Response _result = null;
        HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        // As in checkCommentLikes, the ids arrive already joined in one string and fill a single
        // query parameter.
        _urlVariables.put("socialIds", socialIds);
        try {
            _result = restTemplate.exchange(rootUrl.concat("/socials/likes/?socialids={socialIds}"), HttpMethod.GET, null, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    /**
     * Concat with '/' to the "rootUrl" of @Rest when you set "rootUrl"<br/>
     <br/>Get SocialPhotos<br/>
     * @param count Number of Objects
     */
    public Response getSocials(int count) {
        Response _result = null;
        HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        // count is boxed to Integer and written in decimal, so getSocials(20) requests rootUrl +
        // "/socials/?count=20".
        _urlVariables.put("count", count);
        try {
            _result = restTemplate.exchange(rootUrl.concat("/socials/?count={count}"), HttpMethod.GET, null, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    /**
     * Lists socials filtered by member: getSocialsByMemberId(3, 10) requests rootUrl +
     * "/socials/?memberid=3&count=10". The order of the puts below doesn't matter, because
     * placeholders are looked up by name.
     */
    public Response getSocialsByMemberId(long memberId, int count) {
        Response _result = null;
        HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("count", count);
        _urlVariables.put("memberId", memberId);
        try {
            _result = restTemplate.exchange(rootUrl.concat("/socials/?memberid={memberId}&count={count}"), HttpMethod.GET, null, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    /**
     * Concat with '/' to the "rootUrl" of @Rest when you set "rootUrl"<br/>
     <br/>Get SocialPhotos by GroupId<br/>
     * @param count Number of Objects
     * @param groupId GroupId
     */
    public Response getSocialsByGroupId(long groupId, int count) {
        Response _result = null;
        HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("groupId", groupId);
        _urlVariables.put("count", count);
        try {
            // Differs from getSocialsByMemberId only in the filter parameter, groupid instead of
            // memberid.
            _result = restTemplate.exchange(rootUrl.concat("/socials/?groupid={groupId}&count={count}"), HttpMethod.GET, null, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    /**
     * Concat with '/' to the "rootUrl" of @Rest when you set "rootUrl"<br/>
     <br/>Get SocialPhoto Check Like
     */
    public Response checkLike(long socialId) {
        Response _result = null;
        HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("socialId", socialId);
        try {
            // GET on the same /like/ path that like and unLike use with POST and DELETE, so the
            // method alone decides whether a like is read, added or removed.
            _result = restTemplate.exchange(rootUrl.concat("/socials/{socialId}/like/"), HttpMethod.GET, null, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    /**
     * Concat with '/' to the "rootUrl" of @Rest when you set "rootUrl"<br/>
     <br/>Get SocialPhoto by SocialPhotoId<br/>
     * @param socialId REST의 ID
     */
    public Response getSocial(long socialId) {
        Response _result = null;
        HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("socialId", socialId);
        try {
            // Unlike the other /socials/{socialId} paths here, this template has no trailing
            // slash, and the request goes out exactly as written.
            _result = restTemplate.exchange(rootUrl.concat("/socials/{socialId}"), HttpMethod.GET, null, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    /**
     * Concat with '/' to the "rootUrl" of @Rest when you set "rootUrl"<br/>
     <br/>Post like on socialPhoto
     */
    public Response like(long socialId) {
        Response _result = null;
        HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("socialId", socialId);
        try {
            // POST with a null entity, so no body is sent; the reply is still read as Response.
            _result = restTemplate.exchange(rootUrl.concat("/socials/{socialId}/like/"), HttpMethod.POST, null, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    /**
     * Concat with '/' to the "rootUrl" of @Rest when you set "rootUrl"<br/>
     <br/>Comment 신고
     */
    public void postSocialCommentReport(long socialId, MultiValueMap<String, Object> form) {
        // The form map becomes the request body with no headers set, so the content type comes
        // from the converter that writes the MultiValueMap.
        HttpEntity<MultiValueMap<String, Object>> _bodyEntity = new HttpEntity<MultiValueMap<String, Object>>(form);
        HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("socialId", socialId);
        try {
            // The result of exchange is discarded, so the caller learns only of failures, through
            // the catch below.
            restTemplate.exchange(rootUrl.concat("/socials/{socialId}/reportcomment/"), HttpMethod.POST, _bodyEntity, null, _urlVariables);
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
    }

    /**
     * Concat with '/' to the "rootUrl" of @Rest when you set "rootUrl"<br/>
     <br/>Post like on comment
     */
    public Response postCommentLike(long socialId, MultiValueMap<String, Object> form) {
        Response _result = null;
        HttpEntity<MultiValueMap<String, Object>> _bodyEntity = new HttpEntity<MultiValueMap<String, Object>>(form);
        HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("socialId", socialId);
        try {
            // Same form body handling as postSocialCommentReport, but the reply is read as
            // Response. The URL carries only socialId, so the comment is identified by whatever
            // fields the caller puts in form.
            _result = restTemplate.exchange(rootUrl.concat("/socials/{socialId}/commentlike/"), HttpMethod.POST, _bodyEntity, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    /**
     * Concat with '/' to the "rootUrl" of @Rest when you set "rootUrl"<br/>
     <br/>Post comment
     */
    public void postComment(long socialId, MultiValueMap<String, Object> form) {
        HttpEntity<MultiValueMap<String, Object>> _bodyEntity = new HttpEntity<MultiValueMap<String, Object>>(form);
        HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("socialId", socialId);
        try {
            // Posts to the comments collection; nothing from the reply is returned to the caller.
            restTemplate.exchange(rootUrl.concat("/socials/{socialId}/comments/"), HttpMethod.POST, _bodyEntity, null, _urlVariables);
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
    }

    /**
     * Concat with '/' to the "rootUrl" of @Rest when you set "rootUrl"<br/>
     <br/>Comment 삭제
     */
    public Response deleteComment(long socialId, MultiValueMap<String, Object> form) {
        Response _result = null;
        HttpEntity<MultiValueMap<String, Object>> _bodyEntity = new HttpEntity<MultiValueMap<String, Object>>(form);
        HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("socialId", socialId);
        try {
            // A DELETE that carries the form as its request body; which comment to remove is taken
            // from form, not from the URL.
            _result = restTemplate.exchange(rootUrl.concat("/socials/{socialId}/comments/"), HttpMethod.DELETE, _bodyEntity, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    /**
     * Concat with '/' to the "rootUrl" of @Rest when you set "rootUrl"<br/>
     <br/>Delete like on comment
     */
    public Response deleteCommentLike(long socialId, MultiValueMap<String, Object> form) {
        Response _result = null;
        HttpEntity<MultiValueMap<String, Object>> _bodyEntity = new HttpEntity<MultiValueMap<String, Object>>(form);
        HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("socialId", socialId);
        try {
            // Mirror of postCommentLike: same path and form body, with DELETE instead of POST.
            _result = restTemplate.exchange(rootUrl.concat("/socials/{socialId}/commentlike/"), HttpMethod.DELETE, _bodyEntity, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    /**
     * Concat with '/' to the "rootUrl" of @Rest when you set "rootUrl"<br/>
     <br/>Delete like on socialPhoto
     */
    public Response unLike(long socialId) {
        Response _result = null;
        HashMap<String, Object> _urlVariables = new HashMap<String, Object>();
        _urlVariables.put("socialId", socialId);
        try {
            // DELETE with no body on the /like/ path; it undoes like for the same socialId.
            _result = restTemplate.exchange(rootUrl.concat("/socials/{socialId}/like/"), HttpMethod.DELETE, null, Response.class, _urlVariables).getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

}
