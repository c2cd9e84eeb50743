/*
 * Collects the route paths, argument key names and web page URLs that screens and services share,
 * so callers refer to one constant rather than repeating string literals. Paths and keys are const
 * vals grouped in nested objects by feature area. They carry no behaviour and are inlined into
 * callers at compile time, so changing a value means recompiling every user. The web page URLs
 * work differently: each is looked up through ServiceInfoManager by a fixed key the first time it
 * is read, then kept for the rest of the process.
 */
package app.jump.service

import app.serviceinfo.ServiceInfoManager

/**
 * Sealed and never subclassed here, so it cannot be instantiated and acts only as a namespace.
 * Callers reach values by qualified name, for example ServiceConfig.JumpPaths.ImPaths.chatPath.
 */
sealed class ServiceConfig {

    /**
     * Every route value begins with a slash. In most groups the first segment matches the group
     * name, but MainPaths mixes several prefixes and MatchingPaths holds one path under /strategy.
     */
    sealed class JumpPaths {

        object ImPaths {
            const val chatPath = "/im/chat"
            const val chatVideoRecordPath = "/im/chatVideoRecord"
            const val lookmeRecordPath = "/im/lookmeRecord"
            const val systemChatPath = "/im/system_chat"
            const val systemChatNewPath = "/im/system_chat_new"
            const val onlineFirstChatPath = "/im/onlie_first_chat"
            const val unRepeatListPath = "/im/un_repeat_list"
            const val photoViewPath = "/im/photoView"
            /**
             * An argument key rather than a route, and it has no leading slash, although it sits
             * among the messaging paths.
             */
            const val chatComeParamsKey = "IM_CHAT_COME_PARAMS"
            const val reportPath = "/im/report"
            const val reportDetailPath = "/im/reportDetail"
        }

        object LoginPaths {
            const val loginPath = "/login/login"
            const val bindPath = "/login/bind"
        }

        /**
         * These paths share no common first segment, so the owning group cannot be told from a
         * path's prefix.
         */
        object MainPaths {
            const val splashPath = "/first/splash"
            const val tabMainPath = "/tab/main"
            const val mainPath = "/main"
            const val signInPath = "/sign/in"
            const val tabClosePath = "/tab/close"
        }

        object MatchingPaths {
            const val matchingHomePath = "/matching/home"
            const val getOrderPath = "/matching/getorder"
            const val getOrderSimulationPath = "/matching/getorder_simulation"
            const val getOrderCallinPath = "/matching/getorder_callin"
            /**
             * Lives under /strategy rather than /matching, so a lookup by prefix would not place
             * it in this group.
             */
            const val newUserGuidePath = "/strategy/newuser_guide"
        }

        object FamilyPaths {
            const val familyHomePath = "/family/home"
            const val familyManagerPath = "/family/manager"
        }

        object FinancePaths {
            const val rechargePath = "/finance/recharge"
            const val integralPath = "/finance/integral"
            const val myBehaviorDetailPath = "/finance/myBehaviorDetail"
            const val withdrawPath = "/finance/withdraw"
            const val walletPath = "/finance/wallet"
            const val crystalAccountPath = "/finance/crystalAccount"


        }

        object SettingPaths {
            const val settingPath = "/setting/setting"
            const val settingChatPath = "/setting/chat"
            const val logoutPath = "/setting/logout"
            /**
             * Starts with the whole of logoutPath, so a prefix match on "/setting/logout" would
             * also match this path. Route matching must compare whole strings.
             */
            const val logoutPhonePath = "/setting/logout/phone"
            const val accountBindPath = "/setting/account_bind"
        }


        object CommonPaths {
            const val showTipPath = "/common/show_tip"
        }

        object VideoChatPaths {
            const val videoChatPath = "/video_chat/video_chat"
            const val videoPreviewPath = "/video_chat/video_preview"
            const val videoAppraisePath = "/video_chat/video_appraise"

        }

        object WebPaths {
            const val webActivityPath = "/web/webActivity"
            const val webLazyActivityPath = "/web/webLazyActivity"
        }

