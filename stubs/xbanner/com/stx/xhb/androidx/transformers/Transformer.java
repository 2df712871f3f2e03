/*
 * Stand-in for the XBanner library, which no registry here serves: only the members this app calls.
 * The page-change effects; Default is the plain slide.
 */
package com.stx.xhb.androidx.transformers;

public enum Transformer {
    Default
}
