// Stands in for Firebase's AnalyticsConnector interface, which ComponentRegistry (the analytics
// connector implementation) implements and keeps as its shared instance. No member of it is called.
package app.registry;

public interface ComponentInterface {
}
