/*
 * A flow collector that fails on its first emission by rethrowing the stored throwable unchanged,
 * checked or not, without wrapping it.
 */
package unnamed;

public final class ThrowingCollector implements FlowValueCollector {
   public final Throwable e;

   public ThrowingCollector(Throwable e) {
      this.e = e;
   }

   @Override
   public final Object emit(Object value, CoroutineContinuation continuation) {
      // sneakyThrow never returns; the throw keyword only satisfies the compiler.
      throw sneakyThrow(this.e);
   }

   // rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
