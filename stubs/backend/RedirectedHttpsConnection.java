/*
 * Part of HostRedirect (the setting that points the app's hosts at the backend stand-in): an
 * https URL connection, as the app's code casts it (javax.net.ssl.HttpsURLConnection), that runs
 * over a plain http connection to the stand-in on 127.0.0.1. No TLS takes place, so there is no
 * cipher suite or certificate to report.
 */
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Request and response calls go to the plain connection given at construction, while getURL still
 * reports the https URL. Unlike the JDK's HttpsURLConnection, an SSL socket factory or hostname
 * verifier set on it is only stored and never reaches that connection.
 */
final class RedirectedHttpsConnection extends HttpsURLConnection {

    private final HttpURLConnection plain;

    RedirectedHttpsConnection(URL original, HttpURLConnection plain) {
        super(original);
        this.plain = plain;
    }

    @Override
    public String getCipherSuite() {
        // This is a fixed name, returned even before connect, whereas the JDK's class reports the
        // negotiated suite and throws IllegalStateException while not connected.
        return "TLS_NULL_WITH_NULL_NULL";
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return null;
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        // This always throws, connected or not, whereas the JDK's class returns the server's
        // certificate chain once connected.
        throw new SSLPeerUnverifiedException("plain http to the local stand-in");
    }

    @Override
    public void connect() throws IOException {
        plain.connect();
        connected = true;
    }

    @Override
    public void disconnect() {
        plain.disconnect();
    }

    @Override
    public boolean usingProxy() {
        return false;
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        super.setRequestMethod(method);
        plain.setRequestMethod(method);
    }

    @Override
    public String getRequestMethod() {
        return plain.getRequestMethod();
    }

    @Override
    public int getResponseCode() throws IOException {
        return plain.getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return plain.getResponseMessage();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return plain.getInputStream();
    }

    @Override
    public InputStream getErrorStream() {
        return plain.getErrorStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return plain.getOutputStream();
    }

    @Override
    public void setDoOutput(boolean doOutput) {
        super.setDoOutput(doOutput);
        plain.setDoOutput(doOutput);
    }

    @Override
    public boolean getDoOutput() {
        return plain.getDoOutput();
    }

    @Override
    public void setDoInput(boolean doInput) {
        super.setDoInput(doInput);
        plain.setDoInput(doInput);
    }

    @Override
    public boolean getDoInput() {
        return plain.getDoInput();
    }

    @Override
    public void setUseCaches(boolean useCaches) {
        super.setUseCaches(useCaches);
        plain.setUseCaches(useCaches);
    }

    @Override
    public void setConnectTimeout(int timeout) {
        super.setConnectTimeout(timeout);
        plain.setConnectTimeout(timeout);
    }

    @Override
    public int getConnectTimeout() {
        return plain.getConnectTimeout();
    }

    @Override
    public void setReadTimeout(int timeout) {
        super.setReadTimeout(timeout);
        plain.setReadTimeout(timeout);
    }

    @Override
    public int getReadTimeout() {
        return plain.getReadTimeout();
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        super.setInstanceFollowRedirects(followRedirects);
        plain.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        plain.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        plain.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        plain.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setRequestProperty(String key, String value) {
        plain.setRequestProperty(key, value);
    }

    @Override
    public void addRequestProperty(String key, String value) {
        plain.addRequestProperty(key, value);
    }

    @Override
    public String getRequestProperty(String key) {
        return plain.getRequestProperty(key);
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return plain.getRequestProperties();
    }

    @Override
    public String getHeaderField(String name) {
        return plain.getHeaderField(name);
    }

    @Override
    public String getHeaderField(int n) {
        return plain.getHeaderField(n);
    }

    @Override
    public String getHeaderFieldKey(int n) {
        return plain.getHeaderFieldKey(n);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return plain.getHeaderFields();
    }

    @Override
    public int getContentLength() {
        return plain.getContentLength();
    }

    @Override
    public long getContentLengthLong() {
        return plain.getContentLengthLong();
    }

    @Override
    public String getContentType() {
        return plain.getContentType();
    }

    @Override
    public String getContentEncoding() {
        return plain.getContentEncoding();
    }
}
