package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Full-screen pages of the images ImageViewerForChat shows: one page per file name, loaded from
 * the server's upload folder (main_url/upload_vchrdoc/, where the task and visit files are kept).
 * filePath is the file field as it came (comma-joined names); mode tells which screen opened it.
 */
public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.PreviewHolder> {

    public Context context;
    public List<String> imageUrls;
    public String filePath;
    public String mode;
    public String mainUrl;

    public ImagePreviewAdapter(Context context, List<String> imageUrls, String filePath, String mode) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.filePath = filePath;
        this.mode = mode;
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        this.mainUrl = prefs.getString("main_url", "");
    }

    @Override
    public PreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PreviewHolder(LayoutInflater.from(context).inflate(R.layout.image_preview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PreviewHolder holder, int position) {
        String name = imageUrls.get(position).trim();
        holder.name.setText(name);
        Picasso.with(context).load(mainUrl + "/upload_vchrdoc/" + name).placeholder(R.drawable.no_image)
                .error(R.drawable.no_image).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    public static class PreviewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;

        public PreviewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.preview_image);
            name = itemView.findViewById(R.id.preview_name);
        }
    }
}
