// Stand-in for a part of OkHttp (Protocol), used only by library code in this tree.
package unnamed;

public enum Protocol {
    HTTP_1_0, HTTP_1_1, H2_PRIOR_KNOWLEDGE, HTTP_2, SPDY_3, QUIC
}
