package tech.fenmeria.file.upload.model;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The headers that an upload address asks the PUT of the file to carry, by name, each with its
 * values in the order given.
 */
public class UploadUrlHeaderEntity extends LinkedHashMap<String, List<String>> {
}
