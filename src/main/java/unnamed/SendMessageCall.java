/*
 * API call that serializes a request's NanoMessage into the request's messageBytes, then sends the
 * request to the MessageService taken from the client. A SendMessageCallback built around this
 * call is passed along with it.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class SendMessageCall extends com.google.android.gms.common.api.internal.a {
    public final ParcelableItem request;

    public SendMessageCall(ParcelableItem request, com.google.android.gms.common.api.c client) {
        super(ApiSpec.API, client);
        this.request = request;
    }

    @Override
    public final void r(com.google.android.gms.common.api.a.b client) throws RemoteException {
        ApiRunner apiRunner = (ApiRunner) client;
        SendMessageCallback resultCallback = new SendMessageCallback(this);
        try {
            // Serialize the message into the request before handing it to the service
            NanoMessage message = request.message;
            int size = message.getSerializedSize();
            // Allocates exactly getSerializedSize() bytes, so toByteArray fills the whole array
            // from offset 0.
            byte[] bytes = new byte[size];
            NanoMessage.toByteArray(message, bytes, 0, size);
            request.messageBytes = bytes;
        } catch (RuntimeException exception) {
            // A serialization failure reports a Status with code 10 through the inherited a(...)
            // and returns before the service is called.
            a(new Status(10, "MessageProducer"));
            return;
        }
        ((MessageService) apiRunner.getService()).send(resultCallback, request);
    }

    @Override
    public final Result f(Status status) {
        return status;
    }
}
