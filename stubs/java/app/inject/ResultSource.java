// Stands in for the measurement SDK's flag-set implementation that SharedResultProvider wraps. No
// member of it is called.
package app.inject;

public final class ResultSource implements ProviderResult {
}
