/*
 * Carries the heartbeat report. On top of the fields LogValue sets from the context, it holds
 * device hardware and memory figures, network type and operator, the player's server and role, and
 * the latest ping, TCP and HTTP diagnosis results. Callers fill it through the setters and can
 * pass it to LogUtils.generateLogEntityList, where Gson turns the fields into JSON. Fields with
 * @SerializedName go out under the key given; the rest go out under their field names as written.
 */
package com.dalrevex.sdk.event;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.sdk.http.utils.netdiagnosis.bean.HttpDiagResult;
import com.dalrevex.sdk.http.utils.netdiagnosis.bean.PingDiagResult;
import com.dalrevex.sdk.http.utils.netdiagnosis.bean.TcpDiagResult;

import java.util.List;

/**
 * 心跳日志：公共字段之外的设备状态、角色和网络诊断快照
 */
public class HeartbeatLogValue extends LogValue {

    @SerializedName("adjust_id")
    private String adjustId;
    private String timezone;
    @SerializedName("app_version_code")
    private String appVersionCode;
    @SerializedName("package_name")
    private String packageName;
    /**
     * Most readings are kept as strings, so their units and formats are whatever the caller
     * supplies.
     */
    private String real_ratio;
    private String view_ratio;
    /**
     * The upper-case field name stays internal; the JSON key is manufacturer.
     */
    @SerializedName("manufacturer")
    private String MANUFACTURER;
    private String phone_brand;
    private String net_type;
    private String net_op;
    private String cpu_model;
    private String cpu_core;
    private String cpu_hz;
    private String ram;
    private String is_harmony;
    private String reg_type;
    @SerializedName("server_id")
    private String serverId;
    @SerializedName("server_name")
    private String serverName;
    @SerializedName("role_id")
    private String roleId;
    @SerializedName("role_name")
    private String roleName;
    /**
     * Both levels are ints, so Gson writes 0 when no setter was called, whereas unset string
     * fields are left out under Gson's default handling of null.
     */
    private int r_level;
    private int vip_level;
    private String last_open_phone_ts;
    private String battery;
    private String sys_free_ram;
    private String app_use_ram;
    private String env;
    /**
     * Each diagnosis result is written as a nested JSON object holding that result's own fields.
     */
    private PingDiagResult ping;
    private TcpDiagResult tcp;
    private HttpDiagResult http;
    /**
     * 等待上报的触摸事件，每个为 [action, x, y, time]
     */
    @SerializedName("action_list")
    private List<List<Number>> actionList;

    public HeartbeatLogValue(Context context) {
        super(context);
    }

    public void setAdjustId(String adjustId) {
        this.adjustId = adjustId;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Setter names keep the underscores of their fields, which are also the JSON keys.
     */
    public void setReal_ratio(String real_ratio) {
        this.real_ratio = real_ratio;
    }

    public void setView_ratio(String view_ratio) {
        this.view_ratio = view_ratio;
    }

    public void setMANUFACTURER(String MANUFACTURER) {
        this.MANUFACTURER = MANUFACTURER;
    }

    public void setPhone_brand(String phone_brand) {
        this.phone_brand = phone_brand;
    }

    public void setNet_type(String net_type) {
        this.net_type = net_type;
    }

    public void setNet_op(String net_op) {
        this.net_op = net_op;
    }

    public void setCpu_model(String cpu_model) {
        this.cpu_model = cpu_model;
    }

    public void setCpu_core(String cpu_core) {
        this.cpu_core = cpu_core;
    }

    public void setCpu_hz(String cpu_hz) {
        this.cpu_hz = cpu_hz;
    }

    public void setRam(String ram) {
        this.ram = ram;
    }

    public void setIs_harmony(String is_harmony) {
        this.is_harmony = is_harmony;
    }

    public void setReg_type(String reg_type) {
        this.reg_type = reg_type;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setR_level(int r_level) {
        this.r_level = r_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public void setLast_open_phone_ts(String last_open_phone_ts) {
        this.last_open_phone_ts = last_open_phone_ts;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setSys_free_ram(String sys_free_ram) {
        this.sys_free_ram = sys_free_ram;
    }

    public void setApp_use_ram(String app_use_ram) {
        this.app_use_ram = app_use_ram;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setPing(PingDiagResult ping) {
        this.ping = ping;
    }

    public void setTcp(TcpDiagResult tcp) {
        this.tcp = tcp;
    }

    public void setHttp(HttpDiagResult http) {
        this.http = http;
    }

    /**
     * The list is kept as given and not copied, so entries the caller adds afterwards also appear
     * in the payload.
     */
    public void setActionList(List<List<Number>> actionList) {
        this.actionList = actionList;
    }

    /**
     * Returns the stored list itself, so changes made through it reach this object.
     */
    public List<List<Number>> getActionList() {
        return actionList;
    }
}
