/*
 * Value type holding one page of text-search results: places, routing summaries, pagination,
 * next-page token, page index and search Uri. equals accepts any TextSearchResponse and compares
 * through its getters, and hashCode mixes the same six values.
 */
package unnamed;

import android.net.Uri;

import java.util.List;

final class SearchByTextResponse extends TextSearchResponse {

  private final List places;
  private final List routingSummaries;
  private final Pagination pagination;
  private final String nextPageToken;
  private final int responsePageIndex;
  private final Uri searchUri;

  SearchByTextResponse(
      List places,
      List routingSummaries,
      Pagination pagination,
      String nextPageToken,
      int responsePageIndex,
      Uri searchUri,
      byte[] bytes) {
    this.places = places;
    this.routingSummaries = routingSummaries;
    this.pagination = pagination;
    this.nextPageToken = nextPageToken;
    this.responsePageIndex = responsePageIndex;
    this.searchUri = searchUri;
  }

  @Override
  public Pagination getPagination() {
    return pagination;
  }

  @Override
  public List getPlaces() {
    return places;
  }

  @Override
  public List getRoutingSummaries() {
    return routingSummaries;
  }

  @Override
  public Uri getSearchUri() {
    return searchUri;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Because any TextSearchResponse can compare equal, another implementation must hash these six
    // values the same way for the hashCode contract to hold.
    if (o instanceof TextSearchResponse) {
      TextSearchResponse that = (TextSearchResponse) o;
      // The five fields other than places match when both sides are null or when equals holds;
      // places is compared with equals alone.
      return this.places.equals(that.getPlaces())
          && (this.routingSummaries == null
              ? that.getRoutingSummaries() == null
              : this.routingSummaries.equals(that.getRoutingSummaries()))
          && (this.pagination == null
              ? that.getPagination() == null
              : this.pagination.equals(that.getPagination()))
          && (this.nextPageToken == null
              ? that.getNextPageToken() == null
              : this.nextPageToken.equals(that.getNextPageToken()))
          && this.responsePageIndex == that.getResponsePageIndex()
          && (this.searchUri == null
              ? that.getSearchUri() == null
              : this.searchUri.equals(that.getSearchUri()));
    }
    return false;
  }

  @Override
  public final String getNextPageToken() {
    return nextPageToken;
  }

  @Override
  public final int getResponsePageIndex() {
    return responsePageIndex;
  }

  @Override
  public final int hashCode() {
    // Each step multiplies by 1000003 and XORs in the next field, with null contributing 0, in the
    // same field order that equals checks.
    int h$ = 1;
    h$ *= 1000003;
    // Example first step: 1 * 1000003 = 1000003, then XOR with places.hashCode(); int overflow in
    // later multiplications simply wraps.
    h$ ^= places.hashCode();
    h$ *= 1000003;
    h$ ^= (routingSummaries == null) ? 0 : routingSummaries.hashCode();
    h$ *= 1000003;
    h$ ^= (pagination == null) ? 0 : pagination.hashCode();
    h$ *= 1000003;
    h$ ^= (nextPageToken == null) ? 0 : nextPageToken.hashCode();
    h$ *= 1000003;
    h$ ^= responsePageIndex;
    h$ *= 1000003;
    h$ ^= (searchUri == null) ? 0 : searchUri.hashCode();
    return h$;
  }

  @Override
  public final String toString() {
    return "SearchByTextResponse{places=" + places
        + ", routingSummaries=" + routingSummaries
        + ", pagination=" + pagination
        + ", nextPageToken=" + nextPageToken
        + ", responsePageIndex=" + responsePageIndex
        + ", searchUri=" + searchUri
        + "}";
  }
}
