/*
 * Carries the text, image addresses, colours and spacing that the login, binding and logoff
 * screens show, as public string fields Gson fills by their @SerializedName keys. Nothing here
 * parses or checks a value: colours, the margin and image addresses all stay raw strings. No field
 * has an initializer, so a key missing from the response leaves its field null. toString renders
 * every field as JSON-like text for logging.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class UnionLoginUIContent {


    /**
     * Strings for the logoff screens begin here. Java names mostly follow their keys, but not
     * always, so search by the key text when tracing a value from the server.
     */
    @SerializedName("account_button")
    public String accountButton;

    @SerializedName("logoff_conform")
    public String logoffConform;

    @SerializedName("logoff_dismiss")
    public String logoffDismiss;

    @SerializedName("logoff_recertify")
    public String logoffRecertify;

    /**
     * The field name is longer than its key suffix. Only the annotation decides the binding, so
     * renaming the field keeps the mapping, while editing the key breaks it.
     */
    @SerializedName("logoff_recertify_account")
    public String logoffRecertificationAccount;

    @SerializedName("logoff_agreement_headline")
    public String logoffAgreementHeadline;

    @SerializedName("logoff_agreement_content")
    public String logoffAgreementContent;

    @SerializedName("logoff_agreement_check")
    public String logoffAgreementCheck;

    @SerializedName("logoff_account_headline")
    public String logoffAccountHeadline;

    @SerializedName("logoff_account")
    public String logoffAccount;

    @SerializedName("logoff_account_reminder")
    public String logoffAccountReminder;

    @SerializedName("logoff_success_headline")
    public String logoffSuccessHeadline;

    @SerializedName("logoff_success_content")
    public String logoffSuccessContent;

    @SerializedName("logoff_account_check_headline")
    public String logoffAccountCheckHeadline;

    /**
     * These three keys contain a different word than their Java names, which shorten it to G. The
     * binding still comes only from the annotation.
     */
    @SerializedName("login_goatid_email_example")
    public String loginGEmailExample;

    @SerializedName("login_goatid_captcha_hint")
    public String loginGCaptchaHint;

    @SerializedName("login_goatid_get_captcha")
    public String loginGGetCaptcha;

    @SerializedName("logoff_password_hint")
    public String logoffPasswordHint;

    /**
     * An image address kept as a string; it is neither loaded nor validated here.
     */
    @SerializedName("logoff_center_icon")
    public String logoffCenterIcon;

    @SerializedName("logoff_success_content_high_light")
    public String logoffSuccessContentHighLight;

    @SerializedName("logoff_account_anomaly")
    public String logoffAccountAnomaly;

    // >>>>>>>>>>>>>>>>>>>>>> UI config <<<<<<<<<<<<<<<<<<<<<<<<

    @SerializedName("unionui_bg_image")
    public String unionUIBgImage;

    /**
     * From here the fields configure the shared login UI. unionUIBgImage, which opens this group,
     * is the field the storage class preloads through Glide when it is non-empty. Names mix
     * unionUI and unionUi casing, and code must use each exactly as declared.
     */
    @SerializedName("unionui_confirm_btn_image")
    public String unionUIConfirmBtnImage;

    @SerializedName("unionui_confirm_btn_content")
    public String unionUIConfirmBtnContent;

    @SerializedName("unionui_close_btn_image")
    public String unionUiCloseBtnImage;

    @SerializedName("unionui_hint")
    public String unionUIHint;

    @SerializedName("unionui_login_btn")
    public String unionUiLoginBtn;

    @SerializedName("unionui_switch_account_btn")
    public String unionUISwitchAccountBtn;

    @SerializedName("unionui_headline_content")
    public String unionUIHeadlineContent;

    @SerializedName("unionui_privacy_policy")
    public String unionUIPrivacyPolicy;

    @SerializedName("unionui_privacy_agreement")
    public String unionUIPrivacyAgreement;

    @SerializedName("unionui_team_of_service")
    public String unionUITeamOfService;

    @SerializedName("unionui_skip")
    public String unionUISkip;

    @SerializedName("unionui_link_email_headline")
    public String unionUILinkEmailHeadline;

    @SerializedName("unionui_link_email_hint")
    public String unionUILinkEmailHint;

    @SerializedName("unionui_other_email")
    public String unionUIOtherEmail;

    @SerializedName("unionui_change_account")
    public String unionUIChangeAccount;

    @SerializedName("unionui_bind_other_account")
    public String unionUIBindOtherAccount;

    /**
     * Each empty-input hint is its own field with no fallback here, so a missing key leaves just
     * that hint null.
     */
    @SerializedName("unionui_captcha_empty_hint")
    public String unionUICaptchaEmptyHint;

    @SerializedName("unionui_email_empty_hint")
    public String unionUIEmailEmptyHint;

    @SerializedName("unionui_bind")
    public String unionUiBind;

    @SerializedName("unionui_last_chose")
    public String unionUiLastChose;

    /**
     * The storage class returns this field and unionUiVisitorIcon for the "visitor" type in its
     * name and icon lookups. Renaming either field therefore means changing those lookups too.
     */
    @SerializedName("unionui_visitor_name")
    public String unionUiVisitorName;

    @SerializedName("unionui_visitor_icon")
    public String unionUiVisitorIcon;

    /**
     * Declared as a String like every field here, so any yes/no reading is left to the code that
     * uses it.
     */
    @SerializedName("unionui_is_bind")
    public String unionUiIsBind;

    @SerializedName("unionui_exit_game")
    public String unionUiExitGame;

    @SerializedName("unionui_email_format_hint")
    public String unionUiEmailFormatHint;

    /**
     * The account and password prompts and their empty-input messages are separate keys, so each
     * can be changed on the server independently.
     */
    @SerializedName("unionui_account_password_login")
    public String unionUiAccountPasswordLogin;

    @SerializedName("unionui_account_hint")
    public String unionUiAccountHint;

    @SerializedName("unionui_password_hint")
    public String unionUiPasswordHint;

    @SerializedName("unionui_account_empty_login")
    public String unionUiAccountEmptyLogin;

    @SerializedName("unionui_password_empty_hint")
    public String unionUiPasswordEmptyHint;

    /**
     * Colours from here on are stored as the server sent them. No format is enforced, so whatever
     * draws them must parse them and cope with null or a malformed value.
     */
    @SerializedName("unionui_text_color")
    public String unionUiTextColor;

    @SerializedName("unionui_background_color")
    public String unionUiBackgroundColor;

    /**
     * This and the next colour are two raw strings; this class never chooses between them.
     */
    @SerializedName("unionui_third_login_item_bg_color")
    public String unionUiThirdLoginItemBgColor;

    @SerializedName("unionui_third_login_item_focus_color")
    public String unionUiThirdLoginItemFocusColor;

    @SerializedName("unionui_bind_button_text_color")
    public String unionUiBindButtonTextColor;

    @SerializedName("unionui_input_text_color")
    public String unionUiInputTextColor;

    @SerializedName("unionui_input_text_notice_color")
    public String unionUiInputTextNoticeColor;

    @SerializedName("unionui_captcha_text_color")
    public String unionUiCaptchaTextColor;

    @SerializedName("unionui_privacy_policy_text_color")
    public String unionUiPrivacyPolicyTextColor;

    @SerializedName("unionui_default_button_bg_color")
    public String unionUiDefaultButtonBgColor;

    @SerializedName("unionui_button_text_color")
    public String unionUiButtonTextColor;

    /**
     * The background and text colours for the last-picked entry are separate keys, so one can be
     * present while the other is null.
     */
    @SerializedName("unionui_last_pick_bg_color")
    public String unionUiLastPickBgColor;

    @SerializedName("unionui_last_pick_text_color")
    public String unionUiLastPickTextColor;

    /**
     * A margin held as a string, not a number. A caller must convert it before use and decide what
     * to do when it is null or not numeric.
     */
    @SerializedName("unionui_background_content_margin")
    public String unionUiBackgroundContentMargin;

    /**
     * This key has no unionui_ prefix, unlike its neighbours, so a rename must keep the exact key.
     */
    @SerializedName("welcome_content")
    public String welcomeContent;

    /**
     * A no-argument constructor Gson can use, so each instance starts with every field null before
     * the JSON values are assigned.
     */
    public UnionLoginUIContent() {
    }

    /**
     * Concatenates every field in declaration order as label-value pairs without escaping. A null
     * field prints as "null" inside quotes, and a value containing a quote makes the text invalid
     * JSON. Labels are Java field names, not wire keys.
     */
    @Override
    public String toString() {
        // The close-button image is labelled unionuiCloseBtnImage, whose casing differs from the
        // field unionUiCloseBtnImage, so a log search by the field name will not find it.
        return "{" +
                "\"accountButton\":\"" + accountButton + '\"' +
                ", \"logoffConform\":\"" + logoffConform + '\"' +
                ", \"logoffDismiss\":\"" + logoffDismiss + '\"' +
                ", \"logoffRecertify\":\"" + logoffRecertify + '\"' +
                ", \"logoffRecertificationAccount\":\"" + logoffRecertificationAccount + '\"' +
                ", \"logoffAgreementHeadline\":\"" + logoffAgreementHeadline + '\"' +
                ", \"logoffAgreementContent\":\"" + logoffAgreementContent + '\"' +
                ", \"logoffAgreementCheck\":\"" + logoffAgreementCheck + '\"' +
                ", \"logoffAccountHeadline\":\"" + logoffAccountHeadline + '\"' +
                ", \"logoffAccount\":\"" + logoffAccount + '\"' +
                ", \"logoffAccountReminder\":\"" + logoffAccountReminder + '\"' +
                ", \"logoffSuccessHeadline\":\"" + logoffSuccessHeadline + '\"' +
                ", \"logoffSuccessContent\":\"" + logoffSuccessContent + '\"' +
                ", \"logoffAccountCheckHeadline\":\"" + logoffAccountCheckHeadline + '\"' +
                ", \"loginGEmailExample\":\"" + loginGEmailExample + '\"' +
                ", \"loginGCaptchaHint\":\"" + loginGCaptchaHint + '\"' +
                ", \"loginGGetCaptcha\":\"" + loginGGetCaptcha + '\"' +
                ", \"logoffPasswordHint\":\"" + logoffPasswordHint + '\"' +
                ", \"logoffCenterIcon\":\"" + logoffCenterIcon + '\"' +
                ", \"logoffSuccessContentHighLight\":\"" + logoffSuccessContentHighLight + '\"' +
                ", \"logoffAccountAnomaly\":\"" + logoffAccountAnomaly + '\"' +
                ", \"unionUIBgImage\":\"" + unionUIBgImage + '\"' +
                ", \"unionUIConfirmBtnImage\":\"" + unionUIConfirmBtnImage + '\"' +
                ", \"unionUIConfirmBtnContent\":\"" + unionUIConfirmBtnContent + '\"' +
                ", \"unionuiCloseBtnImage\":\"" + unionUiCloseBtnImage + '\"' +
                ", \"unionUIHint\":\"" + unionUIHint + '\"' +
                ", \"unionUiLoginBtn\":\"" + unionUiLoginBtn + '\"' +
                ", \"unionUISwitchAccountBtn\":\"" + unionUISwitchAccountBtn + '\"' +
                ", \"unionUIHeadlineContent\":\"" + unionUIHeadlineContent + '\"' +
                ", \"unionUIPrivacyPolicy\":\"" + unionUIPrivacyPolicy + '\"' +
                ", \"unionUIPrivacyAgreement\":\"" + unionUIPrivacyAgreement + '\"' +
                ", \"unionUITeamOfService\":\"" + unionUITeamOfService + '\"' +
                ", \"unionUISkip\":\"" + unionUISkip + '\"' +
                ", \"unionUILinkEmailHeadline\":\"" + unionUILinkEmailHeadline + '\"' +
                ", \"unionUILinkEmailHint\":\"" + unionUILinkEmailHint + '\"' +
                ", \"unionUIOtherEmail\":\"" + unionUIOtherEmail + '\"' +
                ", \"unionUIChangeAccount\":\"" + unionUIChangeAccount + '\"' +
                ", \"unionUIBindOtherAccount\":\"" + unionUIBindOtherAccount + '\"' +
                ", \"unionUICaptchaEmptyHint\":\"" + unionUICaptchaEmptyHint + '\"' +
                ", \"unionUIEmailEmptyHint\":\"" + unionUIEmailEmptyHint + '\"' +
                ", \"unionUiBind\":\"" + unionUiBind + '\"' +
                ", \"unionUiLastChose\":\"" + unionUiLastChose + '\"' +
                ", \"unionUiVisitorName\":\"" + unionUiVisitorName + '\"' +
                ", \"unionUiVisitorIcon\":\"" + unionUiVisitorIcon + '\"' +
                ", \"unionUiIsBind\":\"" + unionUiIsBind + '\"' +
                ", \"unionUiExitGame\":\"" + unionUiExitGame + '\"' +
                ", \"unionUiEmailFormatHint\":\"" + unionUiEmailFormatHint + '\"' +
                ", \"unionUiAccountPasswordLogin\":\"" + unionUiAccountPasswordLogin + '\"' +
                ", \"unionUiAccountHint\":\"" + unionUiAccountHint + '\"' +
                ", \"unionUiPasswordHint\":\"" + unionUiPasswordHint + '\"' +
                ", \"unionUiAccountEmptyLogin\":\"" + unionUiAccountEmptyLogin + '\"' +
                ", \"unionUiPasswordEmptyHint\":\"" + unionUiPasswordEmptyHint + '\"' +
                ", \"unionUiTextColor\":\"" + unionUiTextColor + '\"' +
                ", \"unionUiBackgroundColor\":\"" + unionUiBackgroundColor + '\"' +
                ", \"unionUiThirdLoginItemBgColor\":\"" + unionUiThirdLoginItemBgColor + '\"' +
                ", \"unionUiThirdLoginItemFocusColor\":\"" + unionUiThirdLoginItemFocusColor + '\"' +
                ", \"unionUiBindButtonTextColor\":\"" + unionUiBindButtonTextColor + '\"' +
                ", \"unionUiInputTextColor\":\"" + unionUiInputTextColor + '\"' +
                ", \"unionUiInputTextNoticeColor\":\"" + unionUiInputTextNoticeColor + '\"' +
                ", \"unionUiCaptchaTextColor\":\"" + unionUiCaptchaTextColor + '\"' +
                ", \"unionUiPrivacyPolicyTextColor\":\"" + unionUiPrivacyPolicyTextColor + '\"' +
                ", \"unionUiDefaultButtonBgColor\":\"" + unionUiDefaultButtonBgColor + '\"' +
                ", \"unionUiButtonTextColor\":\"" + unionUiButtonTextColor + '\"' +
                ", \"unionUiLastPickBgColor\":\"" + unionUiLastPickBgColor + '\"' +
                ", \"unionUiLastPickTextColor\":\"" + unionUiLastPickTextColor + '\"' +
                ", \"unionUiBackgroundContentMargin\":\"" + unionUiBackgroundContentMargin + '\"' +
                ", \"welcomeContent\":\"" + welcomeContent + '\"' +
                '}';
    }
}
