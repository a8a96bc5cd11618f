/*
 * Reads and replaces list fields inside message objects at raw memory offsets through
 * UnsafeAccess. mutableListAt makes the field appendable, replacing empty lists and the read-only
 * kinds it recognises with growable copies. mergeListsAt uses it to append another message's list.
 * makeImmutableListAt freezes the field in place or swaps in a read-only view.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UnsafeListHelper extends ListFieldOps {

  /**
   * Runtime class of a Collections.unmodifiableList wrapper, used to recognise read-only lists
   * that must be copied before they can grow.
   */
  public static final Class<?> UNMODIFIABLE_LIST_CLASS = Collections.unmodifiableList(Collections.emptyList()).getClass();

  public UnsafeListHelper() {
    super(null);
  }

  public UnsafeListHelper(ListFieldOpsToken token) {
    this();
  }

  public static <E> List<E> listAt(Object message, long offset) {
    return (List<E>) UnsafeAccess.getObject(message, offset);
  }

  /**
   * Makes the field at offset appendable and returns it. An empty list is always replaced, sized
   * to additionalCapacity. A non-empty read-only list is copied with room for its size plus
   * additionalCapacity, so 3 elements and 2 more give capacity 5. A modifiable or unrecognised
   * non-empty list is returned as is.
   */
  public static <L> List<L> mutableListAt(Object message, long offset, int additionalCapacity) {
    List list = listAt(message, offset);
    if (list.isEmpty()) {
      if (list instanceof LazyTextList) {
        list = new LazyTextArrayList(additionalCapacity);
      } else if (list instanceof NonBoxingList && list instanceof ProtoList) {
        ProtoList mutableList = (ProtoList) list;
        list = mutableList.mutableCopyWithCapacity(additionalCapacity);
      } else {
        list = new ArrayList<L>(additionalCapacity);
      }
      UnsafeAccess.putObject(message, offset, list);
    } else {
      if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list.getClass())) {
        ArrayList<L> newList = new ArrayList<L>(list.size() + additionalCapacity);
        newList.addAll(list);
        list = newList;
        UnsafeAccess.putObject(message, offset, list);
      } else if (list instanceof ReadOnlyTextList) {
        LazyTextArrayList unmodifiableLazyStringList = new LazyTextArrayList(list.size() + additionalCapacity);
        unmodifiableLazyStringList.addAll((ReadOnlyTextList) list);
        list = unmodifiableLazyStringList;
        UnsafeAccess.putObject(message, offset, list);
      } else if (list instanceof NonBoxingList
          && list instanceof ProtoList) {
        ProtoList mutableList = (ProtoList) list;
        if (!mutableList.isModifiable()) {
          list = mutableList.mutableCopyWithCapacity(list.size() + additionalCapacity);
          UnsafeAccess.putObject(message, offset, list);
        }
      }
    }
    return list;
  }

  @Override
  public final <E> void mergeListsAt(Object message, Object other, long offset) {
    // When this message's list is empty, the field ends up pointing at other's list object itself
    // rather than a copy. Otherwise other's elements are appended, so [a] and [b, c] give [a, b,
    // c].
    List<E> sourceList = UnsafeListHelper.listAt(other, offset);
    List<E> mutableList = UnsafeListHelper.mutableListAt(message, offset, sourceList.size());
    int size = mutableList.size();
    int otherSize = sourceList.size();
    if (size > 0 && otherSize > 0) {
      mutableList.addAll(sourceList);
    }
    List<E> result = size > 0 ? mutableList : sourceList;
    UnsafeAccess.putObject(message, offset, result);
  }

  @Override
  public final void makeImmutableListAt(Object message, long offset) {
    List mutableList = (List) UnsafeAccess.getObject(message, offset);
    List result;
    if (mutableList instanceof LazyTextList) {
      result = ((LazyTextList) mutableList).getUnmodifiableView();
    } else if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(mutableList.getClass())) {
      return;
    } else if (mutableList instanceof NonBoxingList
        && mutableList instanceof ProtoList) {
      ProtoList mutableListChecked = (ProtoList) mutableList;
      if (mutableListChecked.isModifiable()) {
        mutableListChecked.makeImmutable();
      }
      return;
    } else {
      result = Collections.unmodifiableList(mutableList);
    }
    UnsafeAccess.putObject(message, offset, result);
  }
}
