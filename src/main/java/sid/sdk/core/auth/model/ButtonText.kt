package sid.sdk.core.auth.model

import sid.sdk.core.R

/** The button's text: its value in the sidButtonText attribute and the string it shows. */
enum class ButtonText(val textType: Int, val resID: Int) {
    LOGIN(0, R.string.sid_login_sb_id_logo_text),
    LOGIN_SHORT(1, R.string.sid_login_short_sid_logo_text),
    CONTINUE(2, R.string.sid_continue_sid_logo_text),
    FILL(3, R.string.sid_fill_sid_logo_text)
}
