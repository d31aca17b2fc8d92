/*
 * One callback shared by list pickers and switches, so either can drive the same handler.
 */
package unnamed;

/** Takes the row picked in a choice dialog, or 1/0 for a switch turned on/off. */
public interface ChoiceListener {
    void onChoice(int which);
}
