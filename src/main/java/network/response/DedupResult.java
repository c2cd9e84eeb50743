/*
 * Holds a list and an earlier size. For example, with sizeBeforeUniq 10 and seven items in
 * dataAfterUniq, the difference gives 3 removed.
 */
package network.response;

import java.util.List;

import app.im.core.api.ObfuscationKeep;
import app.im.core.api.model.BaseEntity;

@ObfuscationKeep
public class DedupResult<T extends BaseEntity<?>> {
    public List<T> dataAfterUniq;
    public int sizeBeforeUniq;

    public DedupResult(List<T> dataAfterUniq, int sizeBeforeUniq) {
        this.dataAfterUniq = dataAfterUniq;
        this.sizeBeforeUniq = sizeBeforeUniq;
    }
}
