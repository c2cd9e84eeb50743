/*
 * Collects the string names under which app settings are stored, in the nested PrefKeys object,
 * and exposes one shared SharedPrefsHelper built with the name "common". PrefKeys can also be
 * reached through the Keys property. Several strings are repeated near the end as upper-case
 * constants, so code that uses either spelling works with the same key text. The helper is created
 * once, when the PrefStore object is first initialized. getCommon, getInstance, common and by all
 * return that one instance, so callers need no setup step and no call order.
 */
package app.device

/**
 * @des 在这里储存偏好设置中使用的键。
 */
object PrefStore {
    /**
     * Holds only key names as Strings, plus the Int constants placed next to the beauty keys.
     * Whether a member is const val, val or var decides whether its value is fixed when callers
     * are compiled, fixed at runtime, or open to reassignment by any code.
     */
    object PrefKeys {

        /**
         * The two const keys here are inlined into the calling code at compile time, so changing
         * their text only reaches callers after those callers are recompiled.
         */
        const val appIsFirstLauncher = "app_is_first_launcher"
        const val maleIsShowAuthTipsDialog = "male_is_show_auth_tips_dialog"

        /**
         * This and the other var keys can be reassigned from anywhere. Any read or write that uses
         * the key after such an assignment uses the new text, and since the object is shared, the
         * change is seen everywhere.
         */
        var pairLimitTime: String = "pair_limit_time"

        var pairNum: String = "pair_num"

        var pairReceived: String = "pair_received"

        var portraitBg: String = "portrait_bg"

        var portraitBgEndTime: String = "portrait_bg_endTime"

        var imDefaultBg: String = "im_default_bg"

        var imFullLogSwitch: String = "im_full_log_switch"

        var mainUrlIcon: String = "main_url_icon"

        var funcIntroduction: String = "func_introduction"

        /**
         * The constants IS_PROHIBIT_EDIT_INFORMATION, PROHIBIT_EDIT_INFORMATION and
         * prohibitEditInformation at the end hold the same text. If this var is reassigned, those
         * constants keep the old string and the two spellings then point at different keys.
         */
        var isProhibitEditInformation: String = "is_prohibit_edit_information"

        /**
         * 开启亲密度好友动态权限
         */
        var isShowIntimacyFriendMoment: String = "is_show_intimacy_friend_moment "

        var activityTabTxt: String = "activity_tab_txt"

        var logoutUid: String = "logut_uid"

        var openSysMessage: String = "open_sys_message"

        var openImVibrator: String = "open_im_vibrator"

        var haveShowHideDialog: String = "have_show_hide_dialog"

        /**
         * 人气tab展示
         */
        var popularityTabIsShow: String = "popularity_tab_is_show"

        /**
         * 男性目测年龄弹框
         */
        var isMaleOpenSelectAge: String = "is_male_open_select_age"
        /**
         * 女性目测年龄弹框
         */
        var isFemaleOpenSelectAge: String = "is_female_open_select_age"

        /**
         * 男性是否显示活动tab
         */
        var isMaleShowActivityTab: String = "is_male_show_activity_tab"

        /**
         * 女性是否显示活动tab
         */
        var isFemaleShowActivityTab: String = "is_female_show_activity_tab"

        /**
         * 男性是否可以向隐身女性留存
         */
        var isMaleOpenHideToShe: String = "is_male_open_hide_to_she"

        /**
         * 女性是否可以向隐身男性留存
         */
        var isFemaleOpenHideToHe: String = "is_female_open_hide_to_he"

        /**
         * 男性是否可以将视频最小化
         */
        var isAllowMaleVideoMinimal: String = "is_allow_male_video_minimal "
        /**
         * 女性是否可以将视频最小化
         */
        var isAllowFemaleVideoMinimal: String = "is_allow_female_video_minimal"

        /**
         * 是否开启淡出推荐
         */
        var openFadeRecommendation: String = "open_fade_recommendation"

        /**
         * 是否开启城市信息可见
         */
        var openCityVisible: String = "open_city_visible"

        /**
         * 上次淡出推荐弹窗的时间
         */
        var rejectRecmmendTime: String = "reject_recmmend_time"

        /**
         * 上次淡出推荐弹窗的时间间隔
         */
        var rejectRecmmendTimeInternalTime: String = "reject_recmmend_time_internal_time"

        /**
         * 累积看到用户的次数
         */
        var haveSeeUserCount: String = "have_see_user_count"

        /**
         * 累积拒绝推荐的次数
         */
        var rejectRecommendCount: String = "reject_recommend_count"

        /**
         * 刷新红点标记
         */
        var refreshMark: String = "refresh_mark"

        /**
         * 注册赠礼
         */
        var regGift: String = "reggift"

        /**
         * 是否显示退出登录
         */
        var showLogout: String = "show_logout"

        /**
         * 男性是否显示任务入口
         */
        var isMaleShowTask: String = "is_male_show_task"

        /**
         * 女性是否显示任务入口
         */
        var isFemaleShowTask: String = "is_female_show_task"

