/*
 * Plain holder of verification results; verified is false until assigned.
 */
package login.model;

public class VerifyInfo {
    public String token;

    public String box;

    public String requestToken;

    public boolean verified;

    public String tdToken;
}
