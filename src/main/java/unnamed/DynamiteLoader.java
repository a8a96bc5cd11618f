/*
 * Binder proxy for the IDynamiteLoaderV2 interface. Both methods marshal the same four arguments
 * in the same order: context interface, module id, version and cursor interface. They send them
 * under transaction code 2 or 3 through transactAndReadReply. They then unwrap the returned strong
 * binder as InterfaceStubs and recycle the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoader extends RemoteProxy {
   public DynamiteLoader(IBinder remote) {
      super(remote, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
   }

   public final InterfaceStubs createModuleContext(InterfaceStubs context, String moduleId, int version, InterfaceStubs cursor) throws RemoteException {
      Parcel data = this.obtainData();
      // The write order must match the order the remote side reads the arguments.
      ParcelUtils.writeInterface(data, context);
      data.writeString(moduleId);
      data.writeInt(version);
      ParcelUtils.writeInterface(data, cursor);
      Parcel reply = this.transactAndReadReply(2, data);
      InterfaceStubs result = InterfaceStubs.Stub.asInterface(reply.readStrongBinder());
      // The reply is recycled only after the binder has been read from it.
      reply.recycle();
      return result;
   }

   public final InterfaceStubs loadModule(InterfaceStubs context, String moduleId, int version, InterfaceStubs cursor) throws RemoteException {
      Parcel data = this.obtainData();
      ParcelUtils.writeInterface(data, context);
      data.writeString(moduleId);
      data.writeInt(version);
      ParcelUtils.writeInterface(data, cursor);
      Parcel reply = this.transactAndReadReply(3, data);
      InterfaceStubs result = InterfaceStubs.Stub.asInterface(reply.readStrongBinder());
      reply.recycle();
      return result;
   }
}