        /**
         *男性用户亲密度弹窗内容
         */
        var intimacyMaleContent: String = "intimacy_male_content"

        /**
         *女性用户亲密度弹窗内容
         */
        var intimacyFemaleContent: String = "intimacy_female_content"

        /**
         *首页tab名称
         */
        var hallTabName: String = "hall_tab_name"

        /**
         * 风险提示
         */
        var riskWarning: String = "risk_warning"

        /**
         * 第2次风险提示
         */
        var riskWarning2: String = "risk_warning_2"

        /**
         * 第2次风险提示的按钮
         */
        var riskWarning2Btn: String = "risk_warning_2_btn"

        var currentEv: String = "current_ev"

        /**
         * 女性视频通话礼物墙的buz_type
         */
        var femaleVideoGiftWallBuzType: String = "female_video_gift_wall_buz_type"

        /**
         * 女性im礼物墙的buz_type
         */
        var femaleImGiftWallBuzType: String = "female_im_gift_wall_buz_type"

        /**
         * 男性视频通话礼物墙的buz_type
         */
        var maleVideoGiftWallBuzType: String = "male_video_gift_wall_buz_type"

        /**
         * 男性im礼物墙的buz_type
         */
        var maleImGiftWallBuzType: String = "male_im_gift_wall_buz_type"
        var exchangeSwitch: String = "exchange_switch"

        /**
         *男性是否展示邀请码入口
         */
        var maleInviteCodeEntrance: String = "male_invite_code_entrance"
        /**
         *注册时间
         */
        var registerTime: String = "register_time"
        /**
         *女性是否展示邀请码入口
         */
        var femaleInviteCodeEntrance: String = "female_invite_code_entrance"

        /**
         *女性是否展示亲密度无限通知按钮
         */
        var femaleShowIntimacyUnlimitedNotifyButton: String = "female_show_intimacy_unlimited_notify_button"

        /**
         * 邀请入口
         */
        var inviteEntrance: String = "invite_entrance"

        var moneyRule: String = "money_rule"

        /**
         * 女性H5入口
         */
        var femaleH5Entrance: String = "female_h5_entrance"

        /**
         * 用户认证状态
         */
        var certStatus: String = "cert_status"

        /**
         * 升级信息类型
         */
        var updateType: String = "update_type"

        /**
         * 是否有新任务
         */
        var hasNewTask: String = "has_new_task"

        /**
         * 是否点击了全部已读
         */
        var isClickReadAll: String = "is_click_read_all"

        /**
         * 最近一次语音已读时间
         */
        var lastAudioReadTime: String = "last_audio_read_time"

        var topKey: String = "top_key"

        /**
         * 是否已勾选隐私协议
         */
        var hasCheckPrivacy: String = "has_check_privacy"

        /**
         * 是否首次长连成功
         */
        var hasInitLongConnectOne: String = "has_init_long_connect_one"

        var hasOpenUsingExitNum: String = "has_open_using_exit_num"

        /**
         * 是否开启人脸认证
         */
        var hasOpenFacecert: String = "has_open_facecert"
        /**
         * 是否开启验证码功能
         */
        var hasOpenVerificationCode: String = "has_open_verification_code"
        /**
         * 是否开启IM延迟
         */
        var hasOpenImDelay: String = "has_open_im_delay"

        /**
         * 用户支付宝姓名
         */
        val userAlipayName: String = "user_alipay_name"

        /**
         * 用户支付宝账号
         */
        val userAlipayAccount: String = "user_alipay_account"

        /**
         * Like the Alipay keys just above, this and the next three keys are val rather than var,
         * so unlike most of their neighbours they cannot be reassigned at runtime.
         */
        val userAllowSave: String = "user_allow_save"

        val goldRmbRate: String = "gold_rmb_rate"

        val pointRmbRate: String = "point_rmb_rate"

        val hasShowVideoTips: String = "has_show_video_tips"

        /**
         *美颜-磨皮
         */
        var beautySmooth: String = "beauty_smooth"
        /**
         * beautySmoothMax is an Int and not a key. Here 70 sits beside beautySmooth, and each
         * beauty key below is followed by its own ...Max constant in the same way. Nothing in this
         * object links a key to its limit; the only link is the name.
         */
        const val beautySmoothMax = 70

        /**
         *美颜-美白
         */
        var beautyWhite: String = "beauty_white"
        /**
         * 80 goes with beautyWhite, making it the largest of the seven beauty limits in this
         * object.
         */
        const val beautyWhiteMax = 80

        /**
         *美颜 - 瘦脸
         */
        var reshapeFaceThin: String = "reshape_facethin"
        const val reshapeFaceThinMax = 70

        /**
         *美颜-大眼
         */
        var reshapeEyeEnlarge: String = "reshape_eyeenlarge"
        const val reshapeEyeEnlargeMax = 60

        /**
         *美颜-瘦鼻
         */
        var reshapeNoseThin: String = "reshape_nosethin"
        const val reshapeNoseThinMax = 30

