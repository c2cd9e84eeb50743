/*
 * Model that identifies one conversation by target id and conversation type, as sent in
 * conversation property queries.
 */
package m.a.x.f.message;

import androidx.annotation.NonNull;

import m.a.x.im.api.ApiModel;

@ApiModel
public class TargetInfo {
    /**
     * 目标ID
     */
    public long target_id;

    /**
     * 会话类型
     */
    public int conv_type;

    public TargetInfo(long targetId, int convType) {
        this.target_id = targetId;
        this.conv_type = convType;
    }

    @NonNull
    @Override
    public String toString() {
        // Uses camelCase labels although the fields are snake_case; SyncResultLogger's debug line
        // prints this text.
        return "TargetInfo{" +
                "targetId=" + target_id +
                ", convType=" + conv_type +
                '}';
    }
}
