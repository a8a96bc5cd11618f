package unnamed;

import java.util.logging.Logger;

import org.jetbrains.annotations.NotNull;

/**
 * formatDuration picks the unit with switch points at 999.5 units, so a value that would round to
 * 1000 moves to the next unit. It rounds half away from zero. Examples: 999_499 ns gives "999 µs",
 * 999_500 ns gives "1 ms", 1_500_000_000 ns gives "2 s " and -1_500 ns gives "-2 µs". The trailing
 * space in " s " makes it as wide as "ms" and "µs".
 */
public final class DurationFormatKt {
	/* Converts a time duration in nanoseconds into a string padded to at least 6 characters.
	It chooses the unit (seconds, milliseconds, microseconds) from the magnitude */
	@NotNull
	public static final String formatDuration(long nanos) {
		/* Decide unit based on magnitude and sign */
		return String.format("%6s", nanos <= -999500000
				/* Negative very long times - seconds */
				? (nanos - 500000000) / 1000000000 + " s "
				/* Negative long times - milliseconds */
				: (nanos <= -999500
				? (nanos - 500000) / 1000000 + " ms"
				/* Negative short times - microseconds */
				: (nanos <= 0
				? (nanos - 500) / 1000 + " µs"
				/* Positive short times - microseconds */
				: (nanos < 999500
				? (nanos + 500) / 1000 + " µs"
				/* Positive long times - milliseconds */
				: (nanos < 999500000
				? (nanos + 500000) / 1000000 + " ms"
				/* Positive very long times - seconds */
				: (nanos + 500000000) / 1000000000 + " s ")))));
	}

	/* Logs a LogMessage for the given loggable under the given label */
	public static final void log(@NotNull LogMessage $this$log, @NotNull Loggable loggable, String logLabel) {
		logFormatted($this$log, loggable, logLabel);
	}

	/* Logs the message at FINE level, prefixed with the loggable's tag and the label padded to 22 characters */
	public static final void logFormatted(LogMessage $this$logFormatted, Loggable loggable, String label) {
		Logger logger = LoggerProvider.provider.getLogger();
		String new_name = loggable.getLogTag();
		// Labels are left-justified to 22 characters so messages line up. Longer labels are not
		// cut.
		String new_label = String.format("%-22s", label);
		logger.fine(new_name + " " + new_label + ": " + $this$logFormatted.getMessage());
	}
}
