/*
 * Pairs a numeric error code with its message; both fields are public and can be changed after
 * construction.
 */
package net.gardanex;

/**
 * 错误信息（错误码与错误描述）
 */
public class ErrorInfo {

    /**
     * 错误码
     */
    public int errorCode;

    /**
     * 错误信息
     */
    public String errorMessage;

    public ErrorInfo(int errorCode, String errorMessage){
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
