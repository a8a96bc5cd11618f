package com.melrarix.concorderp.custom_views;

/**
 * The attachments field of the form that AttachmentFormBinding holds (its attachmentsLayout); no member of it is
 * used.
 */
public class MultipleAttachmentsLayoutV2 {
}
