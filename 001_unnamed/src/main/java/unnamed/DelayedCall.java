package unnamed;

public final class DelayedCall
        extends Thread {

    public String extra, key;

    public PhoneticCanvas target;

    public String name;

    public DelayedCall(PhoneticCanvas target, String name, String key, String extra) {
        this.target = target;
        this.name = name;
        this.extra = extra;
        this.key = key;
    }

    public DelayedCall() {
    }

    /**
     * Waits about 100 ms, then calls setEntry; an interrupted sleep still goes on to the call.
     */
    public final void run() {
        try {
            sleep(100);
        } catch (Exception e) {
        }
        target.setEntry(name, key, extra);
    }

}
