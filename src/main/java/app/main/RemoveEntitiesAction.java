package app.main;

import java.util.ArrayList;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * {@link Function0} that hands the given entities to the given adapter and notifies its observers.
 */
public final class RemoveEntitiesAction extends Lambda implements Function0 {
  public final ProjectListAdapter manager;
  public final ArrayList<ProjectEntity> entities;
  public RemoveEntitiesAction(ProjectListAdapter manager, ArrayList<ProjectEntity> entities) {
    super(0);
    this.manager = manager;
    this.entities = entities;
  }
  /**
   * Notifies observers only after the adapter holds the new items, so they see the updated list.
   */
  @Override public Object invoke() {
    ProjectListAdapter adapter = manager;
    ArrayList list = entities;
    adapter.updateItems(list);
    adapter.notifyDataSetChanged();
    return Unit.INSTANCE;
  }
}
