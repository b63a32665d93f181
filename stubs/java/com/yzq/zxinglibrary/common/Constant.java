// Stand-in for the zxing library (com.yzq.zxinglibrary), which no registry serves: only the members this app calls.
package com.yzq.zxinglibrary.common;

public final class Constant {
    /** Extra of the scan result (callers read it as "codedContent"). */
    public static final String CODED_CONTENT = "codedContent";

    private Constant() {
    }
}
