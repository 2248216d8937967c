package app.evsanix

/** The DivKit version the widgets are rendered with, which the widget requests name. */
class EvsaNixVersionProvider(val versionName: String)
