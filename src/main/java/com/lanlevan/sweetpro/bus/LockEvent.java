/*
 * Carries one lock flag, which is set in the constructor and read through isLock.
 */
package com.lanlevan.sweetpro.bus;

public class LockEvent {

    boolean lock ;

    public LockEvent(boolean lock) {
        this.lock = lock;
    }

    public boolean isLock() {
        return lock;
    }
}
