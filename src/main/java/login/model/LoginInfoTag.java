package login.model;

// 仅用于区分 LoginInfo 构造方法的标记类
public class LoginInfoTag {
}
