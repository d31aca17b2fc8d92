// Stand-in for a library type passed through AccountTask5 kind 2, which no caller in the app builds.
package unnamed;

public class StatusCode {
}
