/*
 * Supplies a non-null string on demand.
 */
package dns;

import androidx.annotation.NonNull;

public interface TextProvider {

  @NonNull
  String get();
}
