/*
 * Sleeps about 100 ms on its own thread and then passes the stored entry and its two forms to the
 * target's setEntry, so the update lands after the caller has returned; an interrupted sleep is
 * ignored and the call still happens.
 */
package unnamed;

public final class DelayedCall
        extends Thread {

    public String secondForm, firstForm;

    public PhoneticCanvas target;

    public String entry;

    public DelayedCall(PhoneticCanvas target, String entry, String firstForm, String secondForm) {
        this.target = target;
        this.entry = entry;
        this.secondForm = secondForm;
        this.firstForm = firstForm;
    }

    public DelayedCall() {
    }

    public final void run() {
        try {
            sleep(100);
        } catch (Exception e) {
        }
        target.setEntry(entry, firstForm, secondForm);
    }

}
