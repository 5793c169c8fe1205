/*
 * Manages one binding to a service for a ServiceSupervisor and fans connect and disconnect
 * callbacks out to the ServiceConnection values in its listeners map. bind resolves an explicit
 * intent, starts the bind and arms a delayed timeout message on the supervisor's handler.
 * onServiceConnected and onServiceDisconnected each cancel that message under the supervisor's
 * lock, update binder and componentName, notify every listener and record the state byte. That
 * byte is 3 while binding, 1 once connected, and 2 when disconnected or idle.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;

public final class BoundServiceConnection implements ServiceConnection {

	public final ServiceSupervisor host;
	public final BindKey bindKey;

	public final HashMap listeners = new HashMap();
	public boolean bound;
	public IBinder binder;
	public ComponentName componentName;
	public byte state
		/* default state */ = 2;

	public BoundServiceConnection(
		ServiceSupervisor host,
		BindKey bindKey
	) {
		super();
		this.host = host;
		this.bindKey = bindKey;
	}

	/**
	 * Returns a {@link ConnectionStatus} indicating whether the binding attempt was successful.
	 */
	public final ConnectionStatus bind(
		final String action,
		final Executor executor
	) {
		Intent explicitServiceIntent;
		try {
			explicitServiceIntent = ServiceIntents.resolve(
				host.context,
				bindKey
			);
		} catch (ServiceResolveException resolveError) {
			// A resolution failure returns the exception's own status without touching state or
			// StrictMode.
			return resolveError.status;
		}

		state = 3; // BINDING

		// The current VM policy is saved so that the finally block can restore it on every exit,
		// including the success return.
		StrictMode.VmPolicy savedPolicy = StrictMode.getVmPolicy();

		if (Build.VERSION.SDK_INT >= 31) {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder(savedPolicy);

			StrictMode.VmPolicy policy = VmPolicies.allowUnsafeIntentLaunch(builder)
				.build();

			StrictMode.setVmPolicy(policy);
		}
		try {

			// The bind result is stored in bound before branching. On success, a message with what
			// 1 and bindKey as its object is posted after host.bindTimeoutMillis, and the
			// connection callbacks remove it.
			if (bound = host.tracker.bindService(
				host.context,
				action,
				explicitServiceIntent,
				this,
				4225,
				executor
			)) {
				Message msg = host.handler.obtainMessage(
					1,
					bindKey
				);
				host.handler.sendMessageDelayed(
					msg,
					host.bindTimeoutMillis
				);
				return ConnectionStatus.SUCCESS;
			}
			// On failure the state returns to 2, and unbindService is still called before the
			// failure status is returned.
			state = 2;
			try {
				host.tracker.unbindService(
					host.context,
					this
				);
			} catch (IllegalArgumentException e) {
				// Ignored: the failure result below is returned either way
			}

			return new ConnectionStatus(16, null, null);

		} finally {
			StrictMode.setVmPolicy(savedPolicy);
		}

	}

	@Override
	public final void onBindingDied(ComponentName componentName) {
		// A dead binding is treated as a disconnect, with the same cleanup, listener calls and
		// state 2.
		onServiceDisconnected(componentName);
	}

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		ServiceSupervisor supervisor = host;

		synchronized (supervisor.lock) {
			supervisor.handler.removeMessages(
				/* what = */ 1,
				/* message token = */ bindKey
			);
			binder = iBinder;
			this.componentName = componentName;
			Iterator iterator = listeners.values()
				.iterator();

			while (iterator.hasNext()) {
				ServiceConnection serviceConnection = (ServiceConnection) iterator.next();
				serviceConnection.onServiceConnected(
					/* componentName = */ componentName,
					/* iBinder = */ iBinder
				);
			}

			state = 1;

		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		ServiceSupervisor supervisor = host;

		synchronized (supervisor.lock) {
			supervisor.handler.removeMessages(
				/* what = */ 1,
				/* message token = */ bindKey
			);
			binder = null;
			this.componentName = componentName;
			Iterator iterator = listeners.values()
				.iterator();

			while (iterator.hasNext()) {
				ServiceConnection serviceConnection = (ServiceConnection) iterator.next();
				serviceConnection.onServiceDisconnected(
					/* componentName = */ componentName);
			}

			state = 2;

		}
	}
}
