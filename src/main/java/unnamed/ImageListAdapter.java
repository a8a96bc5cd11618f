/*
 * Shows a list of image file paths in a RecyclerView, loading each path as a File with Picasso
 * into the row's ImageView. setPaths replaces the list and triggers a full rebind. The context
 * Picasso needs is taken from the parent in onCreateViewHolder, so binding relies on a holder
 * having been created first.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melrarix.concorderp.R;

import java.io.File;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {
   public List<String> paths;
   public Context context;

   public ImageListAdapter() {
   }

   @Override
   public void onBindViewHolder(ImageListAdapter.ImageViewHolder holder, int position) {
      String path = this.paths.get(position);
      // The path is treated as a local file, not as a URL.
      Picasso.with(this.context).load(new File(path)).into(holder.imageView);
   }

   @Override
   public ImageListAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      this.context = parent.getContext();
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_images, parent, false);
      return new ImageListAdapter.ImageViewHolder(view);
   }

   public void setPaths(List<String> paths) {
      // The list is stored as passed, and notifyDataSetChanged rebinds every visible row.
      this.paths = paths;
      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      // A null list, as before setPaths is called, yields zero rows.
      return this.paths != null ? this.paths.size() : 0;
   }

   public class ImageViewHolder extends RecyclerView.ViewHolder {
      public ImageView imageView;

      public ImageViewHolder(View view) {
         super(view);
         // The image view id comes from the ucrop library's R class.
         this.imageView = view.findViewById(com.yalantis.ucrop.R.id.image);
      }
   }
}
