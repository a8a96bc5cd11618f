package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.DocViewer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Attachment chips of the entry forms: one row per file path, with a thumbnail (images) or a
 * file-type icon, the file name and, while the list is editable, a remove button. The remove
 * button (or, on a read-only list, a tap on the row) reports the row's position to the listener
 * given to the constructor; the caller then removes the file or opens it.
 */
public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.FileHolder> {

    /** Gets the position of the row whose remove button (or, read-only, the row) was tapped. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public Context context;
    public List<String> files;
    public OnItemClickListener listener;
    public boolean editable = true;
    public int selectedPosition = -1;

    public DocumentsAdapter(Context context, List<String> files, OnItemClickListener listener) {
        this.context = context;
        this.files = files != null ? files : new ArrayList<>();
        this.listener = listener;
    }

    public void setFiles(List<String> files) {
        this.files = files != null ? files : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setItems(List<String> files) {
        setFiles(files);
    }

    public void updateFiles(List<String> files) {
        setFiles(files);
    }

    public void setDocuments(List<String> files) {
        setFiles(files);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    public void setRemovable(boolean removable) {
        setEditable(removable);
    }

    public void removeItem(int position) {
        if (position < 0 || position >= files.size()) return;
        files.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, files.size() - position);
    }

    public void removeFile(int position) {
        removeItem(position);
    }

    /** Marks the row as the selected one (highlighted). */
    public void selectItem(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** An editable list drops the file, a read-only one opens it. */
    public void handleItemClick(int position) {
        if (editable) {
            removeItem(position);
        } else {
            openDocument(position);
        }
    }

    /** Opens the file in the app's document viewer. */
    public void openDocument(int position) {
        if (position < 0 || position >= files.size()) return;
        Intent intent = new Intent(context, DocViewer.class);
        intent.putExtra(AppConstants.fileUrl, files.get(position));
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.documents_recyclerview_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FileHolder holder, int position) {
        String path = files.get(position);
        holder.fileName.setText(new File(path).getName());
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
        Bitmap thumb = null;
        if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            thumb = BitmapFactory.decodeFile(path, options);
        }
        if (thumb != null) {
            holder.fileIcon.setImageBitmap(thumb);
        } else {
            holder.fileIcon.setImageResource(iconFor(ext));
        }
        holder.removeButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setAlpha(selectedPosition < 0 || position == selectedPosition ? 1f : 0.6f);
    }

    private static int iconFor(String ext) {
        switch (ext) {
            case "pdf":
                return R.drawable.pdf_new;
            case "doc":
            case "docx":
                return R.drawable.doc_new;
            case "xls":
            case "xlsx":
                return R.drawable.xls_new;
            case "png":
                return R.drawable.png_new;
            case "jpg":
            case "jpeg":
                return R.drawable.jpg_new;
            default:
                return R.drawable.txt_new;
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public class FileHolder extends RecyclerView.ViewHolder {
        public ImageView fileIcon;
        public TextView fileName;
        public TextView removeButton;

        public FileHolder(@NonNull View itemView) {
            super(itemView);
            fileIcon = itemView.findViewById(R.id.document_icon);
            fileName = itemView.findViewById(R.id.document_name);
            removeButton = itemView.findViewById(R.id.document_remove);
            removeButton.setOnClickListener(v -> report());
            itemView.setOnClickListener(v -> {
                if (!editable) report();
            });
        }

        private void report() {
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) listener.onItemClick(position);
        }
    }
}
