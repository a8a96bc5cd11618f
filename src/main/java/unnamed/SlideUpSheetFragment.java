/*
 * Bottom sheet that lists a JSON array of slides and turns a tap on a slide into one or more
 * activity launches. The array lives in a static field set by the two-argument constructor, so
 * every instance reads the most recently supplied array. Android calls onAttach, onCreateView and
 * onActivityCreated in that order, which gives populateSlides the context and RecyclerView it
 * needs. populateSlides cleans each slide's label, value and value_2 in place, then hands the
 * array to a PendancyAdapter whose click callback is openActivityFor, which reads activity,
 * next_activity, next_pattern, api and title from the tapped slide.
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
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.ActivateDeviceActivity;
import com.melrarix.concorderp.activities.CommonListActivity;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SlideUpSheetFragment extends BottomSheetDialogFragment {

    /**
     * Static, so an instance recreated through the no-argument constructor still sees the array
     * last passed to the other constructor; populateSlides edits these objects in place.
     */
    public static JSONArray slides;
    public RecyclerView recyclerView;
    public Context context;
    public TextView titleView;
    public ImageView deleteButton;
    /**
     * Set only by the two-argument constructor; when it stays null, the layout's own title text is
     * kept.
     */
    public String title;

    public SlideUpSheetFragment() {
    }

    @SuppressLint("ValidFragment")
    public SlideUpSheetFragment(String title, JSONArray slides) {
        SlideUpSheetFragment.slides = slides;
        this.title = title;
    }


    /**
     * A key counts as usable when it exists, is non-empty and is not "null" or "none" in any
     * letter case. A JSONException from getString on a missing key or a failed class lookup lands
     * in the catch, is printed, and stops the launches that follow it.
     */
    private void openActivityFor(JSONObject object) {
        try {
            if (object.has("activity") &&
                    !TextUtils.isEmpty(object.getString("activity")) &&
                    !object.getString("activity").equalsIgnoreCase("null") &&
                    !object.getString("activity").equalsIgnoreCase("none")) {

                // The name is appended to the com.melrarix.concorderp.activities. package. An
                // unknown class throws, and the catch then skips the next_activity handling. A
                // found class still lets next_activity start a second screen from the same tap.
                startActivity(new Intent(context,
                        Class.forName("com.melrarix.concorderp.activities."
                                + object.getString("activity"))));

            }

            // When next_activity is usable, "approval" opens ActivateDeviceActivity and "list"
            // opens CommonListActivity if next_pattern is usable, while any other word starts
            // nothing. When next_activity is present but unusable, or absent, the api branches
            // open the list screen if api and next_pattern are both usable.
            if (object.has("next_activity")) {

                if (
                        !TextUtils.isEmpty(object.getString("next_activity")) &&
                                !object.getString("next_activity").equalsIgnoreCase("null") &&
                                !object.getString("next_activity").equalsIgnoreCase("none")) {
                    if (object.getString("next_activity").equalsIgnoreCase("approval")) {

                        Intent intent = new Intent(context, ActivateDeviceActivity.class);
                        // getString throws when api or title is missing, so a slide
                        // {"next_activity":"approval","api":"x"} with no title starts nothing.
                        intent.putExtra("api", object.getString("api"));
                        intent.putExtra("title", object.getString("title"));
                        startActivity(intent);

                    } else if (object.getString("next_activity").equalsIgnoreCase("list")) {

                        if (object.has("next_pattern") &&
                                !TextUtils.isEmpty(object.getString("next_pattern")) &&
                                !object.getString("next_pattern").equalsIgnoreCase("null") &&
                                !object.getString("next_pattern").equalsIgnoreCase("none")) {

                            // For
                            // {"next_activity":"list","api":"x","next_pattern":"p","title":"T"},
                            // this starts CommonListActivity with extras api=x, pattern=p and
                            // title=T.
                            Intent intent = new Intent(context, CommonListActivity.class);
                            intent.putExtra("api", object.getString("api"));
                            intent.putExtra("pattern", object.getString("next_pattern"));
                            intent.putExtra("title", object.getString("title"));
                            startActivity(intent);

                        }
                    }
                } else if (object.has("api") &&
                        !TextUtils.isEmpty(object.getString("api")) &&
                        !object.getString("api").equalsIgnoreCase("null") &&
                        !object.getString("api").equalsIgnoreCase("none")) {

                    if (object.has("next_pattern") &&
                            !TextUtils.isEmpty(object.getString("next_pattern")) &&
                            !object.getString("next_pattern").equalsIgnoreCase("null") &&
                            !object.getString("next_pattern").equalsIgnoreCase("none")) {

                        // Reached when next_activity exists but is empty, "null" or "none", so
                        // such a slide falls back to the plain list launch.
                        Intent intent = new Intent(context, CommonListActivity.class);
                        intent.putExtra("api", object.getString("api"));
                        intent.putExtra("pattern", object.getString("next_pattern"));
                        intent.putExtra("title", object.getString("title"));
                        startActivity(intent);

                    }
                }

            } else if (object.has("api") &&
                    !TextUtils.isEmpty(object.getString("api")) &&
                    !object.getString("api").equalsIgnoreCase("null") &&
                    !object.getString("api").equalsIgnoreCase("none")) {

                if (object.has("next_pattern") &&
                        !TextUtils.isEmpty(object.getString("next_pattern")) &&
                        !object.getString("next_pattern").equalsIgnoreCase("null") &&
                        !object.getString("next_pattern").equalsIgnoreCase("none")) {

                    // Reached when next_activity is absent, so
                    // {"api":"x","next_pattern":"p","title":"T"} also opens CommonListActivity.
                    Intent intent = new Intent(context, CommonListActivity.class);
                    intent.putExtra("api", object.getString("api"));
                    intent.putExtra("pattern", object.getString("next_pattern"));
                    intent.putExtra("title", object.getString("title"));
                    startActivity(intent);

                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Needs context from onAttach and recyclerView from onCreateView. A null slides array or
     * recyclerView throws inside the try and only prints a stack trace, so no adapter is set.
     */
    public final void populateSlides() {
        try {

            for (int i = 0; i < slides.length(); i++) {

                JSONObject object = slides.getJSONObject(i);


                System.out.println("Slide Up " + object);

                // label and value follow the same rule: a missing, empty, "null" or "none" entry
                // becomes "", so later getString calls find an empty string rather than a missing
                // key or the literal word null.
                if (object.has("label")) {
                    if (TextUtils.isEmpty(object.getString("label")) ||
                            object.getString("label").equalsIgnoreCase("null") ||
                            object.getString("label").equalsIgnoreCase("none")) {
                        object.put("label", "");
                    }
                } else {
                    object.put("label", "");
                }

                if (object.has("value")) {
                    if (TextUtils.isEmpty(object.getString("value")) ||
                            object.getString("value").equalsIgnoreCase("null") ||
                            object.getString("value").equalsIgnoreCase("none")) {
                        object.put("value", "");
                    }
                } else {
                    object.put("value", "");
                }

                if (object.has("value_2")) {
                    if (TextUtils.isEmpty(object.getString("value_2")) ||
                            object.getString("value_2").equalsIgnoreCase("null") ||
                            object.getString("value_2").equalsIgnoreCase("none")) {
                        object.put("value_2", "");
                    } else {
                        // Prefixes the U+20B9 character and a space, so "1500" gains the prefix.
                        // An already prefixed value is left alone, so running populateSlides again
                        // on the same static array does not add a second prefix.
                        if (!object.getString("value_2").startsWith("\u20B9")) {
                            object.put("value_2", "\u20B9 " + object.getString("value_2"));
                        }
                    }
                } else {
                    object.put("value_2", "");
                }
            }

            // Whatever JSONObject the adapter passes to the callback goes to openActivityFor.
            PendancyAdapter adapter = new PendancyAdapter(context, slides, object -> openActivityFor(object));
            // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
            RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(context, 1, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Runs after onCreateView, so recyclerView has already been looked up when populateSlides
     * binds it.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        populateSlides();
    }

    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for the adapter and for the Intents built in openActivityFor.
        this.context = context;
    }

    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstance) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the dialog.
        View root = layoutInflater.inflate(R.layout.bottom_sheet_modal, viewGroup, false);

        recyclerView = root.findViewById(R.id.recyclerview);
        deleteButton = root.findViewById(R.id.imageView_delete);
        // The title id comes from a different R class than the layout's other ids; text is set
        // only when a title was passed in.
        titleView = root.findViewById(com.yalantis.ucrop.R.id.title);

        if(title != null){
            titleView.setText(title);
        }

        // The delete image closes the sheet through dismiss().
        deleteButton.setOnClickListener((view) -> {
            onDeleteClicked(view);
        });

        if (recyclerView == null) {
            System.out.println("recyclerView is null");
        } else {
            System.out.println("recyclerView is not null");
        }

        return root;
    }

    private void onDeleteClicked(View view) {
        this.dismiss();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
