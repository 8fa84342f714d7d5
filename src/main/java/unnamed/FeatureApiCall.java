/*
 * An ApiTaskCall, built with features, an auto-resolve flag and a method key, that on execution
 * passes the client and result source to the remote call held by its CallBuilder.
 */
package unnamed;

import com.google.android.gms.common.Feature;

final class FeatureApiCall extends ApiTaskCall {
  final ApiTaskCall.CallBuilder callback;

  FeatureApiCall(ApiTaskCall.CallBuilder callback, Feature[] features, boolean autoResolve, int methodKey) {
    super(features, autoResolve, methodKey);
    this.callback = callback;
  }

  @Override
  protected final void doExecute(ApiDefinition.BaseClient client, ResultSource source) {
    ApiTaskCall.CallBuilder.getRemoteCall(this.callback).accept(client, source);
  }
}
