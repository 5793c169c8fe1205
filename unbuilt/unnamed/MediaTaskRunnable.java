package unnamed;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * Runs one player operation on a PlayerController, picked by the byte given at construction. Tag 0
 * creates a PlayerInstance and registers the owner as all seven of its listeners. Tag 1 starts
 * playback and notifies weakly held listeners. Tags 2 to 4 post messages to the owner's handler.
 * Tag 5 passes that handler to an external helper and clears it. Any other tag pauses playback.
 * Every failure is caught, so run never throws.
 */
public final class MediaTaskRunnable implements Runnable {
    public final byte taskId;
    public final PlayerController owner;

    public MediaTaskRunnable(PlayerController owner, byte componentType) {
        this.taskId = componentType;
        this.owner = owner;
    }

    @Override
    public final void run() {
        byte componentType = this.taskId;
        PlayerController owner = this.owner;
        switch (componentType) {
            case 0:
                // Creation happens only while no player exists, so running tag 0 twice leaves the
                // first player in place.
                if (PlayerController.getPlayer(owner) == null) {
                    try {
                        // If construction throws, the player stays null and the wiring below is
                        // skipped.
                        PlayerController.setPlayer(owner, new PlayerInstance());
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                    if (PlayerController.getPlayer(owner) != null) {
                        PlayerController.getPlayer(owner);
                        PlayerController.setSourceTag(owner, "0");
                        ((PlayerInstance) PlayerController.getPlayer(owner)).preparedListener = owner;
                        ((PlayerInstance) PlayerController.getPlayer(owner)).completionListener = owner;
                        ((PlayerInstance) PlayerController.getPlayer(owner)).seekCompleteListener = owner;
                        ((PlayerInstance) PlayerController.getPlayer(owner)).errorListener = owner;
                        ((PlayerInstance) PlayerController.getPlayer(owner)).infoListener = owner;
                        ((PlayerInstance) PlayerController.getPlayer(owner)).videoSizeChangedListener = owner;
                        ((PlayerInstance) PlayerController.getPlayer(owner)).bufferingUpdateListener = owner;
                        // A failure here is ignored; wiring and the ready flag still go ahead.
                        try {
                            ((PlayerInstance) PlayerController.getPlayer(owner)).mediaPlayer.setLooping(false);
                        } catch (Throwable e) {
                        }
                        PlayerController.setPlayerReady(owner, false);
                    }
                }
                return;
            case 1:
                // Playback starts only when the owner allows it and a player exists; otherwise the
                // task does nothing.
                if (owner.canPlay() && PlayerController.getPlayer(owner) != null) {
                    try {
                        ((PlayerInstance) PlayerController.getPlayer(owner)).mediaPlayer.start();
                        Iterator iterator = PlayerController.getListeners(owner).iterator();

                        while (iterator.hasNext()) {
                            WeakReference reference = (WeakReference) iterator.next();
                            // Listeners are held as weak references, so null entries and cleared
                            // referents are skipped.
                            if (reference != null && reference.get() != null) {
                                ((PlayerListener) reference.get()).onPlayStarted(owner);
                            }
                        }

                        // The state becomes 206 only after start and every notification succeed; a
                        // throw anywhere above skips it.
                        PlayerController.setState(owner, 206);
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                }

                return;
            case 2:
                // Tags 2 and 3 behave the same, both sending message 101.
                if (PlayerController.getHandler(owner) != null) {
                    PlayerController.getHandler(owner).sendEmptyMessage(101);
                }

                return;
            case 3:
                if (PlayerController.getHandler(owner) != null) {
                    PlayerController.getHandler(owner).sendEmptyMessage(101);
                }

                return;
            case 4:
                if (PlayerController.getHandler(owner) != null) {
                    PlayerController.getHandler(owner).sendEmptyMessage(104);
                }

                return;
            case 5:
                if (PlayerController.getHandler(owner) != null && PlayerController.getHandler(owner).getLooper() != null) {
                    try {
                        com.bytedance.sdk.component.bcc.uef.uef.uef().uef(PlayerController.getHandler(owner));
                        // The handler is cleared only after the handoff returns; if the call
                        // throws, the controller keeps its handler.
                        PlayerController.setHandler(owner, (com.bytedance.sdk.component.utils.ue) null);
                    } catch (Throwable e) {
                    }
                }

                return;
            default:
                // Any other tag lands here. With no player, the cast-and-call throws and is
                // caught, so the state and playing flag stay unchanged.
                try {
                    ((PlayerInstance) PlayerController.getPlayer(owner)).mediaPlayer.pause();
                    PlayerController.setState(owner, 207);
                    PlayerController.setPlaying(owner, false);
                } catch (Throwable e) {
                }

                return;
        }
    }
}
