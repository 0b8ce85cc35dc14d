// Stands in for the measurement SDK's flag-set interface that SharedResultProvider hands out. No
// member of it is called.
package app.inject;

public interface ProviderResult {
}
