/*
 * Builds and sends HTTP requests for an item's comments, likes, likers and reports, and returns
 * the server's reply as a Response. Each method fills a map of URI template variables, appends a
 * path template to rootUrl and calls RestTemplate.exchange with an HTTP method, an optional form
 * body and an expected reply type. A RestClientException goes to the RestErrorHandler when one has
 * been set, and the method then returns null, or returns normally if it is void. With no handler
 * the exception is rethrown. The constructor sets up converters and interceptors, and
 * setRestTemplate replaces all of that setup at once.
 */
package kr.cysavik.photoping.android.module.media;

import java.util.ArrayList;
import java.util.HashMap;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class IdolMediaRestClient_
        implements IdolMediaRestClient
{

    /**
     * Null until setRestErrorHandler is called, and it stays null if null is passed. While it is
     * null, every request failure propagates to the caller.
     */
    private RestErrorHandler restErrorHandler;
    /**
     * Each path template begins with "/" and is joined by plain concatenation, so a base ending in
     * "/" would produce "//" in every URL.
     */
    private String rootUrl = "https://www.app-server.example/app";
    private RestTemplate restTemplate = new RestTemplate();

    public IdolMediaRestClient_() {
        // A new RestTemplate has no converters, so these are the only ones, consulted in list
        // order.
        restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
        // Installs a fresh mutable list so the two adds below succeed. Interceptors run in list
        // order, so the request-key interceptor sees each request before the authentication one.
        restTemplate.setInterceptors(new ArrayList());
        restTemplate.getInterceptors().add(new NextRequestKeyInterceptor());
        restTemplate.getInterceptors().add(new AuthenticateInterceptor());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * The replacement is used as given, so the converters and interceptors added in the
     * constructor are lost unless the new template carries its own.
     */
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    /**
     * Call this before issuing requests if failures should produce a null result instead of an
     * exception.
     */
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    public Response getComments(long itemId) {
        HashMap urlVariables = new HashMap();
        // Spring expands "{itemId}" by name from this map, using the boxed value's text. For
        // example, itemId 42 yields ".../items/42/comments/".
        urlVariables.put("itemId", itemId);
        Response _result;
        try {
            // A null request entity means a bodiless GET, and headers come only from the
            // interceptors. The reply body is converted to Response by the first converter that
            // can read it.
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/items/{itemId}/comments/"), HttpMethod.GET, null, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            // The handler only observes the failure. The method still returns null, so callers
            // that set a handler must null-check the result.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response getCommentLikers(long itemId, long commentId) {
        HashMap urlVariables = new HashMap();
        urlVariables.put("itemId", itemId);
        urlVariables.put("commentId", commentId);
        Response _result;
        try {
            // Both values fill the template, one in the path and one in the query. For example,
            // itemId 7 and commentId 3 give ".../items/7/commentlikers/?commentid=3".
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/items/{itemId}/commentlikers/?commentid={commentId}"), HttpMethod.GET, null, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response getLikers(long itemId) {
        HashMap urlVariables = new HashMap();
        urlVariables.put("itemId", itemId);
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/items/{itemId}/likers/"), HttpMethod.GET, null, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response checkCommentLikes(String targetIds) {
        HashMap urlVariables = new HashMap();
        // Only one string is passed, so several ids must already be joined into it by the caller
        // before it fills the targetids query parameter.
        urlVariables.put("targetIds", targetIds);
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/items/commentlikes/?targetids={targetIds}"), HttpMethod.GET, null, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response getLike(long itemId) {
        HashMap urlVariables = new HashMap();
        urlVariables.put("itemId", itemId);
        Response _result;
        try {
            // The same "/like/" path serves three methods. GET here reads the like, postLike uses
            // POST and deleteLike uses DELETE.
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/items/{itemId}/like/"), HttpMethod.GET, null, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response getItem(long itemId) {
        HashMap urlVariables = new HashMap();
        urlVariables.put("itemId", itemId);
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/items/{itemId}/"), HttpMethod.GET, null, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response postLike(long itemId) {
        HashMap urlVariables = new HashMap();
        urlVariables.put("itemId", itemId);
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/items/{itemId}/like/"), HttpMethod.POST, null, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response postCommentLike(long itemId, MultiValueMap<String, Object> formData) {
        // The HttpEntity has no explicit headers, so RestTemplate writes the map with the first
        // registered converter that accepts it. The converter order set in the constructor
        // therefore decides how the form is encoded.
        HttpEntity<MultiValueMap<String, Object>> body = new HttpEntity<MultiValueMap<String, Object>>(formData);
        HashMap urlVariables = new HashMap();
        urlVariables.put("itemId", itemId);
        Response _result;
        try {
            // POST and DELETE on this same path differ only in HTTP method; formData supplies the
            // details.
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/items/{itemId}/commentlike/"), HttpMethod.POST, body, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public void postItemCommentReport(long itemId, MultiValueMap<String, Object> formData) {
        HttpEntity<MultiValueMap<String, Object>> body = new HttpEntity<MultiValueMap<String, Object>>(formData);
        HashMap urlVariables = new HashMap();
        urlVariables.put("itemId", itemId);
        try {
            // A null reply type means the response body is not read. After a handled failure the
            // method returns normally, so the caller cannot tell that from success.
            restTemplate.exchange(rootUrl.concat("/items/{itemId}/reportcomment/"), HttpMethod.POST, body, null, urlVariables);
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
    }

    public void postItemReport(long itemId) {
        HashMap urlVariables = new HashMap();
        urlVariables.put("itemId", itemId);
        try {
            // Sends neither a body nor an expected reply type; the item id in the path is the
            // whole request.
            restTemplate.exchange(rootUrl.concat("/items/{itemId}/report/"), HttpMethod.POST, null, null, urlVariables);
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
    }

    public void postComment(long itemId, MultiValueMap<String, Object> formData) {
        HttpEntity<MultiValueMap<String, Object>> body = new HttpEntity<MultiValueMap<String, Object>>(formData);
        HashMap urlVariables = new HashMap();
        urlVariables.put("itemId", itemId);
        try {
            // This path is the same one getComments reads with GET; here a POST with the form body
            // adds to it.
            restTemplate.exchange(rootUrl.concat("/items/{itemId}/comments/"), HttpMethod.POST, body, null, urlVariables);
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
    }

    public Response deleteCommentLike(long itemId, MultiValueMap<String, Object> formData) {
        HttpEntity<MultiValueMap<String, Object>> body = new HttpEntity<MultiValueMap<String, Object>>(formData);
        HashMap urlVariables = new HashMap();
        urlVariables.put("itemId", itemId);
        Response _result;
        try {
            // This DELETE carries a form body, unlike deleteLike. Which like to remove comes from
            // formData, not from the URL.
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/items/{itemId}/commentlike/"), HttpMethod.DELETE, body, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response deleteComment(long itemId, MultiValueMap<String, Object> formData) {
        HttpEntity<MultiValueMap<String, Object>> body = new HttpEntity<MultiValueMap<String, Object>>(formData);
        HashMap urlVariables = new HashMap();
        urlVariables.put("itemId", itemId);
        Response _result;
        try {
            // The path names only the item's comment list, so the comment to delete must be
            // identified in formData.
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/items/{itemId}/comments/"), HttpMethod.DELETE, body, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response deleteLike(long itemId) {
        HashMap urlVariables = new HashMap();
        urlVariables.put("itemId", itemId);
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/items/{itemId}/like/"), HttpMethod.DELETE, null, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

}
