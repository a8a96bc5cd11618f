package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrarix.concorderp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Attachments step of MaterialToIndent (page 3): files picked with the system picker are copied into the app's cache
 * (the upload reads them by path) and listed; getAttachmentPaths gives the paths to send with the indent.
 */
public class AttachmentsFragment extends BaseFragment {
    public static final int PICK_FILE = 21;
    public final ArrayList<String> attachmentPaths = new ArrayList<>();
    public TextView fileList;

    @Override
    public int getLayoutId() {
        return R.layout.attachments_fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        fileList = view.findViewById(R.id.file_list);
        view.findViewById(R.id.add_attachment).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "Select file"), PICK_FILE);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_FILE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        String name = uri.getLastPathSegment() == null ? "attachment" : new File(uri.getLastPathSegment()).getName();
        File copy = new File(requireContext().getCacheDir(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            attachmentPaths.add(copy.getAbsolutePath());
            fileList.append(name + "\n");
        } catch (Exception e) {
            logError(e);
        }
    }

    public ArrayList<String> getAttachmentPaths() {
        return attachmentPaths;
    }
}
