package unnamed;

/**
 * EventBus event posted when a file (a downloaded or generated document) is ready; subscribers
 * close their waiting dialog and may open the file.
 */
public class MessageEvent {
    public final String filePath;

    public MessageEvent(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public java.io.File getFile() {
        return filePath == null ? null : new java.io.File(filePath);
    }
}
