package qmjx.bingde.com.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the query parameters of a URL.
 */
public class CRequest {

    /**
     * Returns the name/value pairs after "?", e.g. "http://a/b?pid=7&x=1" gives {pid=7, x=1}. A
     * URL without a query gives an empty map; a name without "=" maps to "".
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> mapRequest = new HashMap<>();
        int index = url.indexOf('?');
        if (index < 0) {
            return mapRequest;
        }
        String query = url.substring(index + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                mapRequest.put(pair, "");
            } else {
                mapRequest.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return mapRequest;
    }
}