        /**
         * The largest group. Besides page routes it holds three origin marker strings and three
         * paths nested one level deeper under /user/chat.
         */
        object UserPaths {
            const val guardOpenPath = "/user/guard_open"
            const val blackListPath = "/user/black_list"
            const val myPropPath = "/user/my_prop"
            const val melvitroDetailPath = "/user/melvitro_detail"
            const val homepagePath = "/user/homepage"
            const val authenticationPath = "/user/authentication"
            const val percentUserinfoPagePath = "/user/percent_userinfo_page"
            const val microblogEditPath = "/user/microblog_edit"
            const val myMicroblogPath = "/user/my_microblog"
            const val realPersonAuthPath = "/user/real_person_auth"
            const val checkNameAndIdPath = "/user/check_name_and_id"
            const val confirmPersonImageGuidePath = "/user/confirm_person_image_guide"
            const val editUserinfoPagePath = "/user/edit_userinfo_page"
            const val photoListViewPath = "/user/photolistview"
            const val videoListViewPath = "/user/videolistview"
            const val chatSettingPath = "/user/chat_setting"
            const val sayHiSettingPath = "/user/say_hi_setting"
            const val likePath = "/user/like"
            const val commonMsgPath = "/user/commonmsg"
            const val femaleTaskPath = "/user/female_task"
            /**
             * Three-segment paths. Any matcher that splits on slashes must allow more than two
             * segments.
             */
            const val chatVoicePath = "/user/chat/voice"
            const val chatVideoPath = "/user/chat/video"
            const val chatPicPath = "/user/chat/pic"

            /**
             * Plain strings with no leading slash, not routes. Keep them apart from the path
             * values when iterating or matching paths.
             */
            const val fromDefaultKey = "from_default"
            const val fromImKey = "from_im"
            const val fromImGroupKey = "from_im_group"

            const val enterInviteCodePath = "/user/enter_invite_code"
            const val guideCompletePath = "/user/guide_complete"
            const val guardListPath = "/user/guard_list"
        }
    }

    /**
     * Service routes rather than pages. imServicePath begins with /imService, a different first
     * segment from the /im page routes, so the two never collide on prefix.
     */
    object ServicePaths {
        const val gamePath = "/service/game"
        const val imServicePath = "/imService/im"
    }

    /**
     * Argument names and fixed values that travel alongside a route. Like JumpPaths, this is a
     * sealed namespace with no subclasses.
     */
    sealed class ExtraKeys {
        object WebExtraKeys {
            const val webUrlKey = "web_url"
            const val webTypeKey = "web_type"
            /**
             * Int values rather than key names, and only two are defined. Callers comparing a type
             * read from arguments should use these constants rather than the literals 1 and 2.
             */
            const val webTypeValue1 = 1
            const val webTypeValue2 = 2
        }
        object ChatExtraKeys {
            const val chatParamsKey = "chat_params"
        }
        object PhotoExtraKeys {
            const val photoParamsKey = "key_photo_params"
        }
        object VideoExtraKeys {
            const val videoParamsKey = "key_video_params"
            /**
             * A key name, not a position. The value stored under it is whatever the caller passes.
             */
            const val defaultPosKey = "key_default_pos"
        }

        object ProfileExtraKeys{
            const val genderKey = "gender"
            const val isShowBackKey = "isShowBack"
        }

        object InviteExtraKeys{
            const val inviteNickKey = "invite_nick"
            const val inviteUidKey = "invite_uid"
        }

        object RechargeExtraKeys{
            const val rechargeFromKey = "key_recharge_from"
            const val callMessageIdKey = "key_call_message_id"
            const val peerIdKey = "key_peer_id"
            const val taskIdKey = "key_task_id"
            /**
             * Nineteen Int constants whose values equal their suffix, 1 through 19 with no gaps.
             * Because they are const, appending typeCode20 = 20 would change no existing caller.
             */
            const val typeCode1 = 1
            const val typeCode2 = 2
            const val typeCode3 = 3
            const val typeCode4 = 4
            const val typeCode5 = 5
            const val typeCode6 = 6
            const val typeCode7 = 7
            const val typeCode8 = 8
            const val typeCode9 = 9
            const val typeCode10 = 10
            const val typeCode11 = 11
            const val typeCode12 = 12
            const val typeCode13 = 13
            const val typeCode14 = 14
            const val typeCode15 = 15
            const val typeCode16 = 16
            const val typeCode17 = 17
            const val typeCode18 = 18
            const val typeCode19 = 19
        }
    }

    // H5 page URLs, each resolved once from the service info on first access
    object H5Urls {
        /** The object itself, for the callers that name it `H5Urls.instance`. */
        val instance: H5Urls get() = this

