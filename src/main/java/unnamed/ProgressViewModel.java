package unnamed;

/**
 * The view model that ProgressBarBinding holds (its viewModel); no member of it is used.
 */
public class ProgressViewModel {
}
