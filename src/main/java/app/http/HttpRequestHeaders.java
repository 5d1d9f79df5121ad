/*
 * Holds a request's headers, path, body and a secret, with getters for three named headers.
 */
package app.http;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestHeaders {
        public Map<String, String> headers = new HashMap<>();
        public String requestPath;
        public String requestBody;
        public char[] secret;

        public int getContentLength() {
            // Absent header gives -1; a non-numeric value throws NumberFormatException. HashMap
            // keys are case-sensitive, so a lowercase key is not found.
            String contentLength = headers.get("Content-Length");
            if (contentLength == null) {
                return -1;
            }
            return Integer.parseInt(contentLength);
        }

        public String getDeviceId() {
            return headers.get("Device-ID");
        }

        public String getUserAgent() {
            return headers.get("User-Agent");
        }
    }
