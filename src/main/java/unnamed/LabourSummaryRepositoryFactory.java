/*
 * Dagger factory that builds a LabourSummaryRepository from an API provider and a
 * SharedPreferences provider.
 */
package unnamed;

import android.content.SharedPreferences;

import com.melrarix.concorderp.ui.labour_summary_report.LabourSummaryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LabourSummaryRepositoryFactory implements Factory<LabourSummaryRepository> {
  public final Provider<ProductionApi> apiServiceProvider;

  public final Provider<SharedPreferences> preferencesProvider;

  public LabourSummaryRepositoryFactory(Provider<ProductionApi> apiServiceProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public LabourSummaryRepository get() {
    // Every call pulls fresh values from both providers and returns a new repository; nothing is
    // cached.
    return newInstance(apiServiceProvider.get(), preferencesProvider.get());
  }

  /**
   * Wraps the two providers without resolving them. They are resolved only when get() is called.
   */
  public static LabourSummaryRepositoryFactory create(Provider<ProductionApi> apiServiceProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new LabourSummaryRepositoryFactory(apiServiceProvider, preferencesProvider);
  }

  /**
   * Builds a repository directly from ready instances, skipping the providers.
   */
  public static LabourSummaryRepository newInstance(ProductionApi apiService,
      SharedPreferences preferences) {
    return new LabourSummaryRepository(apiService, preferences);
  }
}
