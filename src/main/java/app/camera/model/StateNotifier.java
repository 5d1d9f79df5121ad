package app.camera.model;

/**
 * Posted to a Handler to deliver one run-state change. A state that finds no listener when it runs
 * (the machine was stopped, or a page is taking over the listener) is dropped.
 */
public final class StateNotifier implements Runnable {
	public final SmartMonitor owner;

	public final SmartMonitor.MonitorState state;

	@Override
	public final void run() {
		SmartMonitor monitor = this.owner;
		SmartMonitor.MonitorState runState = this.state;
		if (monitor.runStateListener != null) monitor.runStateListener.onRunState(runState);
	}

	public StateNotifier(SmartMonitor owner, SmartMonitor.MonitorState state) {
		this.owner = owner;
		this.state = state;
	}
}
