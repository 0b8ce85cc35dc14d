/*
 * Merges and freezes repeated fields that are reached through raw memory offsets on message
 * objects.
 */
package app.face;

import java.util.List;

public final class ListFieldMerger extends FieldAccessor {
  @Override
  public final <E> void copyField(Object target, Object source, long offset) {
    List list;
    ProtoList targetList = (ProtoList) UnsafeAccess.getObject(target, offset);
    ProtoList sourceList = (ProtoList) UnsafeAccess.getObject(source, offset);
    int size = targetList.size();
    int size2 = sourceList.size();
    if (size <= 0 || size2 <= 0) {
      if (size > 0) {
        list = targetList;
      } else {
        list = sourceList;
      }
    } else {
      if (!targetList.isModifiable()) {
        targetList = targetList.mutableCopyWithCapacity(size2 + size);
      }
      targetList.addAll(sourceList);
      list = targetList;
    }
    UnsafeAccess.memoryAccessor.putObject(target, offset, list);
  }

  @Override
  public final void clearField(Object target, long offset) {
    ((ProtoList) UnsafeAccess.getObject(target, offset)).makeImmutable();
  }
}
