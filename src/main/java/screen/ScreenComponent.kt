package screen

/** A LocalizedActivity's component, as its screens read it. */
interface ScreenComponent

/** A screen that waits for the payment page and takes the result link the app is opened with. */
interface PollingScreen
