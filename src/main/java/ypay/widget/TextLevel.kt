package ypay.widget

/** How much text the pay button has room for; each level names the texts it shows. */
internal enum class TextLevel {
    MAX,
    MEDIUM,
    MIN;

    fun title(): Int = if (this == MAX) R.string.ypay_button_title else R.string.ypay_button_title_short

    fun splitTitle(): Int = R.string.ypay_button_split_title

    fun splitSubtitle(): Int? = if (this == MIN) null else R.string.ypay_button_split_subtitle

    fun cashbackTitle(): Int = R.string.ypay_button_cashback_title

    fun cashbackSubtitle(): Int? = if (this == MIN) null else R.string.ypay_button_cashback_subtitle

    fun splitCashbackSubtitle(): Int? = if (this == MIN) null else R.string.ypay_button_split_cashback_subtitle
}
