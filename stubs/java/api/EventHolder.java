package api;

/**
 * Stand-in for the measurement rule evaluator's event holder: the event rules run against
 * (a measurement b_2), which a rule may replace.
 */
public final class EventHolder {
    public Object currentEvent;

    public EventHolder(Object event) {
        this.currentEvent = event;
    }
}
