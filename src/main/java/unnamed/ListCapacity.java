/*
 * Asks a list for a capacity of twice its current size, so an empty list gives zero.
 */
package unnamed;

public abstract class ListCapacity {
   public static GrowableList doubleCapacity(GrowableList list) {
      return list.withCapacity(
          list.size()
              * 2
      );
   }
}
