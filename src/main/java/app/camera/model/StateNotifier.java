package app.camera.model;

/**
 * Posted to a Handler to deliver one run-state change. run() throws if owner.runStateListener is
 * null.
 */
public final class StateNotifier implements Runnable {
	public final SmartMonitor owner;

	public final SmartMonitor.MonitorState state;

	@Override
	public final void run() {
		SmartMonitor monitor = this.owner;
		SmartMonitor.MonitorState runState = this.state;
		monitor.runStateListener.onRunState(runState);
	}

	public StateNotifier(SmartMonitor owner, SmartMonitor.MonitorState state) {
		this.owner = owner;
		this.state = state;
	}
}
