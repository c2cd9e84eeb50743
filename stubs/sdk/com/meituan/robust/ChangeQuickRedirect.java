// Stand-in for the hot-fix runtime (Robust): a patch that takes over a method of the app.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    /** Whether this patch replaces the method, named "class:methodNumber". */
    boolean isSupport(String methodName, Object[] params);

    /** Runs the patched method in place of the original. */
    Object accessDispatch(String methodName, Object[] params);
}
