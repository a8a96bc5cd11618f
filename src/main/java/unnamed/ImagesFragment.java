package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CaptureImageActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Last step of the logbook: photos taken with CaptureImageActivity, shown as thumbnails. The host
 * saves the entry first and then hands getSelectedFiles() to the ImagesLogbookSyncV2 worker.
 */
public class ImagesFragment extends BaseFragment {

    public final int captureRequestCode = 100;
    public ArrayList<File> selectedFiles = new ArrayList<>();
    public LinearLayout thumbnails;

    @Override
    public int getLayoutId() {
        return R.layout.images_fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        thumbnails = view.findViewById(R.id.thumbnails);
        Button addPhoto = view.findViewById(R.id.add_photo);
        addPhoto.setOnClickListener(v -> startActivityForResult(new Intent(requireActivity(), CaptureImageActivity.class), captureRequestCode));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == captureRequestCode && resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(AppConstants.filePath) != null) {
            File file = new File(data.getStringExtra(AppConstants.filePath));
            selectedFiles.add(file);
            ImageView thumbnail = new ImageView(requireActivity());
            thumbnail.setLayoutParams(new LinearLayout.LayoutParams(160, 160));
            thumbnail.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            thumbnails.addView(thumbnail);
        }
    }

    public ArrayList<File> getSelectedFiles() {
        return selectedFiles;
    }
}
