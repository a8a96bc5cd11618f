package unnamed;

import android.content.Context;

import com.melrarix.concorderp.ui.employee_tracking.EmployeeTrackingActivity;
import com.melrarix.concorderp.ui.labour_summary_report.LabourSummaryReport;
import com.melrarix.concorderp.ui.production_challan.ProductionChallanListActivity;
import com.melrarix.concorderp.ui.production_challan.ProductionSummaryListActivity;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

/** 用于向以下各活动注入依赖的 dagger 组件。 */
@Singleton
public interface ActivityComponent {

  /** 我们的 ActivityComponent 的组件工厂. */
  public interface ComponentFactory {
    /** 根据 Context 创建 ActivityComponent. */
    @NotNull
    public ActivityComponent create(@NotNull Context context);
  }

  /**
   * 告诉 dagger 向 ProductionChallanListActivity 注入依赖
   */
  void injectProductionChallan(@NotNull ProductionChallanListActivity productionChallanListActivity);

  /**
   * 告诉 dagger 向 ProductionSummaryListActivity 注入依赖
   */
  void injectProductionSummary(@NotNull ProductionSummaryListActivity activity);

  /** 告诉 dagger 向 LabourSummaryReport 注入依赖 */
  void injectLabourSummary(@NotNull LabourSummaryReport labourSummaryReport);

  /**
   * 告诉 dagger 向 EmployeeTrackingActivity 注入依赖
   */
  void injectEmployeeTracking(@NotNull EmployeeTrackingActivity employeeTrackingReport);
}
