package unnamed;

/**
 * Posted on the EventBus when an attached file is removed from a list of attachments: the file's
 * path and its position in that list.
 */
public class FileRemovedEvent {
    public final String filePath;
    public final int position;

    public FileRemovedEvent(String filePath, int position) {
        this.filePath = filePath;
        this.position = position;
    }

    public String getFile() {
        return filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getPosition() {
        return position;
    }
}
