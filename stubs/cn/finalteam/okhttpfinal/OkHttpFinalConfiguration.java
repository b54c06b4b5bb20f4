// Stand-in for the OkHttpFinal library (cn.finalteam.okhttpfinal): client settings, built into an OkHttp 3 client.
package cn.finalteam.okhttpfinal;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpFinalConfiguration {
    private final long timeout;

    private OkHttpFinalConfiguration(Builder builder) {
        timeout = builder.timeout;
    }

    OkHttpClient createClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public static class Builder {
        /**
         * This Builder has no setters, so every client keeps 30-second connect, read and write
         * timeouts.
         */
        private long timeout = 30000L;

        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration(this);
        }
    }
}
