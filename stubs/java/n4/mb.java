package n4;

import app.background.l0_2;

/**
 * Stand-in for ML Kit's telemetry event factory under its R8 name (ML Kit is not served).
 */
public interface mb {
    l0_2 t();
}
