// Stands in for ML Kit's BaseModel enum (mlkit common), used by app.model.RemoteModel only as the
// key type of its name maps. None of its constants is named by a caller.
package types;

public enum EffectType {
}
