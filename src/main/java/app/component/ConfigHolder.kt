package app.component

/** A sheet that hands its screens the component of its config. */
interface ConfigHolder {
    val component: SdkComponent
}
