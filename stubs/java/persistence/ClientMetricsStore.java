package persistence;

/**
 * Stand-in for the data-transport ClientHealthMetricsStore interface (dropped-event metrics).
 */
public interface ClientMetricsStore {
}
