package navigation

/** Where the quick pay error screen goes: back (the payment failed) or on to the next screen. */
interface ErrorNavigator {
    fun back()

    fun toNextScreen()
}
