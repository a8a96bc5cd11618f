/*
 * Table of named integer identifier constants. All but three are compile-time constants, which
 * javac copies into the classes that read them. gl_surface_view, surface_view and texture_view are
 * blank finals assigned in the static block, so they are read from this class at run time and
 * cannot serve as switch case labels. Names run in character-code order (uppercase, then
 * underscore, then lowercase), and values rise along that order with gaps.
 */
package unnamed;

public final class ViewIds {
    public static final int action_container = 2131296341;
    public static final int action_divider = 2131296344;
    public static final int action_image = 2131296345;
    public static final int action_text = 2131296353;
    public static final int actions = 2131296354;
    public static final int async = 2131296488;
    public static final int auto = 2131296510;
    public static final int autoFocus = 2131296514;
    public static final int back = 2131296518;
    public static final int blocking = 2131296565;
    public static final int bottom = 2131296568;
    /**
     * Numbered siblings sit on consecutive values: camera1 and camera2, draw3x3 and draw4x4,
     * filterControl1 and filterControl2, and h263 and h264.
     */
    public static final int camera1 = 2131296629;
    public static final int camera2 = 2131296630;
    public static final int chronometer = 2131296701;
    public static final int cloudy = 2131296732;
    public static final int daylight = 2131296906;
    public static final int deviceDefault = 2131296962;
    public static final int dng = 2131296985;
    public static final int draw3x3 = 2131297013;
    public static final int draw4x4 = 2131297014;
    public static final int drawPhi = 2131297015;
    public static final int end = 2131297087;
    public static final int exposureCorrection = 2131297172;
    public static final int filterControl1 = 2131297202;
    public static final int filterControl2 = 2131297203;
    public static final int fluorescent = 2131297225;
    public static final int focusMarkerContainer = 2131297226;
    public static final int focusMarkerFill = 2131297227;
    public static final int forever = 2131297233;
    public static final int front = 2131297254;
    public static final int glSurface = 2131297289;
    /**
     * The static block sets this one above glSurface, which keeps the rising order. It sorts after
     * glSurface because the uppercase S has a lower character code than the underscore.
     */
    public static final int gl_surface_view;
    public static final int h263 = 2131297328;
    public static final int h264 = 2131297329;
    public static final int icon = 2131297376;
    public static final int icon_group = 2131297377;
    public static final int incandescent = 2131297416;
    public static final int info = 2131297427;
    public static final int italic = 2131297462;
    public static final int jpeg = 2131297522;
    public static final int left = 2131297578;
    public static final int line1 = 2131297599;
    public static final int line3 = 2131297601;
    public static final int mono = 2131297752;
    public static final int none = 2131297846;
    public static final int normal = 2131297847;
    public static final int notification_background = 2131297855;
    public static final int notification_main_column = 2131297858;
    public static final int notification_main_column_container = 2131297859;
    public static final int off = 2131297869;
    public static final int on = 2131297874;
    public static final int picture = 2131298004;
    public static final int right = 2131298227;
    public static final int right_icon = 2131298228;
    public static final int right_side = 2131298229;
    public static final int start = 2131298460;
    public static final int stereo = 2131298485;
    public static final int surface = 2131298518;
    /**
     * Assigned below to the value between surface and surface_view_root, so the three surface
     * entries are consecutive.
     */
    public static final int surface_view;
    public static final int surface_view_root = 2131298520;
    public static final int tag_transition_group = 2131298577;
    public static final int tag_unhandled_key_event_manager = 2131298578;
    public static final int tag_unhandled_key_listeners = 2131298579;
    public static final int takePicture = 2131298581;
    public static final int text = 2131298633;
    public static final int text2 = 2131298635;
    public static final int texture = 2131298665;
    /**
     * Set below to one above texture's value.
     */
    public static final int texture_view;
    public static final int time = 2131298672;
    public static final int title = 2131298681;
    public static final int top = 2131298719;
    public static final int torch = 2131298728;
    public static final int video = 2131298987;
    public static final int zoom = 2131299087;

    static {
        // Runs once, at class initialization, and gives each of the three blank finals its only
        // value. Java rejects a second assignment, and the class does not compile unless the block
        // sets all three.
        gl_surface_view = 2131297290;
        surface_view = 2131298519;
        texture_view = 2131298666;
    }
}
