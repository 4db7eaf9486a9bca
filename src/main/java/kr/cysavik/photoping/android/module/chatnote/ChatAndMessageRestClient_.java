/*
 * Implements ChatAndMessageRestClient over a Spring RestTemplate. The constructor adds the form
 * and Gson converters and the authentication interceptor. Each endpoint method delegates to
 * exchange with its path template, HTTP verb, optional form body and one URL variable. exchange
 * joins rootUrl and the path, expands the variable and decodes the reply body as Response. A
 * failure either goes to the RestErrorHandler set through setRestErrorHandler, giving a null
 * result, or propagates as RestClientException when no handler is set.
 */
package kr.cysavik.photoping.android.module.chatnote;

import java.util.ArrayList;
import java.util.HashMap;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class ChatAndMessageRestClient_
    implements ChatAndMessageRestClient
{

    /**
     * Null until setRestErrorHandler is called; while it is null, exchange rethrows.
     */
    private RestErrorHandler restErrorHandler;
    private String rootUrl = "http://api.photoservice.example/kactress";
    private RestTemplate restTemplate = new RestTemplate();

    public ChatAndMessageRestClient_() {
        restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
        // A fresh list is installed first so the add below has a list to append to.
        restTemplate.setInterceptors(new ArrayList());
        restTemplate.getInterceptors().add(new AuthenticateInterceptor());
    }

    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    private Response exchange(String path, HttpMethod method, Object body, String name, Object value) {
        // Only one URL variable is carried per call. For example, getChats(7) expands
        // "/idols/{idolId}/chats/" to "/idols/7/chats/".
        HashMap urlVariables = new HashMap();
        urlVariables.put(name, value);
        try {
            // Without a body a null entity is passed, so GET requests and bodyless POST or DELETE
            // requests carry no content.
            HttpEntity<Object> requestEntity = body == null ? null : new HttpEntity<Object>(body);
            return ((Response) restTemplate.exchange(rootUrl.concat(path), method, requestEntity, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                // With a handler installed, the caller gets null instead of an exception, so a
                // null result can mean a failed request.
                return null;
            }
            throw e;
        }
    }

    public Response getChats(long idolId) {
        return exchange("/idols/{idolId}/chats/", HttpMethod.GET, null, "idolId", idolId);
    }

    public Response postChat(long idolId, MultiValueMap<String, Object> formData) {
        return exchange("/idols/{idolId}/chats/", HttpMethod.POST, formData, "idolId", idolId);
    }

    public Response deleteChat(long chatId) {
        return exchange("/chats/{chatId}/", HttpMethod.DELETE, null, "chatId", chatId);
    }

    public Response checkChatLikes(String chatIds) {
        // The query placeholder is expanded like a path variable, so passing "3,5,9" puts that
        // list into the chatids query parameter.
        return exchange("/chats/likes/?chatids={chatIds}", HttpMethod.GET, null, "chatIds", chatIds);
    }

    public Response likeChat(long chatId) {
        return exchange("/chats/{chatId}/like/", HttpMethod.POST, null, "chatId", chatId);
    }

    public Response unLikeChat(long chatId) {
        return exchange("/chats/{chatId}/like/", HttpMethod.DELETE, null, "chatId", chatId);
    }

    public void postChatReport(long chatId) {
        // The Response is discarded, so a failure handed to restErrorHandler leaves the caller
        // with no sign of it.
        exchange("/chats/{chatId}/report/", HttpMethod.POST, null, "chatId", chatId);
    }

    public Response getMessageLists() {
        return exchange("/messagelists/", HttpMethod.GET, null, "", "");
    }

    public Response blockMessageList(long messageListId) {
        return exchange("/messagelists/{messageListId}/block/", HttpMethod.POST, null, "messageListId", messageListId);
    }

    public Response deleteBlockMessageList(long messageListId) {
        return exchange("/messagelists/{messageListId}/block/", HttpMethod.DELETE, null, "messageListId", messageListId);
    }

    public Response deleteMessageList(long messageListId) {
        return exchange("/messagelists/{messageListId}/", HttpMethod.DELETE, null, "messageListId", messageListId);
    }

    public void postUserReport(long userId) {
        exchange("/users/{userId}/report/", HttpMethod.POST, null, "userId", userId);
    }

    public Response getMessages(long userId) {
        return exchange("/messages/{userId}/", HttpMethod.GET, null, "userId", userId);
    }

    public Response postMessage(long userId, MultiValueMap<String, Object> formData) {
        return exchange("/messages/{userId}/", HttpMethod.POST, formData, "userId", userId);
    }

    public Response readMessages(long userId) {
        return exchange("/messages/{userId}/read/", HttpMethod.POST, null, "userId", userId);
    }

}
