/*
 * execute takes no arguments and returns nothing, so implementations act on state set beforehand.
 */
package data.sys.poll.datamodel.devicespecific.callbacks;

public interface PollerCallback {

    public abstract void execute();
    
}
