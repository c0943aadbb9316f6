package u4;

/**
 * Stand-in for the measurement service under its R8 name: b a non-empty reason when logging is
 * off, i its logger; k checks a component is set up.
 */
public final class a4_2 {
    public String b;
    public final d3_2 i = new d3_2();

    public static void k(Object component) {
        analytics.MeasurementService.checkInitialized(component);
    }
}
