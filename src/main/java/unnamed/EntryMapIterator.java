/*
 * Iterates an EntryMap's entries in two phases. It first walks the entry list by index, then moves
 * to the overflow map through an entry-set iterator that is created on first use. hasNext and next
 * switch to the overflow phase once index passes the end of the list. remove must follow a next
 * call; it checks that the owner is mutable, then deletes from whichever store produced the last
 * entry.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class EntryMapIterator implements Iterator {
   public final EntryMap owner;
   public boolean removable;
   public Iterator secondaryIterator;
   public int index;

   public EntryMapIterator(EntryMap owner) {
      this.owner = owner;
      // Starts before the first slot, because next increments the index before reading.
      this.index = -1;
   }

   public final Iterator getSecondaryIterator() {
      if (this.secondaryIterator == null) {
         this.secondaryIterator = EntryMap.getOverflowEntries(this.owner).entrySet().iterator();
      }

      return this.secondaryIterator;
   }

   @Override
   public final boolean hasNext() {
      return this.index + 1 < EntryMap.getEntryList(this.owner).size() || !EntryMap.getOverflowEntries(this.owner).isEmpty() && this.getSecondaryIterator().hasNext();
   }

   @Override
   public final Object next() {
      this.removable = true;
      Map.Entry entry;
      if (++this.index < EntryMap.getEntryList(this.owner).size()) {
         entry = (Map.Entry) EntryMap.getEntryList(this.owner).get(this.index);
      } else {
         entry = (Map.Entry) this.getSecondaryIterator().next();
      }

      return entry;
   }

   @Override
   public final void remove() {
      if (!this.removable) {
         throw new IllegalStateException("remove() was called before next()");
      } else {
         this.removable = false;
         EntryMap.checkMutable(this.owner);
         if (this.index < EntryMap.getEntryList(this.owner).size()) {
            // Uses a post-decrement because the following entry shifts into the removed slot, so
            // stepping back makes the next call to next read it.
            EntryMap.removeEntryAt(this.owner, this.index--);
         } else {
            this.getSecondaryIterator().remove();
         }

      }
   }
}
