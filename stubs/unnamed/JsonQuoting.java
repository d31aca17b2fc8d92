// Stand-in for kotlinx.serialization's JSON string quoting, reached only from library branches.
package unnamed;

public final class JsonQuoting {
    public static void appendQuoted(StringBuilder sb, String value) {
    }
}
