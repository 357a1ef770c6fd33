package http;

import net.AdConfigContinuation;
import net.LocationRepository;
import net.Response;

import transport.Trailers;

import io.Sink;
import io.Source;

/**
 * Encodes HTTP requests and decodes HTTP responses.
 */
public interface HttpCodec {
  /**
   * contentLength is passed with the request so the returned Sink can be sized for it.
   */
  Sink createRequestBody(LocationRepository request, long contentLength);

  void writeRequestHeaders(LocationRepository request);

  void flushRequest();

  void finishRequest();

  AdConfigContinuation readResponseHeaders(boolean expectContinue) ;

  long reportedContentLength(Response response);

  Source openResponseBody(Response response);

  void cancel();

  Trailers getTrailers();
}