        /**
         * 美颜-小脸
         */
        var reshapeFaceLittle: String = "reshape_facelittle"
        const val reshapeFaceLittleMax = 30

        /**
         * 美颜-面颊区域
         */
        var reshapeCheek: String = "reshape_cheek"
        /**
         * 20 goes with reshapeCheek and is the smallest of the seven limits. The limits run 70,
         * 80, 70, 60, 30, 30, 20 in the order the keys are declared.
         */
        const val reshapeCheekMax = 20

        /**
         * 语音聊天请求时间
         */
        var chatVoiceRequestTime: String = "chat_voice_request_time"

        /**
         * 上传视频的最大尺寸
         */
        var uploadVideoMaxSize: String = "XIANGYUE_upload_video_max_size"

        /**
         * 升级弹窗展示时间
         */
        var updateDialogTime: String = "update_dialog_time"

        /**
         * notificationPermission1 and notificationPermission2 are two separate keys that differ
         * only in their last character, so they store two independent values.
         */
        var notificationPermission1: String = "notification_permission1"

        var notificationPermission2: String = "notification_permission2"

        var showSplashPermission: String = "show_splash_permission"

        /**
         * The six hasRefuse keys from here to hasRefusePoster are independent strings, one for
         * each kind of refusal, and none of them is derived from another.
         */
        var hasRefuseCert: String = "has_refuse_cert"

        var hasRefuseAlbum: String = "has_refuse_album"

        var hasRefuseCamera: String = "has_refuse_camera"

        var hasRefuseRecord: String = "has_refuse_record"

        var hasRefuseVideo: String = "has_refuse_video"

        var hasRefusePoster: String = "has_refuse_poster"

        var lastEnterReminderTime: String = "last_enter_reminder_time"

        // 是否弹出了小视频提示
        var hasShowSmallVideo: String = "has_show_small_video"

        // 动态权限
        var openMoments: String = "open_moments"

        var openCommonMsg: String = "open_common_msg"

        var openCommonMsgYuanyuan: String = "open_common_msg_yuanyuan"

        // 打招呼权限
        var openSayHi: String = "open_say_hi"
        //女用户是否能对聊天进行截图
        var isFemaleImScreenshot: String = "is_female_im_screenshot"
        //男用户是否能对聊天进行截图
        var isMaleImScreenshot: String = "is_male_im_screenshot"
        //相册展示亲密度权限
        var albumVisibleIntimacy: String = "album_visible_intimacy"
        //动态过滤权限
        var momentFilter: String = "moment_filter"

        //是否首笔收益
        var firstIncome: String = "first_income"

        var notReceiveTime: String = "not_receive_time"

        var notReceiveTip: String = "not_receive_tip"

        //用户信息是否已提交
        var submitUserInfo: String = "submit_user_info"

        var femaleEnterIsShow: String = "female_enter_is_show"

        /**
         * The same names as isProhibitEditInformation, hasOpenVerificationCode and hasOpenFacecert
         * above, for the readers that spell them this way.
         */
        const val IS_PROHIBIT_EDIT_INFORMATION = "is_prohibit_edit_information"
        /**
         * Same text as the var hasOpenVerificationCode, with the same rule: reassigning the var
         * does not change this constant.
         */
        const val HAS_OPEN_VERIFICATION_CODE = "has_open_verification_code"
        /**
         * Same text as the var hasOpenFacecert. The two names only agree while the var keeps its
         * first value.
         */
        const val HAS_OPEN_FACECERT = "has_open_facecert"

        /** The names the profile pages use (SpHelper.Keys / SpUtils.Keys). */
        const val VIDEO_MAX_SIZE = "XIANGYUE_upload_video_max_size"
        /**
         * FEMALE_SUBMIT_UIDS has no second spelling anywhere in PrefKeys; this is the only name
         * for its key.
         */
        const val FEMALE_SUBMIT_UIDS = "female_submit_uids"
        /**
         * This and the next constant are built from IS_PROHIBIT_EDIT_INFORMATION at compile time,
         * so all three hold identical text.
         */
        const val PROHIBIT_EDIT_INFORMATION = IS_PROHIBIT_EDIT_INFORMATION
        const val prohibitEditInformation = IS_PROHIBIT_EDIT_INFORMATION
    }

    /** The keys, under the other name some readers use. */
    val Keys: PrefKeys
        get() = PrefKeys


    /**
     * Built once, the first time anything touches PrefStore. Kotlin object initialization runs a
     * single time per class loader, so every accessor below shares this one helper.
     */
    private val commonPrefs = SharedPrefsHelper("common")

    @JvmStatic
    fun getCommon(): SharedPrefsHelper {
        return commonPrefs
    }

    /**
     * Passes through to getCommon, so it returns the same helper instead of building a new one.
     */
    @JvmStatic
    fun getInstance(): SharedPrefsHelper = getCommon()

    val common: SharedPrefsHelper
        @JvmName("common") get() = commonPrefs

    /**
     * A fourth way to reach the same commonPrefs instance. It takes no arguments and creates
     * nothing.
     */
    fun by(): SharedPrefsHelper = commonPrefs
}
