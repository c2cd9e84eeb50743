/*
 * Generates string ids of the form prefix:workerId:timestamp:sequence and parses them back.
 * Generators are kept one per prefix in a shared registry guarded by its own monitor. getInstance
 * creates and registers a generator on first use, and unregister or finalization frees the prefix
 * again. IdParser accepts only strings with four colon-separated parts whose last three parse as
 * int, long and long.
 */
package app.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.HashMap;

import app.log.Logger2;

/**
 * 雪花id生成器, 支持自定义前缀, 以{前缀}:{workerId}:{毫秒级时间戳}:{自增序号}的方式生成
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SnowflakeIds {
    public static class SnowflakeGenerator {
        @NonNull
        public final static HashMap<String, SnowflakeGenerator> instances = new HashMap<>();
        @NonNull
        public final String prefix;
        public int workerId;
        public long lastTimestamp = 0;
        public long sequence = 0; // 当Long值超过范围以0重新累计

        @NonNull
        public static SnowflakeGenerator getInstance(@NonNull String bizPrefix) {
            synchronized (instances) {
                SnowflakeGenerator instance = instances.get(bizPrefix);
                if (instance != null) {
                    return instance;
                }
            }
            synchronized (instances) {
                SnowflakeGenerator instance = instances.get(bizPrefix);
                if (instance != null) {
                    return instance;
                }
                instance = new SnowflakeGenerator(bizPrefix);
                instances.put(bizPrefix, instance);
                return instance;
            }
        }

        public SnowflakeGenerator(@NonNull String bizPrefix) {
            // 前缀不允许为空字符
            if (bizPrefix.isEmpty()) {
                throw new IllegalArgumentException("不支持在id前缀为空");
            }
            // 前缀不允许使用冒号
            if (bizPrefix.contains(":")) {
                throw new IllegalArgumentException("不支持在id前缀中使用冒号, 当前前缀:" + bizPrefix);
            }
            // 不支持同时有多个相同prefix的生成器
            if (instances.containsKey(bizPrefix)) {
                throw new IllegalStateException("不支持多个相同bizPrefix的雪花id生成器同时工作");
            }
            prefix = bizPrefix;

            // The worker id is the identity hash of a fresh object, so it can be negative and two
            // generators may get the same value.
            workerId = new Object().hashCode();
        }

        /**
         * 获取下一个可用的id
         */
        @NonNull
        public synchronized String nextId() {
            long timestamp = System.currentTimeMillis();
            // 感知到时间回拨时只记录日志
            if (timestamp - lastTimestamp < 0) {
                Logger2.info("SnowFlakeIDGenerator", "发现时钟回拨现象");
            }
            // 序号达到最大值时从0重新累计, 并更换workerId
            if (sequence == Long.MAX_VALUE) {
                sequence = 0;
                int newWorkerId = new Object().hashCode();
                // On wrap-around the new worker id is forced to differ from the current one, so
                // restarted sequence numbers are not paired with the worker id that just used
                // them.
                workerId = workerId == newWorkerId ? newWorkerId + 1 : newWorkerId;
            }
            // The sequence is not reset each millisecond. For example, three calls give
            // biz:7:1000:1, biz:7:1000:2, biz:7:1001:3.
            sequence++;
            lastTimestamp = timestamp;
            return prefix + ":" + workerId + ":" + timestamp + ":" + sequence;
        }

        public void unregister() {
            synchronized (instances) {
                if (instances.get(prefix) == this) {
                    instances.remove(prefix);
                }
            }
        }

        @Override
        public void finalize() {
            unregister();
        }

    }

    public static class IdParser {
        /**
         * 从一个id中获取前缀
         */
        @NonNull
        public static String getPrefix(@NonNull String id) {
            String[] parts = parseParts(id);
            if (parts == null) {
                throwInvalidId(id, null);
                return ""; // 这个实际不会走到
            }
            String prefix = parts[0];
            return prefix == null ? "" : prefix;
        }

        /**
         * 从一个id中获取时间戳
         */
        public static long getTimestamp(@NonNull String id) {
            String[] parts = parseParts(id);
            if (parts == null) {
                throwInvalidId(id, null);
            }
            // Example: biz:7:1000:3 yields 1000; parseParts has already checked that this part
            // parses as a long.
            return Long.parseLong(parts[2]);
        }

        public static void throwInvalidId(@NonNull String id, @Nullable Throwable cause) {
            throw new IllegalArgumentException(String.format("无法解析无效的id: %s, 必须要使用 %s 生成的特定格式的雪花id",
                    id, SnowflakeGenerator.class.getName()), cause);
        }

        public static boolean isValid(@NonNull String id) {
            return parseParts(id) != null;
        }

        @Nullable
        public static String[] parseParts(@NonNull String id) {
            // split drops trailing empty strings, so a:1:2: has three parts and is rejected. A
            // leading empty prefix, as in :1:2:3, passes, and getPrefix then returns an empty
            // string.
            String[] parts = id.split(":");
            if (parts.length != 4) {
                return null;
            }
            for (String part : parts) {
                if (part == null) {
                    return null;
                }
            }
            try {
                Integer.parseInt(parts[1]);
                Long.parseLong(parts[2]);
                Long.parseLong(parts[3]);
            } catch (Throwable t) {
                return null;
            }
            return parts;
        }
    }
}
