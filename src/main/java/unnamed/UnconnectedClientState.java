/*
 * Client state used before the API client has connected. Starting it asks the client to connect,
 * queued calls wait in the manager's pending task list, and direct execution is refused.
 * Disconnecting tells each registered API client to disconnect and then clears the manager's
 * connected set. Connection callbacks are ignored in this state.
 */
package unnamed;

import android.os.Bundle;

import java.util.Collection;
import java.util.Collections;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

public final class UnconnectedClientState implements ClientState {
   @NotOnlyInitialized
   public final ApiClientImpl client;


   public UnconnectedClientState(ApiClientImpl client) {
      this.client = client;
   }

   @Override
   public final void begin() {
      this.client.connect();
   }

   @Override
   public final com.google.android.gms.common.api.internal.a execute(com.google.android.gms.common.api.internal.a call) {
      // Running a call at once needs a live connection, so it always fails here; callers that can
      // wait should enqueue instead.
      throw new IllegalStateException("GoogleApiClient is not connected yet.");
   }

   @Override
   public final com.google.android.gms.common.api.internal.a enqueue(com.google.android.gms.common.api.internal.a call) {
      // The call is kept unchanged in the pending list and returned as is, so it can run once the
      // client is connected.
      this.client.manager.pendingTasks.add(call);
      return call;
   }

   @Override
   public final boolean isReady() {
      // Reports ready even though nothing is connected, since calls can still be accepted into the
      // queue.
      return true;
   }

   @Override
   public final void disconnect() {
      for (com.google.android.gms.common.api.a.f apiClient : (Collection<com.google.android.gms.common.api.a.f>) this.client.clients.values()) {
         apiClient.disconnect();
      }

      // An empty set replaces the connected set only after every client has been told to
      // disconnect.
      this.client.manager.connectedClients = Collections.emptySet();
   }

   @Override
   public final void onConnected(Bundle bundle) {
   }

   @Override
   public final void onConnectionSuspended(int cause) {
   }

   @Override
   public final void onConnectionResult(ConnectionResult result, com.google.android.gms.common.api.a api, boolean isOptional) {
   }
}
