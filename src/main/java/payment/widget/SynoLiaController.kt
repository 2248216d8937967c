package payment.widget

/** A payment toggle widget's controller, registered by its component id; the toggle widget is left out (README). */
interface SynoLiaController
