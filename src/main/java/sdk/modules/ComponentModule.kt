package sdk.modules

/**
 * The component's module of the auth screen's parts; kind picks the variant it was built for.
 */
class ComponentModule(val kind: Int)
