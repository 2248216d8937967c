package ypay.widget

/** What the pay button shows: its content, a spinner while a payment starts, or an error. */
enum class ContentState {
    CONTENT,
    LOADING,
    ERROR,
}
