package app.callbacks;

/**
 * Stand-in for the data-transport TransportScheduleCallback: told when an event was scheduled.
 */
public interface ScheduleCallback {
}
