// Stand-in for the host's (KNIME Analytics Platform) class of the same name: only what the nodes call.
package org.knime.core.node;

/**
 * Takes a running node's progress. This stand-in shows no progress and has no cancel button, so
 * a run is never canceled.
 */
public class ExecutionMonitor {

    public void setProgress(final String message) {
    }

    public void setProgress(final double fraction, final String message) {
    }

    public void checkCanceled() throws CanceledExecutionException {
    }
}
