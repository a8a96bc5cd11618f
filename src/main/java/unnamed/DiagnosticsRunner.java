package unnamed;

import java.io.PrintStream;

/* Extends BaseRunner to handle diagnostics-related tasks. It decides whether the diagnostics tool should run based on certain conditions and provides a PrintStream for output */
public class DiagnosticsRunner extends BaseRunner {

    /* Initializes and starts the diagnostics runner if allowed. Checks if the diagnostics
    tool should run and starts the process if permitted according to the scheduler */
    public static void launchIfAllowed(ExecutionContext context) {

        // Create a new instance of DiagnosticsRunner
        DiagnosticsRunner runner = new DiagnosticsRunner();

        // Initialize the runner with the provided context
        runner.init(context);

        // Check if diagnostics should run based on the scheduler
        if (context.getScheduler().shouldRun(runner, context)) {

            // If allowed, start the diagnostics process
            runner.start();
        }
    }

    /* Returns the print stream to be used for output during diagnostics */
    @Override
    public PrintStream getPrintStream() {
        // Always the process-wide standard output, which other code also writes to, so closing it
        // would stop that output as well.
        return System.out;
    }
}
