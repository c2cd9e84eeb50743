package dns;

import b.b.L;

/**
 * Single-method source of a string, read through get().
 */
public interface TextProvider {

  @L
  String get();
}
