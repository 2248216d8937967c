package widget

/** A widget's state, as its views show it: what the loader's [WidgetLoader.state] flow carries. */
interface State
