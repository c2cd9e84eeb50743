package com.meituan.robust;

import java.util.List;

/** The class a patch dex carries (named by Patch.getPatchesInfoImplClassFullName): the classes it patches. */
public interface PatchesInfo {
    List<PatchedClassInfo> getPatchedClassesInfo();
}
