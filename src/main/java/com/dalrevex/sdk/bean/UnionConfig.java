/*
 * Holds server-sent settings (service URLs, feature switches, a review status and a few codes) as
 * a Gson-mapped bean. Its @SerializedName keys bind JSON names to fields, and each field has a
 * getter and, except gameCluster, a setter. The class has only the implicit no-argument
 * constructor, so Gson runs the field initializers, and switches with defaults keep them when
 * their key is absent. Other fields stay null, 0 or false in that case. toString renders the
 * fields as JSON-like text for logging.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class UnionConfig {

	@SerializedName("cs_url")
	private String csUrl;

	@SerializedName("gt_url")
	private String gtUrl;

	@SerializedName("xk_url")
	private String xkUrl;

	@SerializedName("game_url")
	private String gameUrl;

	@SerializedName("privacy_agreement_url")
	private String privacyAgreementUrl;

	/**
	 * The Java name differs from its JSON key. Gson binds by the annotation, so the field can be
	 * renamed freely, but the key text must stay exactly as the server sends it.
	 */
	@SerializedName("service_agreement_url")
	private String teamOfServiceUrl;

	@SerializedName("gt_sp_url")
	private String gtSpUrl;

	@SerializedName("gt_goods_url")
	private String gtGoodsUrl;

	@SerializedName("gt_py_url")
	private String gtPyUrl;

	@SerializedName("user_center_url")
	private String userCenterUrl;

	@SerializedName("timestamp")
	private long timestamp;

	/**
	 * Reads false unless the response explicitly sends true.
	 */
	@SerializedName("upload_track_event")
	private boolean tracking = false;

	@SerializedName("can_recharge")
	private boolean canRecharge = false;

	/**
	 * Public as well as behind a getter and setter, so other code can change it directly. It keeps
	 * "o" when the key is missing from the response.
	 */
	@SerializedName("payload")
	public String payload = "o";

	@SerializedName("network_report_url")
	private String networkReportUrl;

	/**
	 * These three switches default to true, unlike the others, so they read true unless the
	 * response sends false.
	 */
	@SerializedName("is_show_uc_welfare")
	private boolean isShowUcWelfare = true;

	@SerializedName("is_show_uc_game")
	private boolean isShowUcGame = true;

	@SerializedName("is_show_uc_message")
	private boolean isShowUcMessage = true;

	/**
	 * Left at 0 when the key is absent from the response.
	 */
	@SerializedName("review_status")
	private int reviewStatus;

	@SerializedName("market_code")
	private String marketCode;

	@SerializedName("game_cluster")
	private String gameCluster;

	public String getCsUrl() {
		return csUrl;
	}

	public void setCsUrl(String csUrl) {
		this.csUrl = csUrl;
	}

	public String getGtUrl() {
		return gtUrl;
	}

	public void setGtUrl(String gtUrl) {
		this.gtUrl = gtUrl;
	}

	public String getXkUrl() {
		return xkUrl;
	}

	public void setXkUrl(String xkUrl) {
		this.xkUrl = xkUrl;
	}

	public String getGameUrl() {
		return gameUrl;
	}

	public void setGameUrl(String gameUrl) {
		this.gameUrl = gameUrl;
	}

	public String getPrivacyAgreementUrl() {
		return privacyAgreementUrl;
	}

	public void setPrivacyAgreementUrl(String privacyAgreementUrl) {
		this.privacyAgreementUrl = privacyAgreementUrl;
	}

	public String getTeamOfServiceUrl() {
		return teamOfServiceUrl;
	}

	public void setTeamOfServiceUrl(String teamOfServiceUrl) {
		this.teamOfServiceUrl = teamOfServiceUrl;
	}

	public String getGtSpUrl() {
		return gtSpUrl;
	}

	public void setGtSpUrl(String gtSpUrl) {
		this.gtSpUrl = gtSpUrl;
	}

	public String getGtGoodsUrl() {
		return gtGoodsUrl;
	}

	public void setGtGoodsUrl(String gtGoodsUrl) {
		this.gtGoodsUrl = gtGoodsUrl;
	}

	public String getGtPyUrl() {
		return gtPyUrl;
	}

	public void setGtPyUrl(String gtPyUrl) {
		this.gtPyUrl = gtPyUrl;
	}

	public String getUserCenterUrl() {
		return userCenterUrl;
	}

	public void setUserCenterUrl(String userCenterUrl) {
		this.userCenterUrl = userCenterUrl;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isTracking() {
		return tracking;
	}

	public void setTracking(boolean tracking) {
		this.tracking = tracking;
	}

	public boolean isCanRecharge() {
		return canRecharge;
	}

	public void setCanRecharge(boolean canRecharge) {
		this.canRecharge = canRecharge;
	}

	public String getPayload() {
		return payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public String getNetworkReportUrl() {
		return networkReportUrl;
	}

	public void setNetworkReportUrl(String networkReportUrl) {
		this.networkReportUrl = networkReportUrl;
	}

	public boolean isShowUcWelfare() {
		return isShowUcWelfare;
	}

	public void setShowUcWelfare(boolean showUcWelfare) {
		isShowUcWelfare = showUcWelfare;
	}

	public boolean isShowUcGame() {
		return isShowUcGame;
	}

	public void setShowUcGame(boolean showUcGame) {
		isShowUcGame = showUcGame;
	}

	public boolean isShowUcMessage() {
		return isShowUcMessage;
	}

	public void setShowUcMessage(boolean showUcMessage) {
		isShowUcMessage = showUcMessage;
	}

    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

	public String getMarketCode() {
		return marketCode;
	}

	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}

	/**
	 * Has no setter, so only deserialization fills this field.
	 */
	public String getGameCluster() {
		return gameCluster;
	}

	/**
	 * Builds text by plain concatenation, not through a JSON serializer. Labels are Java field
	 * names rather than wire keys, and values are not escaped, so a null URL prints as the quoted
	 * text "null". Fed back to Gson, this text would fill only fields whose key equals their Java
	 * name, namely timestamp and payload.
	 */
	@Override
	public String toString() {

		return "{" +
				"\"canRecharge\":" + canRecharge +
				", \"csUrl\":\"" + csUrl + '\"' +
				", \"gtUrl\":\"" + gtUrl + '\"' +
				", \"xkUrl\":\"" + xkUrl + '\"' +
				", \"gameUrl\":\"" + gameUrl + '\"' +
				", \"privacyAgreementUrl\":\"" + privacyAgreementUrl + '\"' +
				", \"teamOfServiceUrl\":\"" + teamOfServiceUrl + '\"' +
				", \"gtSpUrl\":\"" + gtSpUrl + '\"' +
				", \"gtGoodsUrl\":\"" + gtGoodsUrl + '\"' +
				", \"gtPyUrl\":\"" + gtPyUrl + '\"' +
				", \"userCenterUrl\":\"" + userCenterUrl + '\"' +
				", \"timestamp\":" + timestamp +
				", \"tracking\":" + tracking +
				", \"payload\":\"" + payload + '\"' +
				", \"networkReportUrl\":\"" + networkReportUrl + '\"' +
				", \"isShowUcWelfare\":" + isShowUcWelfare +
				", \"isShowUcGame\":" + isShowUcGame +
				", \"isShowUcMessage\":" + isShowUcMessage +
				", \"reviewStatus\":" + reviewStatus +
				", \"marketCode\":\"" + marketCode + '\"' +
				", \"gameCluster\":\"" + gameCluster + '\"' +
				'}';
	}
}
