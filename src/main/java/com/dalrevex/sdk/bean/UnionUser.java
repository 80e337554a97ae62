/*
 * A user record filled from server responses via Gson, whose @SerializedName fields map snake_case
 * keys such as reg_time or all_bind onto camelCase fields. It extends BaseResponse and is
 * otherwise plain state with accessors. Only getToken reshapes a value: it adds a "gt " prefix to
 * a non-empty token, while getSourceToken gives the stored text. The goat and goatInfo fields each
 * have two getter/setter pairs, so a write through either pair is seen by both. toString prints
 * every field as JSON-like text for logs.
 */
package com.dalrevex.sdk.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用户信息
 */
public class UnionUser extends BaseResponse {

    /**
     * 系统自动分配用户Id
     */
    protected int aliasId;

    /**
     * 用户昵称
     */
    protected String nick;

    /**
     * 用户名
     */
    protected String username;

    /**
     * 用户头像
     */
    protected String avatar;

    /**
     * 邮箱
     */
    protected String email;

    /**
     * 用户id
     */
    protected String userId;

    /**
     * 用户类型
     */
    protected String userType;

    /**
     * 本次登录是否创建用户
     */
    protected boolean create;

    /**
     * 重置游戏角色
     */
    protected boolean reset;

    /**
     * 此账户是否绑定
     */
    protected boolean bound;

    /**
     * 用户地址或手机号或邮箱
     */
    protected String info;

    /**
     * 设备id
     */
    protected String deviceId;

    /**
     * 多平台唯一id
     */
    protected String unionId;

    /**
     * 令牌
     */
    protected String token;

    /**
     * 注册时间
     */
    @SerializedName("reg_time")
    protected String regTime;

    /**
     * 签名
     */
    protected String sign;

    /**
     * 当前时间戳
     */
    protected String timestamp;

    /**
     * 是否绑定手机号码或者邮箱信息
     */
    @SerializedName("is_authentication")
    protected boolean isAuthentication;

    /**
     * 是否成年人
     */
    @SerializedName("is_adult")
    protected boolean isAdult;

    /**
     * efun 用户 openId
     */
    protected String openId;

    /**
     * efun 用户 id
     */
    @SerializedName("efun_user_id")
    protected String efunId;

    /**
     * 联运方平台英文缩写
     */
    protected String partnerPlatform;

    /**
     * GOAT 唯一登录码
     */
    protected String goat;

    /**
     * efun 用户详情
     */
    protected EfunUser efunUser;

    /**
     * unionToken来源类型
     */
    @SerializedName("source_type")
    protected String sourceType;

    /**
     * 国家码
     */
    @SerializedName("country_code")
    protected String countryCode;
    /**
     * 是否是新绑定
     */
    @SerializedName("new_bind")
    protected boolean newBind;

    /**
     * 请求类型
     */
    @SerializedName("request_type")
    protected String requestType;

    /**
     * Read from the bind_list key and not given an initial value, so it stays null when the
     * response lacks that key. getBindList hands back this same array, not a copy, so a caller
     * that changes an element changes this object.
     */
    @SerializedName("bind_list")
    protected String[] bindList;

    /**
     * 绑定账号列表
     */
    @SerializedName("all_bind")
    public List<UnionAccount> allBind = new ArrayList<>();

    /**
     * This field and the four location fields after it are public and also have getters and
     * setters, so code may read or write them either way with the same effect.
     */
    @SerializedName("city_name")
    public String cityName;

    @SerializedName("continent_name")
    public String continentName;

    @SerializedName("country_name")
    public String countryName;

    @SerializedName("province_name")
    public String provinceName;

    /**
     * Filled from the ip_location key, separate from the city, province, country and continent
     * names above; nothing here derives one from the others.
     */
    @SerializedName("ip_location")
    public String ipLocation;

    /**
     * 服务器返回的 goatInfo 信息
     */
    @SerializedName("goatInfo")
    protected UnionUserInfo goatInfo;

    /**
     * aliasId is an int, so when the response has no aliasId this returns 0 and not null; a caller
     * cannot tell an unset id from 0.
     */
    public int getAliasId() {
        return aliasId;
    }

