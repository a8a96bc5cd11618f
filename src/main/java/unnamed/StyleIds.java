/*
 * Holds integer style resource identifiers as constants for notification text, notification action
 * widgets and calendar widget text. The three MaterialCalendarWidget fields are assigned in the
 * static initializer instead of inline, so unlike the other fields they are not compile-time
 * constants.
 */
package unnamed;

public final class StyleIds {
  public static final int TextAppearance_Compat_Notification = 2131951990;
  
  public static final int TextAppearance_Compat_Notification_Info = 2131951991;
  
  public static final int TextAppearance_Compat_Notification_Info_Media = 2131951992;
  
  public static final int TextAppearance_Compat_Notification_Line2 = 2131951993;
  
  public static final int TextAppearance_Compat_Notification_Line2_Media = 2131951994;
  
  public static final int TextAppearance_Compat_Notification_Media = 2131951995;
  
  public static final int TextAppearance_Compat_Notification_Time = 2131951996;
  
  public static final int TextAppearance_Compat_Notification_Time_Media = 2131951997;
  
  public static final int TextAppearance_Compat_Notification_Title = 2131951998;
  
  public static final int TextAppearance_Compat_Notification_Title_Media = 2131951999;
  
  /**
   * Because this field and the two after it are set in the static block, they cannot be used as
   * switch case labels, and other classes read their values at run time rather than inlining them.
   */
  public static final int TextAppearance_MaterialCalendarWidget_Date;
  
  public static final int TextAppearance_MaterialCalendarWidget_Header;
  
  public static final int TextAppearance_MaterialCalendarWidget_WeekDay;
  
  public static final int Widget_Compat_NotificationActionContainer = 2131952247;
  
  public static final int Widget_Compat_NotificationActionText = 2131952248;

  static {
    TextAppearance_MaterialCalendarWidget_Date = 2131952011;
    TextAppearance_MaterialCalendarWidget_Header = 2131952012;
    TextAppearance_MaterialCalendarWidget_WeekDay = 2131952013;
  }
}
