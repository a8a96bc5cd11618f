/*
 * Shows the entries of a shared JSON array in a vertical list and opens a screen when an entry is
 * chosen. The two-argument constructor stores the array in the static sSlides, so every instance
 * reads whichever array was set last. Lifecycle order matters: onAttach saves the context and
 * onCreateView finds the RecyclerView before onActivityCreated calls populateSlides. That method
 * normalizes each entry's display fields and installs a PendancyAdapter whose callback is
 * openActivityFor.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.ActivateDeviceActivity;
import com.melrarix.concorderp.activities.CommonListActivity;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class BottomSheetModalFragment extends Fragment {

    public Context context;
    public RecyclerView recyclerView;

    public static JSONArray sSlides;

    public BottomSheetModalFragment() {
    }

    @SuppressLint("ValidFragment")
    public BottomSheetModalFragment(String key, JSONArray slides) {
        sSlides = slides;
    }

    /**
     * A field counts as set only when it exists and is neither empty nor equal, ignoring case, to
     * "null" or "none". The "activity" block and the "next_activity" block are checked
     * independently, so one entry can start two activities.
     */
    private void openActivityFor(JSONObject object) {
        try {
            if (object.has("activity")) {
                if (!TextUtils.isEmpty(object.getString("activity")) && !object.getString("activity").equalsIgnoreCase("null") && !object.getString("activity").equalsIgnoreCase("none")) {
                    // The value is appended to a fixed activities package prefix and resolved by
                    // Class.forName, so it must be a simple class name in that package; an unknown
                    // name throws ClassNotFoundException, which the catch below only prints.
                    String packageName = "com.melrarix.concorderp.activities." + object.getString("activity");
                    startActivity(new Intent(context, Class.forName(packageName)));
                }
            }

            if (object.has("next_activity")) {
                if (!TextUtils.isEmpty(object.getString("next_activity")) && !object.getString("next_activity").equalsIgnoreCase("null") && !object.getString("next_activity").equalsIgnoreCase("none")) {
                    // "approval" opens ActivateDeviceActivity, and "list" opens CommonListActivity
                    // only when next_pattern is also set; any other set value starts nothing.
                    if (object.getString("next_activity").equalsIgnoreCase("approval")) {
                        Intent intent = new Intent(context, ActivateDeviceActivity.class);
                        // getString throws JSONException when "api" or "title" is absent; the
                        // outer catch prints it, and nothing after that point starts for the
                        // entry.
                        intent.putExtra("api", object.getString("api"));
                        intent.putExtra("title", object.getString("title"));
                        startActivity(intent);
                    } else if (object.getString("next_activity").equalsIgnoreCase("list")) {
                        if (object.has("next_pattern")) {
                            if (!TextUtils.isEmpty(object.getString("next_pattern")) && !object.getString("next_pattern").equalsIgnoreCase("null") && !object.getString("next_pattern").equalsIgnoreCase("none")) {
                                Intent intent = new Intent(context, CommonListActivity.class);
                                intent.putExtra("api", object.getString("api"));
                                intent.putExtra("pattern", object.getString("next_pattern"));
                                intent.putExtra("title", object.getString("title"));
                                startActivity(intent);
                            }
                        }
                    }

                } else {
                    // With an unusable next_activity, an entry still opens CommonListActivity when
                    // both api and next_pattern are set.
                    if (object.has("api")) {
                        if (!TextUtils.isEmpty(object.getString("api")) && !object.getString("api").equalsIgnoreCase("null") && !object.getString("api").equalsIgnoreCase("none")) {
                            if (object.has("next_pattern")) {
                                if (!TextUtils.isEmpty(object.getString("next_pattern")) && !object.getString("next_pattern").equalsIgnoreCase("null") && !object.getString("next_pattern").equalsIgnoreCase("none")) {
                                    Intent intent = new Intent(context, CommonListActivity.class);
                                    intent.putExtra("api", object.getString("api"));
                                    intent.putExtra("pattern", object.getString("next_pattern"));
                                    intent.putExtra("title", object.getString("title"));
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            } else {
                // Same fallback as above, for entries that have no next_activity key at all.
                if (object.has("api")) {
                    if (!TextUtils.isEmpty(object.getString("api")) && !object.getString("api").equalsIgnoreCase("null") && !object.getString("api").equalsIgnoreCase("none")) {
                        if (object.has("next_pattern")) {
                            if (!TextUtils.isEmpty(object.getString("next_pattern")) && !object.getString("next_pattern").equalsIgnoreCase("null") && !object.getString("next_pattern").equalsIgnoreCase("none")) {
                                Intent intent = new Intent(context, CommonListActivity.class);
                                intent.putExtra("api", object.getString("api"));
                                intent.putExtra("pattern", object.getString("next_pattern"));
                                intent.putExtra("title", object.getString("title"));
                                startActivity(intent);
                            }
                        }
                    }
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void populateSlides() {
        try {
            // Each entry is edited in place in the shared array, so the adapter and any later call
            // see the normalized values.
            for (int i = 0; i < sSlides.length(); i++) {
                JSONObject slide = sSlides.getJSONObject(i);
                System.out.println("Slide Up " + slide);

                if (slide.has("label")) {
                    // A missing, empty, "null" or "none" label is replaced with "", so the adapter
                    // receives an empty string instead of those placeholders; value and value_2
                    // follow the same rule.
                    if(TextUtils.isEmpty(slide.getString("label")) || slide.getString("label").equalsIgnoreCase("null") || slide.getString("label").equalsIgnoreCase("none")){
                        slide.put("label", "");
                    }
                } else {
                    slide.put("label", "");
                }

                if (slide.has("value")) {
                    if(TextUtils.isEmpty(slide.getString("value")) || slide.getString("value").equalsIgnoreCase("null") || slide.getString("value").equalsIgnoreCase("none")){
                        slide.put("value", "");
                    }
                } else {
                    slide.put("value", "");
                }

                if (slide.has("value_2")) {
                    if(TextUtils.isEmpty(slide.getString("value_2")) || slide.getString("value_2").equalsIgnoreCase("null") || slide.getString("value_2").equalsIgnoreCase("none")){
                        slide.put("value_2", "");
                    } else {
                        if (!slide.getString("value_2").startsWith("\u20B9")) {
                            slide.put("value_2", "\u20B9 " + slide.getString("value_2"));
                        }
                    }
                } else {
                    slide.put("value_2", "");
                }
            }
            // openActivityFor is passed as a method reference, so it runs with this fragment's
            // saved context.
            PendancyAdapter adapter = new PendancyAdapter(context, sSlides, this::openActivityFor);
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here, when onAttach has already set context and onCreateView has already set
        // recyclerView, both of which populateSlides uses.
        populateSlides();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_modal, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        if (recyclerView == null) {
            System.out.println("recyclerView is null");
        } else {
            System.out.println("recyclerView is not null");
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
