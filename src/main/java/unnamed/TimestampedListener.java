/*
 * Callback that receives a long timestamp together with an EventPayload header.
 */
package unnamed;

public interface TimestampedListener {
  void onTimestamped(long timestamp, EventPayload header);
}
