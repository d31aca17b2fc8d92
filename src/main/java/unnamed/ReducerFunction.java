/*
 * Holds fold steps selected by kind, each combining an accumulated value with one element. The
 * steps join element strings, merge coroutine contexts, count or find cd0 elements and collect
 * thread-context state into a snapshot. Kinds 8 to 10 and default pass an o50 accumulator and an
 * unboxed double to static methods of other classes, and kind 11 passes two v42 values.
 */
package unnamed;

import yads.cd0;
import yads.e60;
import yads.o50;
import yads.q50;
import yads.t50;
import yads.tg2;
import yads.v42;
import yads.z50;

public final class ReducerFunction implements SuspendBlock {

    public final byte kind;

    public ReducerFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object accumulated, Object element) {
        switch (kind) {
            case 0:
                // Joins with ", " and adds no separator while the accumulator is empty; "" then a
                // then b gives "a, b".
                String acc = (String) accumulated;
                Element elem = (Element) element;
                // Both getClass calls serve only as null checks.
                acc.getClass();
                elem.getClass();
                return acc.length() == 0 ? elem.toString()
                        : new StringBuilder(acc).append(", ").append(elem).toString();
            case 1:
                CoroutineContext context = (CoroutineContext) accumulated;
                Element contextElement = (Element) element;
                CoroutineContext combined = contextElement;
                context.getClass();
                contextElement.getClass();
                // Any element with the same key is removed first, so the new element replaces an
                // old one instead of duplicating it.
                CoroutineContext remainder = context.minusKey(contextElement.getKey());
                EmptyContext empty = EmptyContext.INSTANCE;
                // If nothing else remains, the result is the element alone.
                if (remainder != empty) {
                    // Keep the keyed element outermost so it is found first
                    Key interceptorKey = Key.INSTANCE;
                    KeyedElement interceptor = (KeyedElement) remainder.get(interceptorKey);
                    if (interceptor == null) {
                        // Without a Key.INSTANCE element, the new element is simply chained in
                        // front of the remainder.
                        combined = new ContextChain(contextElement, remainder);
                    } else {
                        CoroutineContext rest = remainder.minusKey(interceptorKey);
                        if (rest == empty) {
                            // The remainder held only the interceptor, so the interceptor wraps
                            // the new element directly.
                            combined = new ContextChain(interceptor, combined);
                        } else {
                            // The interceptor is lifted out and placed around a chain of the new
                            // element and everything else.
                            combined = new ContextChain(interceptor, new ContextChain(contextElement, rest));
                        }
                    }
                }
                return combined;
            case 2:
                // Kinds 2 and 3 behave the same, both delegating to plus.
                return ((CoroutineContext) accumulated).plus((Element) element);
            case 3:
                return ((CoroutineContext) accumulated).plus((Element) element);
            case 4:
                boolean flag = (Boolean) accumulated;
                Element element1 = (Element) element;
                // The element is only cast; the flag passes through unchanged.
                return flag;
            case 5:
                Element elem1 = (Element) element;
                if (elem1 instanceof cd0) {
                    // Counts cd0 elements. A non-Integer accumulator counts as 1, and a count of 0
                    // is replaced by the element itself. Starting from 0, the first cd0 becomes
                    // the accumulator, the second gives 2 and the third gives 3, while other
                    // elements leave it unchanged.
                    Integer counter = accumulated instanceof Integer ? (Integer) accumulated : null;
                    int total = counter != null ? counter : 1;
                    if (total == 0) {
                        accumulated = elem1;
                    } else {
                        accumulated = total + 1;
                    }
                }
                return accumulated;
            case 6:
                cd0 result = (cd0) accumulated;
                Element elem2 = (Element) element;
                // Keeps the first cd0 found; once result is non-null, later elements are ignored.
                if (result != null) {
                    return result;
                }
                return elem2 instanceof cd0 ? elem2 : null;
            case 7:
                ContextSnapshot snapshot = (ContextSnapshot) accumulated;
                Element elem3 = (Element) element;
                if (elem3 instanceof cd0) {
                    cd0 threadElement = (cd0) elem3;
                    // Stores each cd0's previous value and the element at the same slot of two
                    // parallel arrays, then advances index. Arrays that are too short throw
                    // ArrayIndexOutOfBoundsException.
                    Object oldValue = threadElement.updateThreadContext(snapshot.context);
                    int slot = snapshot.index;
                    snapshot.values[slot] = oldValue;
                    snapshot.index = slot + 1;
                    snapshot.elements[slot] = threadElement;
                }
                return snapshot;
            case 8:
                return e60.a((o50) accumulated, ((Double) element).doubleValue());
            case 9:
                return q50.a((o50) accumulated, ((Double) element).doubleValue());
            case 10:
                return t50.a((o50) accumulated, ((Double) element).doubleValue());
            case 11:
                return tg2.a((v42) accumulated, (v42) element);
            default:
                return z50.a((o50) accumulated, ((Double) element).doubleValue());
        }
    }
}
