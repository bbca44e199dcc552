package com.velbevel.devplayer.models

import com.google.gson.annotations.SerializedName

/** The provider's login answer (player_api.php): the account's user_info. */
class UserAuthModelClass {
    @SerializedName("user_info")
    var userInfo: UserInfo? = null

    /** auth is 1 for valid credentials; status is "Active" for a usable account. */
    class UserInfo {
        var auth: Int? = null
        var status: String? = null

        @SerializedName("exp_date")
        var expDate: String? = null

        // The account details the account screen shows
        var username: String? = null

        @SerializedName("is_trial")
        var isTrial: String? = null

        @SerializedName("active_cons")
        var activeCons: String? = null

        @SerializedName("max_connections")
        var maxConnections: String? = null

        @SerializedName("created_at")
        var createdAt: String? = null
    }
}
