/*
 * Receives service connect and disconnect callbacks and handles them according to kind. Kind 0
 * logs at info level and hands each event to its ServiceConnectionManager owner as a posted task.
 * Any other kind treats the owner as an xm4 client of a billing override service and stores the
 * service and a state number in the client's fields.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

public final class BillingServiceConnection implements ServiceConnection {
   public final int kind;
   public final Object owner;

   public BillingServiceConnection(int kind, Object owner) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder service) {
      switch (kind) {
         case 0:
            if (Log.isLoggable("ServiceConnMgrImpl", Log.INFO)) {
               Log.i("ServiceConnMgrImpl", "onServiceConnected: ".concat(String.valueOf(name)));
            }

            ((ServiceConnectionManager) owner).post(new BinderTask(this, 23, service));
            break;
         default:
            BillingLog.info("BillingClientTesting", "Billing Override Service connected.");
            xm4 client = (xm4) this.owner;
            // read only for the class's initialization
            int stubFlags = BillingOverrideStub.flags;
            BillingOverrideService billingOverrideService = null;
            if (service != null) {
               // queryLocalInterface returns the local object when the binder lives in this
               // process; otherwise a BillingOverrideProxy wraps the remote binder under the same
               // descriptor. A null binder leaves E null while D is still set to 2.
               IInterface localInterface = service.queryLocalInterface("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService");
               if (localInterface instanceof BillingOverrideService) {
                  billingOverrideService = (BillingOverrideService) localInterface;
               } else {
                  billingOverrideService = new BillingOverrideProxy(service, "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService", 5);
               }
            }

            // E is written before D and before L is called, so L runs with the new service already
            // in place.
            client.E = billingOverrideService;
            client.D = 2;
            client.L(26);
      }

   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      switch (kind) {
         case 0:
            if (Log.isLoggable("ServiceConnMgrImpl", Log.INFO)) {
               Log.i("ServiceConnMgrImpl", "onServiceDisconnected: ".concat(String.valueOf(name)));
            }

            ((ServiceConnectionManager) owner).post(new DisconnectTask(4, this));
            break;
         default:
            BillingLog.warn("BillingClientTesting", "Billing Override Service disconnected.");
            xm4 client = (xm4) this.owner;
            // Disconnect undoes connect by clearing E and resetting D to 0, and nothing is posted
            // for this kind.
            client.E = null;
            client.D = 0;
      }

   }
}
