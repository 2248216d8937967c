package app.payment.ui

/**
 * Configuration for the QuickPay SDK.
 */
public class MerchantConfig(

    public val merchantId: String,

    public val environment: PaymentEnvironment,

    public val initialActivationState: Boolean,
)
