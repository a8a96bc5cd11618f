package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrarix.concorderp.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

/**
 * 数据绑定框架的入口。通过创建和绑定ViewDataBinding对象连接应用程序中的数据和视图。
 * 一般用进行加载并创建Binding对象的来{@link #setContentView(android.app.Activity, int)}
 *，{@link #inflate(LayoutInflater, int, ViewGroup, boolean)}，
 * 或{@link #bindView(DataBindingComponent, View, int)}.
 */
@SuppressWarnings("unchecked")
public class DataBindingUtil {
    /*用于创建DataBinding类的实例，以及为检测到相应类的布局的视图附加布局。*/
    public static DataBinderMapper mapper = new DataBinderMapperImpl();

    /* 当调用带有组件参数丢失的绑定方法时使用的BindingComponent。*/
    public static DataBindingComponent defaultComponent = null;

    /*从layoutId创建新的数据绑定对象。layoutId必须将数据绑定对象映射到布局id。
    组件将用于绑定任何支援参数。返回绑定对象。*/
    static public <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, DataBindingComponent component) {
        // Child views are only scanned when the layout is attached to a parent; otherwise the
        // inflated root itself is bound.
        final boolean useChildren = parent != null && attachToParent;
        // Count children before inflating so the views this layout adds can be told apart
        // afterwards, e.g. 3 existing plus 2 added gives indexes 3 and 4.
        final int startChildren = useChildren ? parent.getChildCount() : 0;
        // With attachToParent true, inflate returns the parent, not the new root, so the parent's
        // new children are bound instead of this value.
        final View view = inflater.inflate(layoutId, parent, attachToParent);
//按照使用场景的不同，分别调用bindToAddedViews()和bindView()进行装配
        if (useChildren) {
            return bindToAddedViews(component, parent, startChildren, layoutId);
        } else {
            return bindView(component, view, layoutId);
        }
    }
/*从layoutId创建新的数据绑定对象。layoutId必须将数据绑定对象映射到布局id。
组件将用于绑定任何支援参数。返回绑定对象。*/
    /**
     * Inflates a view hierarchy rooted by the given {@code layoutId}, sets it as the content view
     * of the {@code activity}, and binds it. This creates a {@link ViewDataBinding} that is
     * set as the content view.
     *
     * @param activity The Activity into which to place the bound View hierarchy.
     * @param layoutId The layout ID for the binding layout for the content View.
     * @param <T>      The type of ViewDatabinding that will be returned.
     * @return The ViewDataBinding representing the bound hierarchy.
     */
    static public <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId,
            DataBindingComponent component) {
        // setContentView replaces the children of android.R.id.content, so every child from index
        // 0 belongs to this layout.
        activity.setContentView(layoutId);
        final ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        return bindToAddedViews(component, contentView, 0, layoutId);
    }
