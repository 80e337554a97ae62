package com.dalrevex.sdk.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.dalrevex.sdk.bean.UnionAccount;
import com.dalrevex.sdk.bean.UnionUser;

/**
 * One recent login per user, shown by RecentLoginAccountDialog. The token is kept with its "gt "
 * prefix, the form sent back in the request header on a token login.
 */
@Entity(tableName = "login_record")
public class LoginRecordEntity {
    @PrimaryKey
    @NonNull
    public String userId;

    /**
     * 登录类型
     */
    public String type;

    public String email;

    /**
     * 昵称
     */
    public String name;

    /**
     * 头像
     */
    public String icon;

    public String token;

    /**
     * Time of this login; the newest record is listed first.
     */
    public long loginTime;

    public LoginRecordEntity(@NonNull String userId, String type, String email, String name, String icon, String token, long loginTime) {
        this.userId = userId;
        this.type = type;
        this.email = email;
        this.name = name;
        this.icon = icon;
        this.token = token;
        this.loginTime = loginTime;
    }

    /**
     * A login of the given type, with the user's own avatar as icon.
     */
    @Ignore
    public LoginRecordEntity(UnionUser user, String type) {
        this(user.getUserId(), type, user.getEmail(), user.getNick(), user.getAvatar(), user.getToken(), System.currentTimeMillis());
    }

    /**
     * A login through the chosen account row: type and icon come from the row, the rest from the
     * signed-in user.
     */
    @Ignore
    public LoginRecordEntity(UnionAccount account, UnionUser user) {
        this(user.getUserId(), account.type, user.getEmail(), user.getNick(), account.icon, user.getToken(), System.currentTimeMillis());
    }
}
