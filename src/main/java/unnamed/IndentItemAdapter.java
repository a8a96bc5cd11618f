package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Indent lines on IndentRequestDetail: the same approve / reject / pending row, quantity stepper
 * and remark as a material-request line, shown for the indent's items. The base URL is where the
 * line's documents are downloaded from.
 */
public class IndentItemAdapter extends MaterialRequestAdapter {

    public interface OnItemActionListener extends MaterialRequestAdapter.OnItemActionListener {
        void downloadDocument(String filename);
    }

    public final String baseUrl;

    public IndentItemAdapter(Context context, ArrayList<JSONObject> items, String baseUrl, OnItemActionListener listener) {
        super(context, items, baseUrl, listener);
        this.baseUrl = baseUrl;
    }

    public void updateItems(ArrayList<JSONObject> items) {
        setItems(items);
    }
}
