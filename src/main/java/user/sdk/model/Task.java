package user.sdk.model;

/**
 * 任务
 */

public abstract class Task {

    /**
     * 执行
     */
    public abstract void run();
}
