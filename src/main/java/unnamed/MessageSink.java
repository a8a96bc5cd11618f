/*
 * Callback interface receiving string data through onMessage and an end signal through onFinish.
 */
package unnamed;

public interface MessageSink {
    void onMessage(String data);

    void onFinish();
}
