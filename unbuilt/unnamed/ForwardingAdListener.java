/*
 * Relays ad callbacks to two optional targets that are assigned after construction: listener, set
 * by setDelegate, and mediationListener, set by setMediationCallback. Every method is synchronized
 * on this object, and a callback whose target is still null is dropped without notice. Most
 * callbacks go only to listener; onAdFailed, onFailure and onErrorCode go only to the mediation
 * callback, and zzj goes to both. The two failure paths share the callback's completed flag under
 * the callback's own lock. Nested locking here always takes this object first and the callback
 * second.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zze;

public final class ForwardingAdListener extends BinderBase implements AdListenerInterface {
    /**
     * Target for general ad events. It is null until setDelegate runs, and setting it to null
     * again stops all forwarding to it.
     */
    public MediationListener listener;
    /**
     * Target for failures and error codes. Its completed flag and its future are read and changed
     * here under its own monitor.
     */
    public MediationCallback mediationListener;

    @Override
    public final synchronized void onAdEvent(String str, String str2) {
        MediationListener mediationListener = this.listener;
        if (mediationListener != null) {
            mediationListener.onAdEvent(str, str2);
        }
    }

    @Override
    public final synchronized void onAdFailed(int i, String str) {
        MediationCallback mediationListener = this.mediationListener;
        if (mediationListener != null) {
            synchronized (mediationListener) {
                // Because completed is tested and set inside the callback's lock, whichever of
                // onAdFailed and onFailure runs first delivers its failure, and the later one
                // returns here.
                if (mediationListener.completed) return;
                mediationListener.completed = true;
                // When no message is supplied, one is derived from the code and the errorText of
                // the callback's adData, which must be a ParsedAd or the cast throws.
                if (str == null) {
                    str = ErrorMessages.messageFor(i, ((ParsedAd) mediationListener.adData).errorText);
                }
                // The failure is wrapped as a zze built from the code, the message, the literal
                // "undefined" and two nulls.
                mediationListener.notifyFailure(new zze(i, str, "undefined", null, null));
            }
        }
    }

    @Override
    public final synchronized void onAdLoadFailed(zze error) {
        MediationListener mediationListener = this.listener;
        if (mediationListener != null) {
            mediationListener.onAdLoadFailed(error);
        }
    }

    /**
     * Custom events are accepted and ignored.
     */
    @Override
    public final synchronized void onCustomEvent(CustomEventData customEventData, String str) {
    }

    @Override
    public final synchronized void onErrorCode(int i) {
        MediationCallback mediationListener = this.mediationListener;
        if (mediationListener != null) {
            // Error codes skip the completed check, so they are still passed on after a failure
            // has been delivered.
            mediationListener.notifyErrorCode(i);
        }
    }

    @Override
    public final synchronized void onFailure(zze error) {
        MediationCallback mediationListener = this.mediationListener;
        if (mediationListener != null) {
            synchronized (mediationListener) {
                if (mediationListener.completed) return;
                mediationListener.completed = true;
                // A ready-made error is forwarded unchanged, under the same first-failure-wins
                // rule as onAdFailed.
                mediationListener.notifyFailure(error);
            }
        }
    }

    @Override
    public final synchronized void onRewardItem(RewardItemInterface rewardItemInterface) {
        MediationListener mediationListener = this.listener;
        if (mediationListener != null) {
            mediationListener.onRewardItem(rewardItemInterface);
        }
    }

    @Override
    public final synchronized void onRewarded(MediationRewardedParcel mediationRewardedParcel) {
        MediationListener mediationListener = this.listener;
        if (mediationListener != null) {
            mediationListener.onRewarded(mediationRewardedParcel);
        }
    }

    /**
     * Any DelegateListener becomes the event target; passing null turns off every callback that is
     * bound for listener.
     */
    public final synchronized void setDelegate(DelegateListener delegateListener) {
        this.listener = delegateListener;
    }

    @Override
    public final synchronized void setMediationCallback(MediationCallback mediationCallback) {
        // The completed flag lives on the callback object, so replacing the callback also replaces
        // the flag that governs later failures.
        this.mediationListener = mediationCallback;
    }

    @Override
    public final synchronized void zze() {
        MediationListener mediationListener = this.listener;
        if (mediationListener != null) {
            mediationListener.zze();
        }
    }

    @Override
    public final synchronized void zzf() {
        MediationListener mediationListener = this.listener;
        if (mediationListener != null) {
            mediationListener.zzf();
        }
    }

    @Override
    public final synchronized void zzh() {
        MediationListener mediationListener = this.listener;
        if (mediationListener != null) {
            mediationListener.zzh();
        }
    }

    @Override
    public final synchronized void zzi() {
        MediationListener mediationListener = this.listener;
        if (mediationListener != null) {
            mediationListener.zzi();
        }
    }

    @Override
    public final synchronized void zzj() {
        MediationListener mediationListener = this.listener;
        if (mediationListener != null) {
            mediationListener.zzj();
        }
        MediationCallback mediationCallback = this.mediationListener;
        if (mediationCallback != null) {
            synchronized (mediationCallback) {
                // Besides notifying listener, zzj passes null to zzc on the callback's future,
                // which must be a SettableFuture or the cast throws.
                SettableFuture settableFuture = (SettableFuture) mediationCallback.future;
                settableFuture.zzc(null);
            }
        }
    }

    @Override
    public final synchronized void zzk() {
        MediationListener mediationListener = this.listener;
        if (mediationListener != null) {
            mediationListener.zzk();
        }
    }

    @Override
    public final synchronized void zzn() {
        MediationListener mediationListener = this.listener;
        if (mediationListener != null) {
            mediationListener.zzn();
        }
    }

    @Override
    public final synchronized void zzo() {
        MediationListener mediationListener = this.listener;
        if (mediationListener != null) {
            mediationListener.zzo();
        }
    }

    @Override
    public final synchronized void zzq() {
        MediationListener mediationListener = this.listener;
        if (mediationListener != null) {
            mediationListener.zzq();
        }
    }

    @Override
    public final synchronized void zzs(int i) {
        MediationListener mediationListener = this.listener;
        if (mediationListener != null) {
            mediationListener.zzs(i);
        }
    }

    @Override
    public final synchronized void zzt() {
        MediationListener mediationListener = this.listener;
        if (mediationListener != null) {
            mediationListener.zzt();
        }
    }

    @Override
    public final synchronized void zzu() {
        MediationListener mediationListener = this.listener;
        if (mediationListener != null) {
            mediationListener.zzu();
        }
    }

    @Override
    public final synchronized void zzv(String str) {
        MediationListener mediationListener = this.listener;
        if (mediationListener != null) {
            mediationListener.zzv(str);
        }
    }

    @Override
    public final synchronized void zzz() {
        MediationListener mediationListener = this.listener;
        if (mediationListener != null) {
            mediationListener.zzz();
        }
    }
}
