/*
 * Decides whether the player may play given its audio-focus situation, and requests or abandons
 * focus through the AudioManager. requestAudioFocus takes a player command and returns 1, 0 or -1.
 * It builds one FocusRequest on first need and reuses it after that. The request carries a
 * FocusChangeListener, the handler made on the given looper and the current audioAttributes. The
 * AudioManager comes from a memoized ContextProvider of kind 0. setAudioState records the focus
 * state and derives the playback volume from it, posting message 34 to the player's playback
 * handler when that volume changes. sendCommand posts message 33 carrying a command.
 */
package app.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import attributes.PlaybackAttributes;

import player.PlayerImpl;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import util.LooperHandler;
import util.PendingMessage;

import java.util.Objects;

public final class AudioFocusController {
    /**
     * Only the value 1 lets requestAudioFocus ask for focus; the same value is copied into a new
     * request as its gain type.
     */
    public int focusState;
    public FocusRequest focusRequest;
    public PlayerImpl player;
    /**
     * States used here: 0 at start and after abandoning, 1 after a refused request, 2 after a
     * grant, 3 answered with 0 by requestAudioFocus, 4 played at reduced volume.
     */
    public int state;
    public final Handler handler;
    public PlaybackAttributes audioAttributes;
    /**
     * Changes only through setAudioState and is always 1.0 or 0.2.
     */
    public float volume = 1.0f;
    /**
     * Memoizing means the AudioManager lookup runs once, on the first get, and later calls reuse
     * that result.
     */
    public final Supplier<Object> audioManagerProvider;

    public AudioFocusController(Context context, Looper looper, PlayerImpl player) {
        ContextProvider contextProvider = new ContextProvider(context, 0);
        this.audioManagerProvider = Suppliers.memoize(contextProvider);
        this.player = player;
        handler = new Handler(looper);
        state = 0;
    }

    public final void abandonFocus() {
        // Focus is given back only when a request has been built and the state is past 0 and 1, so
        // nothing is abandoned that was never granted.
        if (state != 1 && 
			state != 0 && 
			focusRequest != null) {
			NotificationChannels.abandonFocus((AudioManager)audioManagerProvider.get(), focusRequest);
		}
    }

    /**
     * Does nothing when no player is attached; otherwise the command rides as arg1 of message 33
     * on the player's playback handler.
     */
    public final void sendCommand(int cmd) {
        if (player != null) {
            LooperHandler playerCmdHandler = player.playbackHandler;
            PendingMessage msg = LooperHandler.obtain();
            msg.message = playerCmdHandler.handler.obtainMessage(33, cmd, 0);
            msg.send();
        }
    }

    public final void setAudioState(int state) {
        float v;
        // Calls with the current state return at once, so volume and the player are only touched
        // on real transitions.
        if (this.state != state) {
            this.state = state;
            // State 4 plays at reduced volume.
            if (state == 4) {
                v = 0.2f;
            }
            else {
                v = 1f;
            }
            // Example: going from state 2 to state 3 keeps volume 1.0 and sends nothing, while
            // going from 2 to 4 drops it to 0.2 and sends message 34.
            if (volume != v) {
                volume = v;
                if (player != null) {
                    player.playbackHandler.sendEmpty(34);
                }
            }
        }
    }

    /**
     * Example: command 2, focusState 1, isFirst true and state 0 builds the request and asks for
     * focus; a grant sets state 2 and returns 1. Command 1, or any focusState other than 1, skips
     * all of this and falls through to abandon focus, reset the state to 0 and return 1.
     */
    public final int requestAudioFocus(int playerCommand, boolean isFirst) {
        if (playerCommand != 1) {
            if (focusState == 1) {
                // When isFirst is false the AudioManager is not contacted. The answer comes from
                // the current state: 1 gives -1, 3 gives 0, any other state gives 1.
                if (isFirst) {
                    // State 2 already holds focus, so no new request is made and 1 is returned.
                    if (state != 2) {
                        // The request object is built only while none exists, so later calls send
                        // the same request again.
                        if (focusRequest == null) {
                            FocusRequestBuilder builder;
                            if (focusRequest == null) {
                                builder = new FocusRequestBuilder();
                                builder.attributes = PlaybackAttributes.DEFAULT;
                                builder.gainType = focusState;
                            }
                            else {
                                builder = new FocusRequestBuilder();
                                builder.gainType = focusRequest.gainType;
                                builder.attributes = focusRequest.attributes;
                                builder.pauseOnDuck = focusRequest.pauseOnDuck;
                            }
                            var pauseOnDuck = false;
                            // pauseOnDuck is true only when the attributes have usage 1.
                            if (audioAttributes != null && 
								audioAttributes.usage == 1) {
                                pauseOnDuck = true;
                            }
                            // Throws NullPointerException when no attributes are set, so
                            // audioAttributes must be assigned before the first request is built.
                            Objects.requireNonNull(audioAttributes);
                            builder.attributes = audioAttributes;
                            builder.pauseOnDuck = pauseOnDuck;
                            var listener = new FocusChangeListener(this, 0);
                            this.focusRequest = new FocusRequest(
                                    builder.gainType, 
                                    listener, 
                                    this.handler, 
                                    builder.attributes, 
                                    builder.pauseOnDuck);
                        }
                        var focusRsp = NotificationChannels.requestFocus((AudioManager)audioManagerProvider.get(), focusRequest);
                        // A granted request moves to state 2 and returns 1. Any other response
                        // moves to state 1 and returns -1.
                        if (focusRsp == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            setAudioState(2);
                            return 1;
                        } 
						else {
                            setAudioState(1);
                            return -1;
                        }
                    }
                } 
				else {
                    if (state == 1) {
                        return -1;
                    }
                    if (state == 3) {
                        return 0;
                    }
                }
                return 1;
            }
        }
        // Reached for command 1 or any focusState other than 1.
        abandonFocus();
        setAudioState(0);
        return 1;
    }
}
