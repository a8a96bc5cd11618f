package com.melrarix.concorderp.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Attachment picker row of the entry screens. The screens that hold attachments implement one of
 * its listeners: GrnChargesFragment picks a source (camera or file chooser), PoDocumentsFragment a
 * picker (file picker or camera).
 */
public class MultipleAttachmentsLayout extends LinearLayout {

    public interface AttachmentSourceListener {
        void openCamera();

        void openFileChooser();
    }

    public interface AttachmentPickerListener {
        void openFilePicker();

        void openCamera();
    }

    public MultipleAttachmentsLayout(Context context) {
        super(context);
    }

    public MultipleAttachmentsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
