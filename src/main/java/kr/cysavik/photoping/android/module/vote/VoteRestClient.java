/*
 * Declares the four vote calls: list the open votes, and create, replace or delete the user's
 * entry in one vote. The three entry calls use the same path and differ only by HTTP method, with
 * the vote id filled into {voteId}. VoteRestClient_ implements this interface.
 */
package kr.cysavik.photoping.android.module.vote;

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

/** Votes are IdolGroups whose members are the entries (id = writer); entry calls act on the user's own entry. */
@Rest(rootUrl = "http://api.photoservice.example/kactress",
        converters = {ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class},
        interceptors = {NextRequestKeyInterceptor.class, AuthenticateInterceptor.class})
public interface VoteRestClient extends RestClientErrorHandling {

	@Get("/votes/")
	public Response getVotes();

	// The form carries the entry photo; PUT on the same path replaces it.
	@Post("/votes/{voteId}/entry/")
	public Response postVote(long voteId, MultiValueMap<String, Object> form);

	@Put("/votes/{voteId}/entry/")
	public Response putVote(long voteId, MultiValueMap<String, Object> form);

	@Delete("/votes/{voteId}/entry/")
	public Response deleteVote(long voteId);
}
