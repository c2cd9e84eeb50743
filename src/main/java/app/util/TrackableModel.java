package app.util;

/**
 * 埋点实时日志的业务类标记接口
 */

public interface TrackableModel {
}
