package cn.bravoto.framework.httputil.Intercepter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request again, up to maxRetry more times, while it fails: an I/O error or a reply that is
 * not 2xx. The last reply or error is what the caller gets.
 */
public class RetryIntercepter implements Interceptor {
    private final int maxRetry;

    public RetryIntercepter(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        for (int retryNum = 0; ; retryNum++) {
            try {
                Response response = chain.proceed(request);
                if (response.isSuccessful() || retryNum >= maxRetry) {
                    return response;
                }
                response.close();
            } catch (IOException e) {
                if (retryNum >= maxRetry) {
                    throw e;
                }
            }
        }
    }
}
