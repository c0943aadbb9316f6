package heartbeat;

/**
 * Stand-in for a Firebase heartbeat consumer marker.
 */
public interface HeartBeatConsumer {
}
