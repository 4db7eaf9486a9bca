/*
 * Part of the API server stand-in (see StubServer): one request, with its path variables, query,
 * form or multipart fields, files and the account its auth token belongs to.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Error;
import kr.cysavik.photoping.android.model.Response;

public final class Req {

    Map<String, String> pathVariables = new HashMap<String, String>();
    private final Map<String, String> query = new HashMap<String, String>();
    private final Map<String, String> form = new HashMap<String, String>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final HttpExchange exchange;
    private final StubState state;

    Req(HttpExchange exchange, StubState state) throws IOException {
        this.exchange = exchange;
        this.state = state;
        parsePairs(exchange.getRequestURI().getRawQuery(), query);
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9));
        } else if (body.length > 0) {
            parsePairs(new String(body, StandardCharsets.UTF_8), form);
        }
    }

    public static Response ok(Object data) {
        return ok(data, null);
    }

    public static Response ok(Object data, String nextRequestKey) {
        Response response = new Response();
        response.setData(data == null ? null : StubServer.GSON.toJsonTree(data));
        response.setNextRequestKey(nextRequestKey);
        return response;
    }

    public static Response error(int code, String message) {
        Error error = new Error();
        error.setCode(code);
        error.setMessage(message);
        Response response = new Response();
        response.setError(error);
        return response;
    }

    public String path(String name) {
        return pathVariables.get(name);
    }

    public long pathLong(String name) {
        return Long.parseLong(path(name));
    }

    public String query(String name) {
        return query.get(name);
    }

    /** The query value as a long, or the default when it is missing or empty. */
    public long queryLong(String name, long defaultValue) {
        String value = query(name);
        return value == null || value.isEmpty() ? defaultValue : Long.parseLong(value);
    }

    public String form(String name) {
        return form.get(name);
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String host() {
        String host = header("Host");
        return host == null ? "" : host.replaceAll(":\\d+$", "");
    }

    /** The account that the request's auth token belongs to, or null. */
    public Account user() {
        Long accountId = state.tokens.get(header("X-Auth-Token"));
        return accountId == null ? null : state.accounts.get(accountId);
    }

    private static void parsePairs(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            int nameStart = headers.indexOf("name=\"") + 6;
            String name = headers.substring(nameStart, headers.indexOf('"', nameStart));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name, bytes);
            } else {
                form.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
