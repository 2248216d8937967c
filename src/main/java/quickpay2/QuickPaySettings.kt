package quickpay2

/**
 * Настройки QuickPay.
 *
 * @param isEnabled Включен ли QuickPay.
 * @param selectedMethod Идентификатор выбранного в настройках способа оплаты
 */
public data class QuickPaySettings(
    public val isEnabled: Boolean,
    public val selectedMethod: String?
)
