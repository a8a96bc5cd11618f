package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.database.OfflineEntries;
import com.melrarix.concorderp.repository.EmployeeTrackingRepository;
import com.melrarix.concorderp.repository.ProductionChallanRepository;
import com.melrarix.concorderp.ui.employee_tracking.EmployeeTrackingActivity;
import com.melrarix.concorderp.ui.employee_tracking.EmployeeTrckingViewmodel;
import com.melrarix.concorderp.ui.labour_summary_report.LabourSummaryReport;
import com.melrarix.concorderp.ui.labour_summary_report.LabourSummaryReportViewModel;
import com.melrarix.concorderp.ui.labour_summary_report.LabourSummaryRepository;
import com.melrarix.concorderp.ui.production_challan.ProductionChallanListActivity;
import com.melrarix.concorderp.ui.production_challan.ProductionChallanViewModel;
import com.melrarix.concorderp.ui.production_challan.ProductionSummaryListActivity;
import com.melrarix.concorderp.ui.production_challan.ProductionSummaryViewModel;

import dagger.internal.DoubleCheck;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds the app's ActivityComponent by hand, the way Dagger's generated DaggerActivityComponent
 * would (no annotation processor runs in this build): NetworkModule gives the Retrofit
 * ProductionApi; the repositories and view models are built with their @Inject constructors; the
 * @Singleton bindings are held in DoubleCheck providers; AppViewModelFactory maps each view-model
 * class to its provider; each inject method sets the screen's @Inject field.
 */
public final class AppComponentProvider implements ActivityComponent.ComponentFactory {
    private static final AppComponentProvider INSTANCE = new AppComponentProvider();

    private AppComponentProvider() {
    }

    public static AppComponentProvider getInstance() {
        return INSTANCE;
    }

    public ActivityComponent createComponent(Context context) {
        return create(context);
    }

    @Override
    public ActivityComponent create(Context context) {
        return new Component(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    static final class Component implements ActivityComponent {
        final Provider<AppViewModelFactory> appViewModelFactoryProvider;

        Component(Context context) {
            NetworkModule networkModule = new NetworkModule();
            Provider<SharedPreferences> preferencesProvider = DoubleCheck.provider(
                    () -> context.getSharedPreferences(context.getString(R.string.my_shared_prefs), Context.MODE_PRIVATE));
            Provider<OkHttpClient> okHttpClientProvider = DoubleCheck.provider(networkModule::provideOkHttpClient);
            Provider<Retrofit> retrofitProvider = DoubleCheck.provider(
                    () -> networkModule.provideRetrofit(okHttpClientProvider.get(), networkModule.provideMainUrl(preferencesProvider.get())));
            Provider<ProductionApi> apiProvider = DoubleCheck.provider(() -> networkModule.provideApiService(retrofitProvider.get()));
            Provider<ProductionChallanRepository> productionChallanRepositoryProvider = DoubleCheck.provider(
                    () -> new ProductionChallanRepository(apiProvider.get(), preferencesProvider.get()));
            Provider<LabourSummaryRepository> labourSummaryRepositoryProvider = LabourSummaryRepositoryFactory.create(apiProvider, preferencesProvider);
            Provider<TrackingReportDao> trackingReportDaoProvider = DoubleCheck.provider(
                    () -> OfflineEntries.getInstance(context).getTrackingReportDao());
            Provider<EmployeeTrackingRepository> employeeTrackingRepositoryProvider = () -> new EmployeeTrackingRepository(
                    context, apiProvider.get(), trackingReportDaoProvider.get(), preferencesProvider.get());

            Map<Class<? extends ViewModel>, Provider<ViewModel>> creators = new LinkedHashMap<>();
            creators.put(ProductionChallanViewModel.class, () -> new ProductionChallanViewModel(productionChallanRepositoryProvider.get()));
            creators.put(ProductionSummaryViewModel.class, () -> new ProductionSummaryViewModel(productionChallanRepositoryProvider.get()));
            creators.put(LabourSummaryReportViewModel.class, () -> new LabourSummaryReportViewModel(labourSummaryRepositoryProvider.get()));
            creators.put(EmployeeTrckingViewmodel.class, () -> new EmployeeTrckingViewmodel(employeeTrackingRepositoryProvider.get()));
            appViewModelFactoryProvider = DoubleCheck.provider(ProviderRegistryFactory.create(() -> creators));
        }

        @Override
        public void injectProductionChallan(ProductionChallanListActivity activity) {
            activity.appViewModelFactory = appViewModelFactoryProvider.get();
        }

        @Override
        public void injectProductionSummary(ProductionSummaryListActivity activity) {
            activity.appViewModelFactory = appViewModelFactoryProvider.get();
        }

        @Override
        public void injectLabourSummary(LabourSummaryReport labourSummaryReport) {
            labourSummaryReport.appViewmodelFactory = appViewModelFactoryProvider.get();
        }

        @Override
        public void injectEmployeeTracking(EmployeeTrackingActivity employeeTrackingReport) {
            employeeTrackingReport.appViewmodelFactory = appViewModelFactoryProvider.get();
        }
    }
}
