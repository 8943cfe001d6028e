/*
 * Builds a method-invocation telemetry record when a tracked API call's task completes, then hands
 * it to the ApiManager's handler. onComplete checks that the manager may send telemetry and that
 * any root config allows invocation telemetry, then finds the connection for the key. For a
 * ServiceClient it merges root settings with the per-client configuration that
 * findTelemetryConfiguration returns. It then maps the task outcome to error codes and measures
 * latency from the start times given at construction. Finally it posts a TelemetryUpdate to the
 * handler as message 18.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.api.Status;

public final class TelemetryCompleteListener implements TaskCompleteListener {
   public final ApiManager client;
   public final int methodKey;
   public final ClientKey key;
   /**
    * Wall-clock start in milliseconds; a value of zero or less turns timing off for this call.
    */
   public final long startTime;
   /**
    * Monotonic start reading, so the latency is not skewed by wall-clock changes.
    */
   public final long startElapsedRealtime;

   public TelemetryCompleteListener(ApiManager client, int methodKey, ClientKey key, long startTime, long startElapsedRealtime) {
      this.client = client;
      this.methodKey = methodKey;
      this.key = key;
      this.startTime = startTime;
      this.startElapsedRealtime = startElapsedRealtime;
   }

   /**
    * Returns the client's configuration only if it enables invocation telemetry, admits methodKey
    * and the connection is below maxInvocations; otherwise it returns null. An allowlist takes
    * precedence, and then the disallowed list is never read. Example: allowlist {3, 7} with
    * methodKey 5 runs off the end and returns null.
    */
   public static TelemetryConfiguration findTelemetryConfiguration(ApiConnection connection, ServiceClient serviceClient, int methodKey) {
      TelemetryConfiguration telemetryConfiguration = serviceClient.getTelemetryConfiguration();
      if (telemetryConfiguration != null && telemetryConfiguration.invocationTelemetryEnabled) {
         int[] methodInvocationMethodKeyAllowlist = telemetryConfiguration.enabledMethodKeys;
         int index = 0;
         if (methodInvocationMethodKeyAllowlist != null) {
            while (true) {
               if (index >= methodInvocationMethodKeyAllowlist.length) {
                  return null;
               }
               if (methodInvocationMethodKeyAllowlist[index] == methodKey) {
                  break;
               }
               index++;
            }
         } else {
            int[] methodInvocationMethodKeyDisallowedlist = telemetryConfiguration.disallowedMethodKeys;
            if (methodInvocationMethodKeyDisallowedlist != null) {
               for (; index < methodInvocationMethodKeyDisallowedlist.length; index++) {
                  if (methodInvocationMethodKeyDisallowedlist[index] == methodKey) {
                     return null;
                  }
               }
            }
         }
         // Example: with maxInvocations 10, a connection at invocationCount 10 gets null.
         if (connection.invocationCount < telemetryConfiguration.maxInvocations) {
            return telemetryConfiguration;
         }
      }
      return null;
   }

   @Override
   public final void onComplete(PendingTask task) {
      if (this.client.canSendTelemetry()) {
         // The root telemetry config, when there is one, must allow invocation telemetry.
         RootTelemetryConfig rootConfig = (RootTelemetryConfig) TelemetryConfigManager.getInstance().config;
         if (rootConfig == null || rootConfig.invocationTelemetryEnabled) {

            // The connection of the key whose call completed.
            ApiConnection connection = (ApiConnection) this.client.connections.get(this.key);
            if (connection != null) {
               ApiClient apiClient = connection.client;
               if (apiClient instanceof ServiceClient) {
                  ServiceClient serviceClient = (ServiceClient) apiClient;

                  // Timing is recorded for a call with a start time, where the config allows it.
                  boolean collectTiming = this.startTime > 0L;
                  int gCoreServiceId = serviceClient.getGCoreServiceId();

                  int version;
                  int batchPeriodMillis;
                  int maxBatchSize;

                  if (rootConfig != null) {
                     collectTiming &= rootConfig.timingTelemetryEnabled;
                     batchPeriodMillis = rootConfig.batchPeriodMillis;
                     maxBatchSize = rootConfig.maxBatchSize;
                     version = rootConfig.version;
                     // The per-client config applies only when the client has connection info and
                     // is not connecting; a null result drops the record entirely.
                     if (serviceClient.hasConnectionInfo() && !serviceClient.isConnecting()) {
                        TelemetryConfiguration telemetryConfiguration = findTelemetryConfiguration(connection, serviceClient, this.methodKey);
                        if (telemetryConfiguration == null) {
                           return;
                        }
                        // Replaces rather than combines with the root timing flag, so the client
                        // config can turn on timing that the root turned off.
                        collectTiming = telemetryConfiguration.timingTelemetryEnabled && this.startTime > 0L;
                        // Only the batch size comes from the client; batchPeriodMillis and version
                        // stay as the root set them.
                        maxBatchSize = telemetryConfiguration.maxInvocations;
                     }
                  } else {
                     // Without a root config, the defaults.
                     version = 0;
                     maxBatchSize = 100;
                     batchPeriodMillis = 5000;
                  }

                  // The call's status code and its connection result code.
                  int errorCode;
                  int connectionResultCode;
                  // Success gives 0 and 0. A cancelled task gives 100 and a failure without a
                  // status gives 101, both with connection code -1.
                  if (task.isSuccessful()) {
                     errorCode = 0;
                     connectionResultCode = 0;
                  } else if (!task.canceled) {
                     Exception exception = task.getException();
                     if (exception instanceof StatusException) {
                        Status status = ((StatusException) exception).status;
                        errorCode = status.d;
                        ConnectionResultInfo connectionResult = status.g;
                        // A status failure keeps the status's own code, and -1 when the status has
                        // no connection result.
                        connectionResultCode = connectionResult == null ? -1 : connectionResult.errorCode;
                     } else {
                        errorCode = 101;
                        connectionResultCode = -1;
                     }
                  } else {
                     errorCode = 100;
                     connectionResultCode = -1;
                  }

                  // The start and end times and the latency, when timing is recorded.
                  long taskMillis;
                  long currentTimeMillis;
                  // A latency of -1 with zero start and end times marks a record without timing.
                  int elapsedMillis = -1;
                  if (collectTiming) {
                     taskMillis = this.startTime;
                     long startElapsed = this.startElapsedRealtime;
                     currentTimeMillis = System.currentTimeMillis();
                     // The elapsed time is cast to int, so a span beyond Integer.MAX_VALUE ms
                     // (about 24.8 days) would wrap.
                     elapsedMillis = (int) (SystemClock.elapsedRealtime() - startElapsed);
                  } else {
                     taskMillis = 0L;
                     currentTimeMillis = 0L;
                  }

                  // The record goes to the client's handler.
                  MethodInvocationRecord record = new MethodInvocationRecord(this.methodKey, errorCode, connectionResultCode, taskMillis, currentTimeMillis, null, null, gCoreServiceId, elapsedMillis);
                  TelemetryUpdate update = new TelemetryUpdate(record, version, batchPeriodMillis, maxBatchSize);

                  Handler handler = this.client.handler;
                  // Posted as what-code 18, the update is handled later on the handler's looper
                  // thread, not in this callback.
                  handler.sendMessage(handler.obtainMessage(18, update));
               }
            }
         }
      }
   }
}
