package unnamed;

import android.widget.TextView;

/**
 * Binding adapter of the row layouts' text attributes: the bound value as the view's text.
 */
public final class TextViewBindings {

    private TextViewBindings() {
    }

    public static void setText(TextView view, String text) {
        view.setText(text);
    }
}
