package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrarix.concorderp.R;

import java.util.ArrayList;

/**
 * List of attached document names shown in the bottom sheet of PaymentDetailsActivity; each row
 * shows the file name.
 */
public class AttachmentNameAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<String> names;

    public AttachmentNameAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_textview, parent, false);
        }
        String name = names.get(position);
        ((TextView) convertView.findViewById(R.id.text1)).setText(name.substring(name.lastIndexOf('/') + 1));
        return convertView;
    }
}
