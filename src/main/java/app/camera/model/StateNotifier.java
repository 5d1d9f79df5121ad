package app.camera.model;

/**
 * Posted to a Handler to deliver one run-state change. run() throws if owner.runStateListener is
 * null.
 */
public final class StateNotifier implements Runnable {
	public final SmartMonitor owner;

	public final SmartMonitor.MachineRunState state;

	@Override
	public final void run() {
		SmartMonitor monitor = this.owner;
		SmartMonitor.MachineRunState runState = this.state;
		monitor.runStateListener.onRunStateChanged(runState);
	}

	public StateNotifier(SmartMonitor owner, SmartMonitor.MachineRunState state) {
		this.owner = owner;
		this.state = state;
	}
}
