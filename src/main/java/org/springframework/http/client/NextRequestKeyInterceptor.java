package org.springframework.http.client;

import java.io.IOException;

import org.springframework.http.HttpRequest;

/**
 * Sends the key of the list that a request continues (the nextRequestKey of the list's previous
 * answer), so that the server pages the same list. A caller sets it on its own thread just before
 * the call; it is used by that one request.
 */
public class NextRequestKeyInterceptor implements ClientHttpRequestInterceptor {

	public static final String HEADER = "Next-Request-Key";

	private static final ThreadLocal<String> nextRequestKey = new ThreadLocal<String>();

	public static void setNextRequestKey(String key) {
		nextRequestKey.set(key);
	}

	public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
		String key = nextRequestKey.get();
		nextRequestKey.remove();
		if (key != null) {
			request.getHeaders().set(HEADER, key);
		}
		return execution.execute(request, body);
	}
}
