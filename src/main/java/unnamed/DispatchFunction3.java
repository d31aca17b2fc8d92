/*
 * Acts as a one-argument function whose behavior is fixed at construction by a byte selector.
 * invoke sends the argument to one static helper per selector value and returns that helper's
 * result unchanged. The selector is final, so an instance always makes the same call.
 */
package unnamed;

import yads.hn3;
import yads.p75;
import yads.qm3;
import yads.qr4;
import yads.r85;
import yads.sr4;
import yads.tp4;

public final class DispatchFunction3 implements SingleArgFunction {
   /**
    * invoke reads this selector. Values 0 through 28 pick a specific case, and every other value,
    * including negative bytes, falls to the default branch.
    */
   public final byte kind;

   public DispatchFunction3(byte kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object value) {
      // Casts such as (String)value are checked at run time, so a value of the wrong type for the
      // chosen kind throws ClassCastException before the helper runs, while null passes any cast.
      switch(this.kind) {
         case 0:
            return yads.pc1.a((String)value);
         case 1:
            return io.appmetrica.analytics.impl.po.a((String)value);
         case 2:
            return io.appmetrica.analytics.impl.po.a((byte[])value);
         case 3:
            return yads.pq1.a(value);
         case 4:
            return yads.pu1.a(value);
         case 5:
            return yads.pu1.b(value);
         case 6:
            return yads.pu1.c(value);
         case 7:
            return yads.pw1.a((String)value);
         case 8:
            return yads.q01.a((String)value);
         case 9:
            return yads.qk1.a(value);
         case 10:
            return qm3.a((hn3)value);
         case 11:
            return yads.qp1.a(value);
         case 12:
            // Kinds 12 and 13, and likewise 14 and 15, call the same method name with different
            // argument types, so the cast decides which overload runs.
            return yads.qr1.a((yads.vx0)value);
         case 13:
            return yads.qr1.a((yads.wg1)value);
         case 14:
            return yads.qr1.b((yads.vx0)value);
         case 15:
            return yads.qr1.b((yads.wg1)value);
         case 16:
            return qr4.a((sr4)value);
         case 17:
            return qr4.b((sr4)value);
         case 18:
            return qr4.c((sr4)value);
         case 19:
            return qr4.d((sr4)value);
         case 20:
            return yads.qt1.a(value);
         case 21:
            return yads.qt1.b(value);
         case 22:
            return yads.qt1.c(value);
         case 23:
            return yads.qt1.d(value);
         case 24:
            return yads.qt1.e(value);
         case 25:
            CharSequence result = null;
            // Kind 25 accepts only null. Any other value goes to Checks.throwIllegal, and null is returned
            // if that call returns.
            if (value == null) {
               result = yads.r5.a((tp4)null);
            } else {
               Checks.throwIllegal();
            }

            return result;
         case 26:
            return r85.a((p75)value);
         case 27:
            return yads.rc1.a((String)value);
         case 28:
            return yads.rd1.a(value);
         default:
            return yads.rd1.b(value);
      }
   }
}
