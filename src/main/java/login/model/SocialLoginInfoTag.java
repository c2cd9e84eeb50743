package login.model;

// 仅用于区分 SocialLoginInfo 构造方法的标记类
public class SocialLoginInfoTag {
}
