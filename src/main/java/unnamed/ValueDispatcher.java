/*
 * A single-argument function whose kind selects one of many unrelated operations. Kinds 0 to 5 are
 * implemented here: filtering for KeyedElement, registering JSON element descriptors, rendering a
 * map entry as a JSON member, opening a sequence iterator, identity and a null test. Kind 24
 * accepts only null, and every other kind forwards the argument, cast where required, to a static
 * method of another class.
 */
package unnamed;

import android.content.Context;

import com.yandex.mobile.ads.core.initializer.YandexAdsInitializeProvider;

import java.util.Map;

import yads.aa1;
import yads.ae1;
import yads.ag;
import yads.at1;
import yads.au1;
import yads.av1;
import yads.ay0;
import yads.b11;
import yads.b25;
import yads.b31;
import yads.bl0;
import yads.bp1;
import yads.c00;
import yads.mf;
import yads.tp4;
import yads.ur2;

public final class ValueDispatcher implements SingleArgFunction {

    public final byte kind;

    public ValueDispatcher(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                Element element = (Element) value;
                // Works as a typed filter: a KeyedElement is returned as is and anything else
                // yields null.
                return element instanceof KeyedElement ? element : null;
            case 1:
                DescriptorBuilder builder = (DescriptorBuilder) value;
                builder.getClass();
                // Registers five named elements in this fixed order, each with a
                // DescriptorSupplier whose byte runs from 0 to 4 in the same order as the names.
                DescriptorBuilder.element(builder, "JsonPrimitive", new DeferredDescriptor(new DescriptorSupplier(
                        (byte) 0)));
                DescriptorBuilder.element(builder, "JsonNull", new DeferredDescriptor(new DescriptorSupplier((byte) 1)));
                DescriptorBuilder.element(builder, "JsonLiteral", new DeferredDescriptor(new DescriptorSupplier((byte) 2)));
                DescriptorBuilder.element(builder, "JsonObject", new DeferredDescriptor(new DescriptorSupplier((byte) 3)));
                DescriptorBuilder.element(builder, "JsonArray", new DeferredDescriptor(new DescriptorSupplier((byte) 4)));
                // VoidResult.INSTANCE stands for the absence of a value.
                return VoidResult.INSTANCE;
            case 2:
                Map.Entry entry = (Map.Entry) value;
                entry.getClass();
                String key = (String) entry.getKey();
                JsonValue value2 = (JsonValue) entry.getValue();
                StringBuilder sb = new StringBuilder();
                // The key is quoted and the value is appended through its toString, so key a gives
                // "a": followed by the value's text.
                JsonQuoting.appendQuoted(sb, key);
                sb.append(':');
                sb.append(value2);
                return sb.toString();
            case 3:
                Sequence sequence = (Sequence) value;
                sequence.getClass();
                return sequence.iterator();
            case 4:
                // Identity: the argument comes back unchanged.
                return value;
            case 5:
                // Boxed to a Boolean that is true only for null.
                return value == null;
            case 6:
                // From here on, an argument of the wrong type fails with ClassCastException at the
                // cast.
                return YandexAdsInitializeProvider.b((Context) value);
            case 7:
                return aa1.a(value);
            case 8:
                return ae1.a(value);
            case 9:
                return ae1.b(value);
            case 10:
                return ae1.c(value);
            case 11:
                return ag.a((mf) value);
            case 12:
                return ag.b(value);
            case 13:
                return ag.a((Map) value);
            case 14:
                return ag.a(value);
            case 15:
                return at1.a((String) value);
            case 16:
                return au1.a((String) value);
            case 17:
                return av1.a(value);
            case 18:
                return av1.b(value);
            case 19:
                return av1.c(value);
            case 20:
                return av1.d(value);
            case 21:
                return av1.e(value);
            case 22:
                return ay0.a((String) value);
            case 23:
                return b11.a(value);
            case 24:
                Object created = null;
                // Only a null value is accepted. Anything else goes to Checks.throwIllegal, and null is
                // returned if that call returns.
                if (value == null) {
                    // Casting null to tp4 selects that overload of b25.a at compile time.
                    created = b25.a((tp4) null);
                } else {
                    Checks.throwIllegal();
                }
                return created;
            case 25:
                return b31.a((String) value);
            case 26:
                return bl0.a((JsonSettings) value);
            case 27:
                return bl0.b((JsonSettings) value);
            case 28:
                return bp1.a(value);
            default:
                // Kind 29 and above and every negative kind land here, and all of them require a
                // ur2 argument.
                return c00.a((ur2) value);
        }
    }
}
