/*
 * Routes messages to the owner on the given looper's thread. A message with what 1 calls
 * HandlerOwner.onMessageOne and what 2 calls onMessageTwo. Any other id calls neither.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

public final class CallbackHandler extends BaseHandler {
    public final HandlerOwner owner;
    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1: {
                HandlerOwner.onMessageOne(this.owner);
                break;
            }
            case 2: {
                HandlerOwner.onMessageTwo(this.owner);
                break;
            }
            default: {
                final StringBuilder sb = new StringBuilder();
                sb.append("Unknown message id: ");
                sb.append(msg.what);
                break;
            }
        }
    }

    /**
     * handleMessage runs on the thread of this looper, not on the thread that sends the message.
     */
    public CallbackHandler(final HandlerOwner owner, final Looper looper) {
        super(looper);
        this.owner = owner;
    }
}
