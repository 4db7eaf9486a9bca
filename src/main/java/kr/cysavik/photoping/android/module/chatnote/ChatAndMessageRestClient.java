/*
 * Declares the chat and message REST endpoints for AndroidAnnotations' @Rest. Every request passes
 * through AuthenticateInterceptor, form bodies are encoded by ExtendedFormHttpMessageConverter,
 * and JSON replies are decoded into Response by ExtendedGsonHttpMessageConverter. Chats are
 * grouped under an idol id, while message lists and messages are keyed by the other user's id.
 * Extending RestClientErrorHandling lets callers install a handler that receives
 * RestClientException instead of having it thrown.
 */
package kr.cysavik.photoping.android.module.chatnote;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Delete;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;

@Rest(rootUrl = "http://api.photoservice.example/kactress",
        converters = {ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class},
        interceptors = {AuthenticateInterceptor.class})
public interface ChatAndMessageRestClient extends RestClientErrorHandling
{
	@Get("/idols/{idolId}/chats/")
	Response getChats(long idolId);

	@Post("/idols/{idolId}/chats/")
	Response postChat(long idolId, MultiValueMap<String, Object> form);

	@Delete("/chats/{chatId}/")
	Response deleteChat(long chatId);

	// chatIds is placed into the query string as a single value; ChatFragment builds it as
	// comma-joined ids.
	@Get("/chats/likes/?chatids={chatIds}")
	Response checkChatLikes(String chatIds);

	// This uses the same path as unLikeChat; the HTTP verb alone picks like (POST) or unlike
	// (DELETE).
	@Post("/chats/{chatId}/like/")
	Response likeChat(long chatId);

	@Delete("/chats/{chatId}/like/")
	Response unLikeChat(long chatId);

	// Report calls return void, so callers learn of a failure only through RestClientException or
	// the installed error handler.
	@Post("/chats/{chatId}/report/")
	void postChatReport(long chatId);

	@Get("/messagelists/")
	Response getMessageLists();

	@Post("/messagelists/{messageListId}/block/")
	Response blockMessageList(long messageListId);

	@Delete("/messagelists/{messageListId}/block/")
	Response deleteBlockMessageList(long messageListId);

	@Delete("/messagelists/{messageListId}/")
	Response deleteMessageList(long messageListId);

	@Post("/users/{userId}/report/")
	void postUserReport(long userId);

	@Get("/messages/{userId}/")
	Response getMessages(long userId);

	@Post("/messages/{userId}/")
	Response postMessage(long userId, MultiValueMap<String, Object> form);

	@Post("/messages/{userId}/read/")
	Response readMessages(long userId);
}
