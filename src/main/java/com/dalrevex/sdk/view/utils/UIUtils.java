/*
 * Helpers for login UI text. One turns the configured privacy-policy sentence into TextView text
 * with two clickable, coloured phrases. The others trim text from strings or input boxes and never
 * return null. All policy text, link phrases and the link colour come from the UI config held by
 * UIDataStorage.
 */
package com.dalrevex.sdk.view.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.dalrevex.sdk.base.storage.UIDataStorage;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.SDKUtils;
import com.dalrevex.sdk.view.widget.RichTextClickable;

public class UIUtils {

    public static void setPrivacyService(TextView tvPrivacyPolicyText, View.OnClickListener privacySchemeClick, View.OnClickListener serviceSchemeClick) {
        // Nothing changes when no policy text is configured, so the view keeps whatever text it
        // already had.
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUIPrivacyPolicy)) {
            SpannableString privacy = new SpannableString(UIDataStorage.getCfg().content.unionUIPrivacyPolicy);
            // The first span covers the first occurrence of the agreement phrase. For policy text
            // "Agree to Privacy and Terms" and phrase "Privacy", indexOf gives 9 and the span runs
            // from 9 to 16. Both phrases must occur in the policy text. The link colour is the
            // configured RGBA value, or the theme colour union_theme_red_enable when none is set.
            privacy.setSpan(
                    new RichTextClickable(privacySchemeClick)
                            .setTextColor(
                                    TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiPrivacyPolicyTextColor) ? ResourcesCompat.getColor(
                                            tvPrivacyPolicyText.getResources(),
                                            Resource.getColor(tvPrivacyPolicyText.getContext(), "union_theme_red_enable"), null
                                    ) : SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiPrivacyPolicyTextColor)
                            ),
                    UIDataStorage.getCfg().content.unionUIPrivacyPolicy.indexOf(UIDataStorage.getCfg().content.unionUIPrivacyAgreement), UIDataStorage.getCfg().content.unionUIPrivacyPolicy.indexOf(UIDataStorage.getCfg().content.unionUIPrivacyAgreement) + UIDataStorage.getCfg().content.unionUIPrivacyAgreement.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            // Same as above for the terms-of-service phrase, with its own click handler; in the
            // example, "Terms" gives a span from 21 to 26.
            privacy.setSpan(
                    new RichTextClickable(serviceSchemeClick)
                            .setTextColor(
                                    TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiPrivacyPolicyTextColor) ? ResourcesCompat.getColor(
                                            tvPrivacyPolicyText.getResources(),
                                            Resource.getColor(tvPrivacyPolicyText.getContext(), "union_theme_red_enable"), null
                                    ) : SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiPrivacyPolicyTextColor)
                            ),
                    UIDataStorage.getCfg().content.unionUIPrivacyPolicy.indexOf(UIDataStorage.getCfg().content.unionUITeamOfService), UIDataStorage.getCfg().content.unionUIPrivacyPolicy.indexOf(UIDataStorage.getCfg().content.unionUITeamOfService) + UIDataStorage.getCfg().content.unionUITeamOfService.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            // LinkMovementMethod lets the clickable spans receive taps, and the transparent
            // highlight stops a tapped phrase from flashing a background colour.
            tvPrivacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
            tvPrivacyPolicyText.setHighlightColor(Color.TRANSPARENT);
            tvPrivacyPolicyText.setText(privacy);
        }
    }

    /**
     * 去除输入框文字两边的控制字符(空格，换行符等)
     *
     * @param editText 待处理的输入框
     * @return 返回去除控制字符的字符串
     */
    public static String trim(EditText editText) {
        // A null input box or null text yields the empty string instead of throwing.
        if (editText != null && editText.getText() != null) {
            return trim(editText.getText().toString());
        }
        return "";
    }

    /**
     * 去除字符串两边的控制字符（空格，换行符等）
     *
     * @param input 待处理的字符串
     * @return 返回去除控制字符的字符串
     */
    public static String trim(String input) {
        // String.trim strips leading and trailing characters up to U+0020, so "  ab\n" becomes
        // "ab"; null and empty input both return "".
        if (TextUtils.isEmpty(input)) {
            return "";
        } else {
            return input.trim();
        }
    }
}
