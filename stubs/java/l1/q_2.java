// Stands in for the measurement SDK handle (AppMeasurementSdk, obfuscated l1.q_2) that
// app.registry.ComponentRegistry, the analytics connector, is built over. No member of it is called.
package l1;

public class q_2 {
}
