/*
 * Hooks that turn a request into a RequestResult and rewrite a response.
 */
package unnamed;

public interface Transformer2 {
    RequestResult transformRequest(RequestData request);

    ResponseData transformResponse(ResponseData response);
}
