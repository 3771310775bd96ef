package middleware.media;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A request to a path with its parameters.
 */
public class HttpRequest {

	public enum HttpMethod {
		GET
	}

	protected HttpMethod httpMethod;
	private final String path;
	private final ParameterMap params;

	public HttpRequest(String path, ParameterMap params) {
		this.path = path;
		this.params = params;
	}

	/**
	 * The path followed by the parameters that have a value, as an encoded query:
	 * "/report/?session=a+b&serial=1".
	 */
	public String getPath() {
		StringBuilder query = new StringBuilder(path);
		char separator = '?';
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (param.getValue() != null) {
				query.append(separator).append(encode(param.getKey())).append('=')
						.append(encode(param.getValue()));
				separator = '&';
			}
		}
		return query.toString();
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