//视图绑定
    /**
     * Associates a Binding class with the View hierarchy starting at {@code root}. The root will
     * be attached to the returned binding whenever it is changed.
     *
     * @param bindingComponent The DataBindingComponent to use
     * @param root             The root View that is bound to the Binding
     * @param layoutId         Layout resource ID for the View and its hierarchy. This is the same
     *                         resource used to inflate the View hierarchy.
     * @param <T>              The type of Binding to create.
     * @return The Binding instance.
     */
    static public <T extends ViewDataBinding> T bindView(DataBindingComponent bindingComponent,
            View root, int layoutId) {
        // Unchecked cast: a wrong T is not caught here but fails with ClassCastException where the
        // caller assigns the result.
        return (T) mapper.getDataBinder(bindingComponent, root, layoutId);
    }

    /**
     * Associates the Binding class with the View hierarchies starting at {@code roots}. The roots
     * are provided as an array since merge tags may necessitate multiple Views being associated
     * with the binding. The roots will be attached to the returned binding whenever they are
     * changed.
     *
     * @param bindingComponent The DataBindingComponent to use
     * @param roots            The root Views that are bound to the Binding in order.
     * @param layoutId         Layout resource ID for the View and its hierarchy. This is the same
     *                         resource used to inflate the View hierarchy.
     * @param <T>              The type of Binding to create.
     * @return The Binding instance.
     */
    static public <T extends ViewDataBinding> T bindViews(DataBindingComponent bindingComponent,
            View[] roots, int layoutId) {
        // The order of roots must match the order the views were added in, since they are bound in
        // order.
        return (T) mapper.getDataBinder(bindingComponent, roots, layoutId);
    }

    /**
     * Associates a Binding class with the given root View. The root will
     * be attached to the returned binding whenever it is changed.
     *
     * @param root The root View that is bound to the Binding
     * @param <T>  The type of Binding to create.
     * @return The Binding instance associated with the View tree.
     * @throws IllegalArgumentException if the View is not a binding layout.
     */
    /*当没有与根匹配的绑定时，为给定的根层次结构创建绑定*/
    static public <T extends ViewDataBinding> T getBinding(View root) {
        return (T) bind(root, defaultComponent);
    }

    /**
     * Associates a Binding class with the given root View. The root will
     * be attached to the returned binding whenever it is changed.
     *
     * @param root             The root View that is bound to the Binding
     * @param bindingcomponent The DataBindingComponent to use
     * @param <T>              The type of Binding to create.
     * @return The Binding instance associated with the View tree.
     * @throws IllegalArgumentException if the View is not a binding layout.
     */
    /*当没有与根匹配的绑定时，为给定的根层次结构创建绑定*/
    @SuppressWarnings("WeakerAccess")
    static public <T extends ViewDataBinding> T bind(View root, DataBindingComponent bindingcomponent) {
        // An existing binding is returned as it is, and the given component is then ignored.
        ViewDataBinding binding = findBinding(root);
        if (binding != null) {
            return (T) binding;
        }
        final Object tagObj = root.getTag();
        // Binding layouts carry a String tag on their root; a null or non-String tag means the
        // view was not inflated from one.
        if (!(tagObj instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        } else {
            final String tag = (String) tagObj;
            final int layoutId = mapper.getLayoutId(tag);
            // A layout id of 0 is treated as no match for the tag.
            if (layoutId == 0) {
                throw new IllegalArgumentException("View is not a binding layout. Tag: " + tagObj);
            } else {
                return bindView(bindingcomponent, root, layoutId);
            }
        }
    }

    /**
     * Returns the Binding already associated with the given root View.
     *
     * @param root The root View that is bound to the Binding
     * @param <T>  The type of Binding to return.
     * @return The Binding instance associated with the existing View tree.
     */
    @SuppressWarnings("WeakerAccess")
    static public <T extends ViewDataBinding> T findBinding(View root) {
        // bind relies on a null result here to mean no binding exists yet.
        return (T) androidx.databinding.DataBindingUtil.getBinding(root);
    }

    /* 为父视图中从startChildren起新加入的子视图创建绑定 */
    static public <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent component,
            ViewGroup parent, int startChildren, int layoutId) {
        // startChildren must not exceed the current child count: a negative size makes the array
        // allocation throw NegativeArraySizeException, and zero passes an empty array to
        // bindViews.
        final int endChildren = parent.getChildCount();
        final int childrenAdded = endChildren - startChildren;
        // A single added view is bound as one root; any other count, such as from a merge root, is
        // bound as an array.
        if (childrenAdded == 1) {
            final View childView = parent.getChildAt(endChildren - 1);
            return bindView(component, childView, layoutId);
        } else {
            final View[] childViews = new View[childrenAdded];
            for (int i = 0; i < childrenAdded; i++) {
                // Offset by startChildren so only the new views are taken, e.g. start 3 and 2
                // added reads children 3 and 4.
                childViews[i] = parent.getChildAt(i + startChildren);
            }
            return bindViews(component, childViews, layoutId);
        }
    }

    /**
     * @return The {@link DataBindingComponent} that is used if the binding methods that do not
     * have a DataBindingComponent parameter.
     */
    static public DataBindingComponent getDefaultComponent() {
        // Null unless a caller has assigned the public field.
        return defaultComponent;
    }

    /*从layoutId创建新的数据绑定对象。layoutId必须将数据绑定对象映射到布局id。
    绑定参数将使用默认的BindingComponent。返回绑定对象。*/
    @SuppressWarnings("unused")
    static public <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        // defaultComponent is read at call time, so later assignments to it apply to later calls.
        return inflate(inflater, layoutId, parent, attachToParent, defaultComponent);
    }

    /*从layoutId创建新的数据绑定对象。layoutId必须将数据绑定对象映射到布局id。
    绑定参数将使用默认的BindingComponent。返回绑定对象。*/
    /**
     * Inflates a view hierarchy rooted by the given {@code layoutId}, sets it as the content view
     * of the {@code activity}, and binds it. This creates a {@link ViewDataBinding} that is
     * set as the content view.
     *
     * @param activity The Activity into which to place the bound View hierarchy.
     * @param layoutId The layout ID for the binding layout for the content View.
     * @param <T>      The type of ViewDatabinding that will be returned.
     * @return The ViewDataBinding representing the bound hierarchy.
     */
    @SuppressWarnings("unused")
    static public <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        // Same as the full overload, with defaultComponent read at call time.
        return setContentView(activity, layoutId, defaultComponent);
    }
}
