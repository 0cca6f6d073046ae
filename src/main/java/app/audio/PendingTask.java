/*
 * Runnable that carries an int result and a payload and acts on them according to taskId. Id 0
 * passes result to a focus listener as a focus change. Id 1 reports system UI visibility over a
 * platform channel. Id 2 sends analytics event 1033 for one of a player's renderers. Any other id
 * pushes result into a ValueNotifier. The first constructor sets all three fields; the second
 * fixes taskId at 2, with the player as payload and the renderer index as result.
 */
package app.audio;

import analytics.EventAction;
import analytics.EventCollector;

import android.os.Looper;

import player.PlayerImpl;
import player.PlayerListener;
import player.RendererState;

import render.RenderCallback;

import runtime.QueuedAction;

import support.Checks;

import systemui.SystemUiChannel;

import util.ValueNotifier;

import java.util.Arrays;

public final class PendingTask implements Runnable {
	public final int taskId;
	public final Object taskPayload;
	public final int result;

	public PendingTask(
		int result,
		int taskId,
		Object taskPayload
	) {
		this.taskId = taskId;
		this.taskPayload = taskPayload;
		this.result = result;
	}

	@Override
	public final void run() {
		switch (taskId) {
			case 0:
				((FocusListenerProxy) taskPayload).listener.onAudioFocusChange(result);
				return;
			case 1:
			{
				SystemUiChannel systemUi = ((io.flutter.plugin.platform.f_2) taskPayload).b.b;
				// Bit 4 of the visibility flags decides the reported value.
				if ((result & 4) == 0) {
					// Example: flags 0 or 2 send TRUE, while flags 4 or 6 send FALSE.
					systemUi.channel
						.invoke("SystemChrome.systemUIChange", Arrays.asList(Boolean.TRUE), null);
				} else {
					systemUi.channel
						.invoke("SystemChrome.systemUIChange", Arrays.asList(Boolean.FALSE), null);
				}
				return;
			}
			case 2:
			{
				PlayerImpl player = (PlayerImpl) taskPayload;
				EventCollector collector = player.analytics;
				// For this task result is a renderer index and must lie within player.renderers,
				// or the array access throws.
				int trackType = ((RendererState) player.renderers[result].renderer).trackType;
				collector.sendEvent(collector.currentEventTime(), 1033, new EventAction(7));
				return;
			}
			default:
			{
				PlayerListener listener = ((RenderCallback) taskPayload).listener;
				ValueNotifier notifier = listener.owner.notifier;
				com.yalantis.ucrop.a_2 update = new com.yalantis.ucrop.a_2(result, 3);
				// The task must run on the notifier's own looper; otherwise checkState fails
				// before the counter or value is touched.
				Checks.checkState(Looper.myLooper() == notifier.handler.handler.getLooper());
				// The pending count goes up before the queued update is enqueued and before the
				// new value is set.
				notifier.pending++;
				notifier.enqueue(new QueuedAction(notifier, update, 13));
				notifier.setValue(result);
				return;
			}
		}
	}

	public PendingTask(
		PlayerImpl player,
		int index,
		boolean flag
	) {
		this.taskId = 2;
		this.taskPayload = player;
		this.result = index;
	}
}
