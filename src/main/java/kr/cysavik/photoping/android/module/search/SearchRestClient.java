/*
 * Declares two paged item searches, one by keyword and one by search-info id, each sent as a GET
 * with a page size and the key of the page to fetch. Requests pass NextRequestKeyInterceptor
 * before AuthenticateInterceptor.
 */
package kr.cysavik.photoping.android.module.search;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.http.client.NextRequestKeyInterceptor;

/** Item search, paged by the answer's nextRequestKey (null: last page). */
@Rest(rootUrl = "http://api.photoservice.example/kactress",
        converters = {ExtendedFormHttpMessageConverter.class, ExtendedGsonHttpMessageConverter.class},
        interceptors = {NextRequestKeyInterceptor.class, AuthenticateInterceptor.class})
public interface SearchRestClient extends RestClientErrorHandling {

	// The query names are lowercase while the placeholders are camelCase; only the placeholders
	// must match the method's parameter names.
	@Get("/search/items/?keyword={keyword}&count={count}&nextrequestkey={nextRequestKey}")
	public Response getSearch(String keyword, int count, String nextRequestKey);

	@Get("/search/items/?searchinfoid={searchInfoId}&count={count}&nextrequestkey={nextRequestKey}")
	public Response getSearchByInfo(long searchInfoId, int count, String nextRequestKey);
}
