/*
 * Stands in for the Firelog event transport that ML Kit's telemetry logger (DispatchHandler kind 0)
 * holds; no event leaves this machine, and no member of it is called.
 */
package callbacks;

public interface EventTransport {
}
