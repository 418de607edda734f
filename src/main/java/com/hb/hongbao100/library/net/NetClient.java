/*
 * Starts every request. get() and newBuilder() make a Builder that collects the url and form
 * parameters, and build() hands them to RequestCall, which does the sending. The boolean given to
 * Builder picks POST when true.
 */
package com.hb.hongbao100.library.net;

import com.hb.hongbao100.library.net.logging.Preconditions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entry of the network layer: get() builds a GET (params go to the query), newBuilder() a form
 * POST. build() gives the request handle, whose execute(callback) runs it off the main thread.
 */
public class NetClient {

    public static Builder get() {
        return new Builder(false);
    }

    public static Builder newBuilder() {
        return new Builder(true);
    }

    public static class Builder {
        private final boolean post;
        private String url;
        /**
         * The LinkedHashMap keeps parameters in addParam order for the encoded form; adding a key
         * again replaces its value in place.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        Builder(boolean post) {
            this.post = post;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public RequestCall build() {
            if (url == null) {
                Preconditions.fail("url can not be null.");
            }
            // The map is handed over as is, not copied, so addParam after build() still changes
            // what that RequestCall sends.
            return new RequestCall(url, post, params);
        }
    }
}
