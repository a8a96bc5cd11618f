package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CaptureImageActivity;
import com.melrarix.concorderp.activities.GRNStepWiseEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * Last page of GRNStepWiseEntryActivity: photos of the goods taken with CaptureImageActivity.
 * Each photo is listed (tap removes it) and described in the host's image detail list; the host
 * reads the files with getImageFiles when it submits.
 */
public class GrnImageFragment extends BaseFragment {
    public ArrayList<String> imagePaths = new ArrayList<>();
    public DocumentsAdapter adapter;
    public TextView noImagesView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_grn_image;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        noImagesView = view.findViewById(R.id.no_documents_available);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DocumentsAdapter(context, imagePaths, this::removeImage);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.add_photo).setOnClickListener(v -> startActivityForResult(new Intent(context, CaptureImageActivity.class), 100));
    }

    private void removeImage(int position) {
        adapter.removeItem(position);
        ((GRNStepWiseEntryActivity) requireActivity()).getImageDetailList().remove(position);
        noImagesView.setVisibility(imagePaths.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(AppConstants.filePath) != null) {
            String path = data.getStringExtra(AppConstants.filePath);
            imagePaths.add(path);
            try {
                ((GRNStepWiseEntryActivity) requireActivity()).getImageDetailList()
                        .add(new JSONObject().put("file_name", new File(path).getName()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.setFiles(imagePaths);
            noImagesView.setVisibility(View.GONE);
        }
    }

    public ArrayList<File> getImageFiles() {
        ArrayList<File> files = new ArrayList<>();
        for (String path : imagePaths) files.add(new File(path));
        return files;
    }
}
