// Stands in for Firebase's event Publisher (firebase-components), which storage.SettingsStorage is
// given to announce data-collection changes. No member of it is called.
package events;

public interface EventPublisher {
}
