/*
 * Base for client-side Binder proxies: a subclass builds a request with
 * obtainAndWriteInterfaceToken, fills in the arguments, then passes it to
 * transactAndReadException, which sends it to the remote binder and returns the reply. That call
 * recycles the request parcel, so the caller must not touch it afterwards.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderInterfaceProxy implements IInterface {
    public final int kind;
    public final IBinder remote;
    public final String descriptor;

    public BinderInterfaceProxy(IBinder remote, String descriptor, int kind) {
        this.kind = kind;
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        // Both branches return remote, so kind has no effect on the result.
        switch (kind) {
            case 0:
                return remote;
            default:
                return remote;
        }
    }

    public Parcel transactAndReadException(Parcel data, int methodCode) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(methodCode, data, reply, 0);
            // readException rethrows any exception the remote side wrote into the reply before
            // results are read.
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    public Parcel obtainAndWriteInterfaceToken() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }
}
