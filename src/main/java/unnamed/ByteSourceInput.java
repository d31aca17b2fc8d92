/*
 * Extends DataReader with reads into a range of a caller-supplied array and with queries for
 * position and total length.
 */
package unnamed;

/**
 * Byte-source contract: every buffer method takes a target array, a start offset and a byte count.
 */
public interface ByteSourceInput extends DataReader {
   boolean a(byte[] buffer, int offset, int length, boolean allowEnd);

   boolean c(int length, boolean allowEnd);

   boolean d(byte[] buffer, int offset, int length, boolean allowEnd);

   long e();

   void f(int length);

   int g(byte[] buffer, int offset, int length);

   long getLength();

   long getPosition();

   void j();

   void k(int length);

   void o(byte[] buffer, int offset, int length);

   int p();

   void readFully(byte[] buffer, int offset, int length);
}
