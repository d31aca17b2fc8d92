/*
 * One piece of input that writes itself onto a relay session when run.
 */
package unnamed;

/** Input for the computer, sent by MainActivity's worker thread. */
public interface InputCommand {
    void writeTo(RelaySession session);
}
