package sdk.services

/**
 * The component's module of the pay API services.
 */
class ServiceModule
