package androidx.databinding;

/**
 * The app's binding component. The data-binding compiler normally writes this interface for each
 * app, with one getter per class holding instance binding adapters; this app has none, so it is
 * empty. Written by hand because nothing generates it in this build.
 */
public interface DataBindingComponent {
}
