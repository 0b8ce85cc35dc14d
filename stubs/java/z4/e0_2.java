// Stands in for ML Kit's Firelog logger registry (obfuscated z4.e0_2): `a` is the shared instance,
// b(options) the logger for those options.
package z4;

public abstract class e0_2 {
    public static e0_2 a;

    public abstract Object b(s_2 options);
}
