package ui.cardinput

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.CardInputBinding
import app.binding.CodeBinding
import app.binding.ExpiryBinding
import app.input.CardNumberTextWatcher
import app.input.ExpirationDateTextWatcher
import app.input.InputHintWatcher
import card.input.CardInputState
import card.input.ValidationStatus
import card.viewmodel.CardInputViewModel
import com.yandex.fintechsdk.adapters.flex.sdk.impl.divkit.customview.DivCustomActionHandlerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The card input custom div (DivCustomCardInputView): the card number, formatted as it is typed,
 * with its network's logo once the bin info service told it, the expiry date and the CVC (hidden
 * for a card that has none), the first error of the fields, and the props' caption and helper.
 * Once all is valid the card is tokenized ([complete]); the view model keeps the result.
 */
class CardInputView(context: Context, dependencies: CardInputDependencies, val props: CardInputCustomProps) : LinearLayout(context) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    internal val viewModel: CardInputViewModel
    var actionHandler: DivCustomActionHandlerImpl? = null
    val binding: CardInputBinding
    private val expiry: ExpiryBinding
    private val code: CodeBinding
    private val errorView: TextView

    init {
        orientation = VERTICAL
        inflate(context, R.layout.finsdk_card_input, this)
        viewModel = CardInputViewModel(dependencies.config, dependencies.theme, scope)
        binding = CardInputBinding(
            findViewById<ImageView>(R.id.finsdk_card_network_icon), findViewById(R.id.finsdk_card_input_caption),
            findViewById(R.id.finsdk_pan_input), findViewById(R.id.finsdk_pan_input_text_hint), findViewById(R.id.finsdk_cvv_input),
        )
        errorView = findViewById<TextView>(R.id.finsdk_card_input_error)!!
        expiry = ExpiryBinding(findViewById(R.id.finsdk_expiration_date_input_text_hint), findViewById(R.id.finsdk_expiration_date_input), errorView)
        code = CodeBinding(findViewById(R.id.finsdk_cvv_input_text_hint), binding.codeField, errorView)
        binding.titleView.text = props.caption ?: props.style.label
        findViewById<TextView>(R.id.finsdk_card_input_helper)!!.text = props.helper ?: props.footer
        props.hint?.let { binding.hintView.text = it }
        binding.numberField.addTextChangedListener(CardNumberTextWatcher(viewModel, viewModel.validators))
        binding.numberField.addTextChangedListener(InputHintWatcher(binding, 1))
        expiry.dateField.addTextChangedListener(ExpirationDateTextWatcher(viewModel))
        expiry.dateField.addTextChangedListener(InputHintWatcher(expiry, 2))
        code.codeField.addTextChangedListener(InputHintWatcher(viewModel, 0))
        code.codeField.addTextChangedListener(InputHintWatcher(code, 3))
        binding.numberField.setOnFocusChangeListener { _, focused -> if (focused) viewModel.onInputFocused() }
        code.codeField.setOnFocusChangeListener { _, focused -> if (focused && !viewModel.state.value.isCvvHidden) viewModel.onCvvFocused() }
        code.codeField.setOnEditorActionListener(EditorActionListener { complete() })
        isEnabled = props.enabled
        scope.launch { viewModel.state.collect(::render) }
    }

    private var completed: CardInputState? = null

    private fun render(state: CardInputState) {
        CardInputStateHolder.cachedState = state
        binding.iconView.visibility = if (state.networkImageRes != 0) View.VISIBLE else View.GONE
        if (state.networkImageRes != 0) binding.iconView.setImageResource(state.networkImageRes)
        binding.iconView.contentDescription = state.paymentSystem
        findViewById<View>(R.id.finsdk_cvv_layout)!!.visibility = if (state.isCvvHidden) View.GONE else View.VISIBLE
        // The first field that shows an error, else the props' own error.
        val error = listOf(
            state.cardNumberField.validationStatus.takeIf { state.cardNumberField.showValidationStatus },
            state.expiryDateField.validationStatus.takeIf { state.expiryDateField.showValidationStatus },
            state.cvvField.validationStatus.takeIf { state.cvvField.showValidationStatus && !state.isCvvHidden },
        ).firstNotNullOfOrNull { it as? ValidationStatus.Invalid }?.let { context.getString(it.message) } ?: props.error
        errorView.text = error
        errorView.visibility = if (error == null) View.GONE else View.VISIBLE
        // The number done: on to the date; the date done: on to the CVC, or done when the card has none.
        if (state.cardNumberField.validationStatus is ValidationStatus.Valid && binding.numberField.hasFocus()) expiry.dateField.requestFocus()
        if (state.expiryDateField.validationStatus is ValidationStatus.Valid && expiry.dateField.hasFocus() && !state.isCvvHidden) code.codeField.requestFocus()
        if (!viewModel.isComplete()) completed = null
        if (viewModel.isComplete() && completed == null) {
            completed = state
            complete()
        }
    }

    /** Tokenizes the card; a failure shows. */
    fun complete() {
        if (!viewModel.isComplete()) return
        scope.launch {
            viewModel.tokenize().onFailure {
                errorView.text = context.getString(R.string.finsdk_card_input_tokenize_failed)
                errorView.visibility = View.VISIBLE
                completed = null
            }
        }
    }

    /** Binds the div's action handler, which runs the div actions of the screen it is on. */
    fun bind(handler: DivCustomActionHandlerImpl) {
        actionHandler = handler
    }
}