        /** The same pages by getter, as the settings screen asks for them. */
        object Urls {
            /**
             * Each getter reads the matching lazy property of H5Urls. Its first call anywhere
             * triggers the lookup, and every later call, through Urls or directly, returns the
             * same cached string.
             */
            fun getUserAgreementUrl(): String = userAgreementUrl
            fun getPrivacyUrl(): String = privacyUrl
            fun getGreenH5Url(): String = greenH5Url
            fun getForbidRuleUrl(): String = forbidRuleUrl
        }

        /**
         * Kotlin's default lazy is synchronized, so concurrent first reads run the lookup once and
         * share its result. If getUrl throws, nothing is stored and the next read tries again.
         * Once a value is stored it never refreshes, even if the service info changes afterwards.
         */
        val helpFeedbackUrl: String by lazy {
            ServiceInfoManager.getInstance().getUrl("XIANGYUE_HELP_FEEDBACK")
        }
        /**
         * Every property below follows the same pattern with its own key string. The key must
         * match what ServiceInfoManager holds, and the compiler cannot check that.
         */
        val privacyUrl: String by lazy { ServiceInfoManager.getInstance().getUrl("XIANGYUE_ABOUT_US_PRIVACY_YUANYUAN") }
        val userAgreementUrl: String by lazy { ServiceInfoManager.getInstance().getUrl("XIANGYUE_ABOUT_US_USER_YUANYUAN") }
        val rechargeAgreementUrl: String by lazy { ServiceInfoManager.getInstance().getUrl("XIANGYUE_ABOUT_US_RECHARGE_YUANYUAN") }
        val forbidRuleUrl: String by lazy { ServiceInfoManager.getInstance().getUrl("XIANGYUE_ABOUT_US_FORBID_RULE_H5") }
        val greenH5Url: String by lazy { ServiceInfoManager.getInstance().getUrl("XIANGYUE_ABOUT_US_GREEN_H5") }
        val chatSettingDescUrl: String by lazy { ServiceInfoManager.getInstance().getUrl("XIANGYUE_CHAT_SETTING_DESC") }
        val goldDetailUrl: String by lazy { ServiceInfoManager.getInstance().getUrl("XIANGYUE_GOLD_DETAIL_H5") }
        val aboutUsUrl: String by lazy { ServiceInfoManager.getInstance().getUrl("XIANGYUE_H5_ABOUTUS") }
        val inviteIncomeDetailUrl: String by lazy { ServiceInfoManager.getInstance().getUrl("XIANGYUE_H5_INVITE_INCOME_DETAIL") }
        val userFeedbackInfoUrl: String by lazy { ServiceInfoManager.getInstance().getUrl("XIANGYUE_H5_USER_FEEDBACK_INFO_PAGE") }
        val userInviteInfoUrl: String by lazy { ServiceInfoManager.getInstance().getUrl("XIANGYUE_H5_USER_INVITE_INFO_PAGE") }
        val userInviteInfoAltUrl: String by lazy { ServiceInfoManager.getInstance().getUrl("XIANGYUE_H5_USER_INVITE_INFO_PAGE_YUANYUAN") }
        /**
         * Has no backing field or lazy of its own. Each read goes through userInviteInfoAltUrl, so
         * both names always yield the same string and trigger the same single lookup.
         */
        val userInviteInfoYuanyuanUrl: String get() = userInviteInfoAltUrl
        val withdrawUrl: String by lazy { ServiceInfoManager.getInstance().getUrl("XIANGYUE_H5_WITHDRAW_PAGE") }
        val incomeDetailUrl: String by lazy { ServiceInfoManager.getInstance().getUrl("XIANGYUE_INCOME_DETAIL_H5") }
        val refuteRumorUrl: String by lazy { ServiceInfoManager.getInstance().getUrl("XIANGYUE_OFFICIAL_REFUTE_RUMOR") }
        val rechargeCustomerServiceUrl: String by lazy { ServiceInfoManager.getInstance().getUrl("XIANGYUE_ONLINE_CUSTOMER_SERVICE_RECHARGE") }
        val customerServiceUrl: String by lazy { ServiceInfoManager.getInstance().getUrl("XIANGYUE_ONLINE_CUSTOMER_SERVICE_YUANYUAN") }



    }


}
