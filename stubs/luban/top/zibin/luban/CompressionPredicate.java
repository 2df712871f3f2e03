/*
 * Stand-in for the Luban library, which no registry here serves: only the members this app calls.
 * Decides per path whether an image is compressed; false passes it through unchanged.
 */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
