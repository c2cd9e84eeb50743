package com.meituan.robust;

/** A patch entry's name taken apart: "name.suffix.md5.type" (PatchUtils.getFileInfo). */
public class PatchFileInfo {
    public String fullFileName;
    public String fileName;
    public String fileSuffix;
    public String fileMd5;
    /** "diff" for a binary diff against the installed file, else the whole file. */
    public String fileType;
}
