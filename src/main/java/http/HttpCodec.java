/*
 * Declares the operations of one HTTP exchange: opening a request body sink, writing, flushing and
 * finishing the request, reading response headers, content length, body and trailers, and
 * cancelling.
 */
package http;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import okio.Sink;
import okio.Source;

/**
 * Encodes HTTP requests and decodes HTTP responses.
 */
public interface HttpCodec {
  Sink createRequestBody(Request request, long contentLength);

  void writeRequestHeaders(Request request);

  void flushRequest();

  void finishRequest();

  Response.Builder readResponseHeaders(boolean expectContinue) ;

  long reportedContentLength(Response response);

  Source openResponseBody(Response response);

  void cancel();

  Headers getTrailers();
}
