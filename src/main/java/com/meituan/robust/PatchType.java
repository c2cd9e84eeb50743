package com.meituan.robust;

/** What a patch archive holds (PatchUtils.getPatchType reads it from the entries). */
public class PatchType {
    public boolean hasDex;
    public boolean hasSo;
    public boolean hasRes;
    public boolean hasApk;
    public boolean hasFlutter;
}
