/*
 * Carries one lock-playing flag; the constructor always replaces the true default.
 */
package com.lanlevan.sweetpro.bus;

public class LockPlayEvent {
    private boolean isLockPlaying = true;

    public LockPlayEvent(boolean isLockPlaying) {
        this.isLockPlaying = isLockPlaying;
    }

    public boolean isLockPlaying() {
        return isLockPlaying;
    }
}
