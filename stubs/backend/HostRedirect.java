/*
 * The setting that points the app's hosts at the backend stand-in (BackendServer) on this machine.
 * While the system property "backend.url" holds a loopback address such as http://127.0.0.1:8080,
 * every request is sent there with its path and query kept (the original host travels in the
 * X-Forwarded-Host header); while it is unset, nothing changes.
 *   - OkHttp (the app's Retrofit client): this Interceptor, e.g. via HostRedirect.client().
 *   - java.net.URL connections (the speed test opens its https URLs with URL.openConnection):
 *     installUrlHandler(), a URLStreamHandlerFactory installed once per JVM.
 */
package backend;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.HttpURLConnection;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HostRedirect implements Interceptor {

    public static final String URL_PROPERTY = "backend.url";
    public static final String ORIGINAL_HOST_HEADER = "X-Forwarded-Host";

    private static boolean urlHandlerInstalled;

    /** A client like OkHttp's default one, with this interceptor added. */
    public static OkHttpClient client() {
        return new OkHttpClient.Builder().addInterceptor(new HostRedirect()).build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl target = target();
        if (target == null) {
            return chain.proceed(request);
        }
        HttpUrl original = request.url();
        HttpUrl redirected = original.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder()
                .url(redirected)
                .header(ORIGINAL_HOST_HEADER, original.host())
                .build());
    }

    /** The stand-in's address from the setting, or null when the setting is unset. */
    static HttpUrl target() throws IOException {
        String value = System.getProperty(URL_PROPERTY);
        if (value == null || value.isBlank()) {
            return null;
        }
        HttpUrl url = HttpUrl.parse(value.trim());
        if (url == null || !isLoopback(url.host())) {
            throw new IOException(URL_PROPERTY + " must be a loopback http address, not " + value);
        }
        return url;
    }

    static boolean isLoopback(String host) {
        return host.equals("localhost") || host.startsWith("127.") || host.equals("::1") || host.equals("[::1]");
    }

    /**
     * Installs, once per JVM, a URLStreamHandlerFactory whose http and https handlers send
     * connections to the stand-in while the setting is set (an https URL then gives a
     * javax.net.ssl.HttpsURLConnection over plain http to 127.0.0.1), and otherwise open them as
     * the JDK would. Returns false when another factory was installed first.
     */
    public static synchronized boolean installUrlHandler() {
        if (urlHandlerInstalled) {
            return true;
        }
        try {
            // URLs made before the factory keep the JDK's own handlers; new URLs made relative to
            // them use those handlers too.
            URL plainContext = new URL("http://127.0.0.1/");
            URL secureContext = new URL("https://127.0.0.1/");
            URL.setURLStreamHandlerFactory(protocol -> {
                if (protocol.equalsIgnoreCase("https")) {
                    return new Handler(secureContext, plainContext, true);
                }
                if (protocol.equalsIgnoreCase("http")) {
                    return new Handler(plainContext, plainContext, false);
                }
                return null;
            });
            urlHandlerInstalled = true;
        } catch (Error | IOException e) {
            return false;
        }
        return true;
    }

    private static final class Handler extends URLStreamHandler {
        private final URL ownContext;
        private final URL plainContext;
        private final boolean secure;

        Handler(URL ownContext, URL plainContext, boolean secure) {
            this.ownContext = ownContext;
            this.plainContext = plainContext;
            this.secure = secure;
        }

        @Override
        protected int getDefaultPort() {
            return secure ? 443 : 80;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return openConnection(u, null);
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
            HttpUrl target = target();
            if (target == null || (isLoopback(u.getHost()) && !secure)) {
                URL same = new URL(ownContext, u.toExternalForm());
                return proxy == null ? same.openConnection() : same.openConnection(proxy);
            }
            URL redirected = new URL(plainContext, "http://" + target.host() + ":" + target.port() + u.getFile());
            HttpURLConnection connection = (HttpURLConnection) redirected.openConnection(Proxy.NO_PROXY);
            connection.setRequestProperty(ORIGINAL_HOST_HEADER, u.getHost());
            return secure ? new RedirectedHttpsConnection(u, connection) : connection;
        }
    }
}
