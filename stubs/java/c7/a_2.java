// Stands in for com.google.firebase.events.Event (obfuscated c7.a_2): an event handed to a
// c7.b_2 handler. No member of it is called.
package c7;

public class a_2 {
}
