package unnamed;

/**
 * EventBus event posted when a pending record's status is tapped: the approval level the record
 * waits at ("1" to "3") and the id the approval authorities are looked up by (the record's site).
 * The screens read that id under several names (data, value, record id, reference id, request
 * id, payload, approvers); they all give the same value.
 */
public class ApprovalEvent {
    public String data;
    public String level;

    public ApprovalEvent(String data, String level) {
        this.data = data;
        this.level = level;
    }

    public void setSiteId(String siteId) {
        this.data = siteId;
    }

    public String getLevel() {
        return level;
    }

    public String getData() {
        return data;
    }

    public String getValue() {
        return data;
    }

    public String getRecordId() {
        return data;
    }

    public String getReferenceId() {
        return data;
    }

    public String getRequestId() {
        return data;
    }

    public String getPayload() {
        return data;
    }

    public String getApprovers() {
        return data;
    }
}
