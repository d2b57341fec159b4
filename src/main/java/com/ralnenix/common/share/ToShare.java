/*
 * Defines the Binder contract between this app and the external share service: six calls for
 * sharing, authorizing, fetching friends, checking validity, removing an account and reading login
 * parameters. Stub is the service-side base class. It registers itself under DESCRIPTOR and turns
 * each incoming transaction code back into a call on the abstract methods. Proxy is the client
 * side used across processes: each method writes the interface token and arguments into a Parcel,
 * transacts, rethrows any reported exception and reads the result. Both sides must agree on codes
 * and argument order, because the Parcel carries no field names.
 */
package com.ralnenix.common.share;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the external share service.
 */
public interface ToShare extends IInterface {

    public abstract class Stub extends Binder implements ToShare {

        /**
         * Written first in every request and checked by enforceInterface. It must match on both
         * sides, or the service rejects the call.
         */
        private static final String DESCRIPTOR = "com.ralnenix.common.share.ToShare";
        /**
         * These codes are part of the wire contract. Renumbering them breaks calls to a service
         * built with the old values.
         */
        static final int TRANSACTION_share = 1;
        static final int TRANSACTION_isVaild = 2;
        static final int TRANSACTION_authorize = 3;
        static final int TRANSACTION_friends = 4;
        static final int TRANSACTION_removeAccount = 5;
        static final int TRANSACTION_getLoginParams = 6;

        /**
         * attachInterface lets queryLocalInterface find this object, so callers in the same
         * process skip the Parcel round trip.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the service lives in the caller's
         * process, and a Proxy around the remote binder otherwise.
         */
        public static ToShare asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ToShare)
                return (ToShare) iInterface;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the system's descriptor query with the interface name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_share:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle arg=null;
                    // Layout for share: an int flag, where 0 means a null Bundle and any other
                    // value means a Bundle follows, then the platform string. This matches the
                    // order written by Proxy.share.
                    int onlykey=data.readInt();
                    if(onlykey!=0){
                        arg=Bundle.CREATOR.createFromParcel(data);
                    }
                    String _arg1=data.readString();
                    share(arg, _arg1);
                    // writeNoException must come before any result, because the proxy calls
                    // readException before reading return values.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isVaild:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = isVaild(_arg0);
                    reply.writeNoException();
                    // A boolean travels as int 1 or 0. Proxy.isVaild reads any non-zero value as
                    // true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_authorize:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0_authorize = data.readString();
                    authorize(_arg0_authorize);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_friends:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0_friends = data.readString();
                    friends(_arg0_friends);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeAccount:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0_removeAccount = data.readString();
                    removeAccount(_arg0_removeAccount);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getLoginParams:
                    data.enforceInterface(DESCRIPTOR);
                    String[] _result_getLoginParams = getLoginParams();
                    reply.writeNoException();
                    reply.writeStringArray(_result_getLoginParams);
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }


        private static class Proxy implements ToShare {
            /**
             * The remote binder. Every transact here uses flags 0, so each call blocks until the
             * service replies.
             */
            private IBinder mRemote;

            Proxy(IBinder obj) {
                mRemote = obj;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void share(Bundle data, String platform) throws RemoteException {
                // Parcels come from a pool and are recycled in finally even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(platform);
                    mRemote.transact(TRANSACTION_share, _data, _reply, 0);
                    // Rethrows, in the caller's thread, an exception that the service reported
                    // through its reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isVaild(String platform) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(platform);
                    mRemote.transact(TRANSACTION_isVaild, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void authorize(String platform) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(platform);

                    mRemote.transact(TRANSACTION_authorize, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void friends(String platform) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(platform);

                    mRemote.transact(TRANSACTION_friends, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeAccount(String platform) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(platform);

                    mRemote.transact(TRANSACTION_removeAccount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String[] getLoginParams() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getLoginParams, _data, _reply, 0);
                    _reply.readException();
                    // createStringArray returns null when the service wrote a null array, so
                    // callers may receive null.
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Each call may throw RemoteException, for example when the service process has died.
     */
    void friends(String platform) throws RemoteException;

    void authorize(String platform) throws RemoteException;

    void share(Bundle data, String platform) throws RemoteException;

    boolean isVaild(String platform) throws RemoteException;

    void removeAccount(String platform) throws RemoteException;

    String[] getLoginParams() throws RemoteException;

}
