/*
 * Adds the stored auth token as the X-Auth-Token header to each outgoing Spring REST request, then
 * hands the request on unchanged.
 */
package kr.cysavik.photoping.android.interceptor;

import java.io.IOException;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.CentralRepository_;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Sends the logged-in account's auth token with every request.
 */
public class AuthenticateInterceptor implements ClientHttpRequestInterceptor {

	public static final String HEADER = "X-Auth-Token";

	public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
		// Until the repository has been built the context is null, and requests go out without the
		// header. A logged-out user has no token and sends none either.
		if (CentralRepository.context != null) {
			String authToken = CentralRepository_.getInstance_(CentralRepository.context).getAuthToken();
			if (authToken != null) {
				// set replaces any value already in this header.
				request.getHeaders().set(HEADER, authToken);
			}
		}
		return execution.execute(request, body);
	}
}