    public void setAliasId(int aliasId) {
        this.aliasId = aliasId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * Returns the stored array itself, which may be null; check it before taking its length.
     */
    public String[] getBindList() {
        return bindList;
    }

    public void setBindList(String[] bindList) {
        this.bindList = bindList;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * create, reset, bound and the other boolean fields default to false when the response omits
     * them, so false also means not sent.
     */
    public boolean isCreate() {
        return create;
    }

    public void setCreate(boolean create) {
        this.create = create;
    }

    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getToken() {
        // TextUtils.isEmpty is true for both null and "", so only a token with at least one
        // character gets the prefix; for example a stored "abc" comes back as "gt abc".
        if (!TextUtils.isEmpty(token)){
            return "gt " + token;
        }
        // Reached for null or "", which are returned as stored with no prefix, so callers still
        // need their own empty check.
        return token;
    }

    /**
     * Gives the token exactly as stored and set, with no prefix; use this where the raw value is
     * needed, as getToken would add "gt ".
     */
    public String getSourceToken() {
        return token;
    }

    /**
     * Store the bare token here; a value that already starts with "gt " would come back from
     * getToken as "gt gt ...".
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * The field is named isAuthentication and read from is_authentication, yet its setter is
     * setAuthentication, so both names refer to the same boolean.
     */
    public boolean isAuthentication() {
        return isAuthentication;
    }

    public void setAuthentication(boolean authentication) {
        isAuthentication = authentication;
    }

    /**
     * Reads the is_adult value; false when the key is missing, the same as a real false.
     */
    public boolean isAdult() {
        return isAdult;
    }

    public void setAdult(boolean adult) {
        isAdult = adult;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getEfunId() {
        return efunId;
    }

    public void setEfunId(String efunId) {
        this.efunId = efunId;
    }

    public String getPartnerPlatform() {
        return partnerPlatform;
    }

    public void setPartnerPlatform(String partnerPlatform) {
        this.partnerPlatform = partnerPlatform;
    }

    public EfunUser getEfunUser() {
        return efunUser;
    }

    public void setEfunUser(EfunUser efunUser) {
        this.efunUser = efunUser;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Same field as getGoatInfo, so the two getters always return the same object.
     */
    public UnionUserInfo getUnionUserInfo() {
        return this.goatInfo;
    }

    /**
     * Writes goatInfo, the same field setGoatInfo writes; whichever is called last wins.
     */
    public void setUnionUserInfo(UnionUserInfo unionUserInfo) {
        this.goatInfo = unionUserInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Returns the goat field, the same value as getGoat; there is no separate union field.
     */
    public String getUnion() {
        return goat;
    }

    /**
     * Stores into goat, so it replaces what setGoat stored and the reverse.
     */
    public void setUnion(String union) {
        this.goat = union;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Returns the live list, which starts as an empty ArrayList rather than null; adding to it
     * changes this user, and setAllBind may replace it, including with null.
     */
    public List<UnionAccount> getAllBind() {
        return allBind;
    }

    public void setAllBind(List<UnionAccount> allBind) {
        this.allBind = allBind;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getContinentName() {
        return continentName;
    }

    public void setContinentName(String continentName) {
        this.continentName = continentName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getGoat() {
        return goat;
    }

    public void setGoat(String goat) {
        this.goat = goat;
    }

    public UnionUserInfo getGoatInfo() {
        return goatInfo;
    }

    public void setGoatInfo(UnionUserInfo goatInfo) {
        this.goatInfo = goatInfo;
    }

    public String getIpLocation() {
        return ipLocation;
    }

    public void setIpLocation(String ipLocation) {
        this.ipLocation = ipLocation;
    }

    public boolean isNewBind() {
        return newBind;
    }

    public void setNewBind(boolean newBind) {
        this.newBind = newBind;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    /**
     * Not built by a JSON library: each value is joined in by hand, so null shows up as "null"
     * inside quotes for string fields and as bare null for objects.
     */
    @Override
    public String toString() {
        // token is printed raw, without the "gt " prefix getToken adds. bindList goes through
        // Arrays.toString and is then wrapped in quotes, giving text such as "[a, b]". goatInfo,
        // efunUser and allBind print their own toString output, without quotes.
        return "{" +
                "\"aliasId\":" + aliasId +
                ", \"nick\":\"" + nick + "\"" +
                ", \"username\":\"" + username + "\"" +
                ", \"avatar\":\"" + avatar + "\"" +
                ", \"email\":\"" + email + "\"" +
                ", \"userId\":\"" + userId + "\"" +
                ", \"deviceId\":\"" + deviceId + "\"" +
                ", \"efunId\":\"" + efunId + "\"" +
                ", \"userType\":\"" + userType + "\"" +
                ", \"openId\":\"" + openId + "\"" +
                ", \"create\":" + create +
                ", \"reset\":" + reset +
                ", \"bound\":" + bound +
                ", \"isAuthentication\":" + isAuthentication +
                ", \"isAdult\":" + isAdult +
                ", \"info\":\"" + info + "\"" +
                ", \"unionId\":\"" + unionId + "\"" +
                ", \"token\":\"" + token + "\"" +
                ", \"regTime\":\"" + regTime + "\"" +
                ", \"timestamp\":\"" + timestamp + "\"" +
                ", \"sign\":\"" + sign + "\"" +
                ", \"goat\":\"" + goat + "\"" +
                ", \"partnerPlatform\":\"" + partnerPlatform + "\"" +
                ", \"bindList\":\"" + Arrays.toString(bindList) + "\"" +
                ", \"sourceType\":\"" + sourceType + "\"" +
                ", \"goatInfo\":" + goatInfo +
                ", \"countryCode\":\"" + countryCode + "\"" +
                ", \"newBind\":" + newBind +
                ", \"requestType\":\"" + requestType + "\"" +
                ", \"efunUser\":" + efunUser +
                ", \"allBind\":" + allBind +
                ", \"cityName\":\"" + cityName + "\"" +
                ", \"continentName\":\"" + continentName + "\"" +
                ", \"countryName\":\"" + countryName + "\"" +
                ", \"provinceName\":\"" + provinceName + "\"" +
                ", \"ipLocation\":\"" + ipLocation + "\"" +
                '}';
    }
}
