/*
 * Implements the messaging module's callback by holding the FirebaseMessaging instance passed to
 * its constructor.
 */
package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingCallbackAdapter implements MessagingModule.MessagingCallback {

    public final FirebaseMessaging messaging;

    public MessagingCallbackAdapter(FirebaseMessaging firebaseMessaging) {
        this.messaging = firebaseMessaging;
    }

}
