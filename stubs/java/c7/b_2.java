// Stands in for com.google.firebase.events.EventHandler (obfuscated c7.b_2): a() = handle(Event).
package c7;

public interface b_2 {
    void a(a_2 event);
}
