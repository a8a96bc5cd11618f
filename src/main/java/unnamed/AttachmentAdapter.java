/*
 * Shows a JSONArray of document entries in a RecyclerView as file rows or folder rows. An entry
 * with an original_file_name key is a file and any other JSON object is a folder. viewMode picks
 * list or grid layouts for both kinds. Binding sets a file's title and an icon chosen from its
 * file-name suffix, or a folder's label from the first of three name keys found. Taps and long
 * presses go to the optional listener, along with the JSONObject at the row's current adapter
 * position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder > {

    /**
     * Each callback receives the raw JSONObject of the touched row. Long presses on files and on
     * folders both go to onItemLongClick.
     */
    public interface FileActionListener {

        void onFileClick(JSONObject fileJson);

        void onFolderClick(JSONObject folderJson);

        void onItemLongClick(JSONObject fileJson);
    }

    /**
     * These must equal the literals 0 and 1 that getItemViewType returns, because
     * onCreateViewHolder and onBindViewHolder switch on these constants.
     */
    private final int TYPE_FILE = 0;
    private final int TYPE_FOLDER = 1;
    public boolean gridMode;

    /**
     * A null array shows an empty list, since getItemCount then returns 0.
     */
    public JSONArray files;
    /**
     * Compared case-insensitively with "list", and any other value selects the grid layouts. It
     * must be non-null when holders are created.
     */
    public String viewMode;
    public FileActionListener listener;

    public AttachmentAdapter(JSONArray fileList, String fileViewMode, boolean mode ) {
        files = fileList;
        viewMode = fileViewMode;
        gridMode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view;

        switch (i) {
            case TYPE_FILE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(viewMode.equalsIgnoreCase("list") ? R.layout.erp_attachment_file_row_layout : R.layout.erp_attachment_file_row_layout_grid, viewGroup, false);
                return new FileViewHolder(view);

            case TYPE_FOLDER:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(viewMode.equalsIgnoreCase("list") ? R.layout.erp_attachment_folder_row_layout : R.layout.erp_attachment_folder_row_layout_grid, viewGroup, false);
                return new FolderViewHolder(view);

            // Reached when getItemViewType returns -1. A blank plain View is still a valid holder,
            // and binding never writes to it.
            default:
                return new RecyclerView.ViewHolder(new View(viewGroup.getContext())) { };
        }
    }

    public void setFiles(JSONArray fileList) {
        files = fileList;
        // Every row is rebound, because no per-item change information is computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        boolean isFolder = false;

        try {

            // Any object without original_file_name, for example one holding only site_name,
            // counts as a folder.
            isFolder = ! files.getJSONObject(position).has("original_file_name") ;

        } catch (JSONException e) {
            e.printStackTrace();
            // -1 marks an entry that is not a JSON object. It matches neither type constant, so
            // the default holder is used.
            return -1;
        }

        return  isFolder ? 1 : 0;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {

        try {
            JSONObject jsonObject = files.getJSONObject(i);

            // The type is recomputed from the data here, so the casts below depend on the holder
            // having been created for the same type.
            switch (getItemViewType(i)) {
                case TYPE_FILE:
                    FileViewHolder fileViewHolder = (FileViewHolder) holder;
                    fileViewHolder.nameView.setText(jsonObject.getString("doc_title"));

                    // Suffixes are matched case-sensitively and without a dot. For example,
                    // "a.PDF" matches no branch and the icon is cleared. "docs" also matches
                    // names ending in it.
                    if (jsonObject.getString("original_file_name").endsWith("pdf")) {
                        fileViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pdf_new, 0, 0, 0);
                    } else if (jsonObject.getString("original_file_name").endsWith("xls") | jsonObject.getString("original_file_name").endsWith("xlsx")) {
                        fileViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xls_new, 0, 0, 0);
                    } else if (jsonObject.getString("original_file_name").endsWith("doc") | jsonObject.getString("original_file_name").endsWith("docs") | jsonObject.getString("original_file_name").endsWith("docx")) {
                        fileViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.doc_new, 0, 0, 0);
                    } else if (jsonObject.getString("original_file_name").endsWith("jpeg") | jsonObject.getString("original_file_name").endsWith("jpg")) {
                        fileViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jpg_new, 0, 0, 0);
                    } else if (jsonObject.getString("original_file_name").endsWith("png")) {
                        fileViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.png_new, 0, 0, 0);
                    } else if (jsonObject.getString("original_file_name").endsWith("txt")) {
                        fileViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.txt_new, 0, 0, 0);
                    } else {
                        // The icon is cleared because holders are recycled and would otherwise
                        // keep the previous file's icon.
                        fileViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }

                    break;

                case TYPE_FOLDER:
                    FolderViewHolder folderViewHolder = (FolderViewHolder) holder;

                    // The first key present wins. If none is present the text is not set, and a
                    // recycled holder keeps its old label.
                    if (jsonObject.has("site_name")) {
                        folderViewHolder.nameView.setText(jsonObject.getString("site_name"));
                    } else if (jsonObject.has("department_name")) {
                        folderViewHolder.nameView.setText(jsonObject.getString("department_name"));
                    } else if (jsonObject.has("doc_group_name")) {
                        folderViewHolder.nameView.setText(jsonObject.getString("doc_group_name"));
                    }
                    break;
            }
        }catch (JSONException e) {
            // A missing key such as doc_title stops binding partway, which leaves the row partly
            // updated.
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items are inserted or removed before
        // it.
        return  position;
    }

    @Override
    public int getItemCount() {
        return files != null ? files.length() : 0;
    }

    public void setListener(FileActionListener listener) {
        this.listener = listener;
    }

    public class FileViewHolder extends  RecyclerView.ViewHolder {

        public TextView nameView;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.file_name);

            // The listener is read at click time, so setListener may be called after holders
            // exist. The clicked object is looked up by the current adapter position, not captured
            // at bind time.
            itemView.setOnClickListener(this::handleClick);
            itemView.setOnLongClickListener(this::handleLongClick);
        }

        private void handleClick(View view) {
            if (listener != null) {
                try {
                    listener.onFileClick(files.getJSONObject(getAdapterPosition()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        private boolean handleLongClick(View view) {
            if (listener != null) {
                try {
                    listener.onItemLongClick(files.getJSONObject(getAdapterPosition()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }
    public class FolderViewHolder extends  RecyclerView.ViewHolder {

        public TextView nameView;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.folder_name);

            itemView.setOnClickListener(this::handleClick);
            itemView.setOnLongClickListener(this::handleLongClick);
        }

        private void handleClick(View view) {
            if (listener != null) {
                try {
                    listener.onFolderClick(files.getJSONObject(getAdapterPosition()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        private boolean handleLongClick(View view) {
            if (listener != null) {
                try {
                    listener.onItemLongClick(files.getJSONObject(getAdapterPosition()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }
}
