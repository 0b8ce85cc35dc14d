// Stands in for ML Kit's CustomRemoteModel (mlkit common): the remote-model class the registrar
// binds to its model manager.
package app.model;

public class ModelType extends RemoteModel {
}
